// Stand-in for the music picker library's fragment that gets the first say on Back.
package ump.music.picker.ui;

import androidx.fragment.app.Fragment;

public abstract class BackPressAwareFragment extends Fragment {
    /** Returns true when the fragment consumed the Back press. */
    public abstract boolean handleBackPress();
}
