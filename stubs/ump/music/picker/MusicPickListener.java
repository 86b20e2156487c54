// Stand-in for the music picker library's result listener, implemented by the hosting activity.
package ump.music.picker;

import android.net.Uri;

public interface MusicPickListener {
    void onMusicSelected(Uri uri, String title);

    void onPickCancelled();
}
