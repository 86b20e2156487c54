// Stand-in for the music picker library's picker: lists the device's alarm and notification
// tones (RingtoneManager) and hands the tapped one to the hosting MusicPickListener.
package ump.music.picker;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ump.music.picker.ui.BackPressAwareFragment;

public class MusicPickerFragment extends BackPressAwareFragment {
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public static MusicPickerFragment newInstance(Intent intent) {
        MusicPickerFragment fragment = new MusicPickerFragment();
        Bundle args = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        loadTones(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener((parent, view, position, id) ->
                listener().onMusicSelected(uris.get(position), titles.get(position)));
        return list;
    }

    @Override
    public boolean handleBackPress() {
        listener().onPickCancelled();
        return true;
    }

    private MusicPickListener listener() {
        return (MusicPickListener) requireActivity();
    }

    private void loadTones(Context context) {
        uris.clear();
        titles.clear();
        addTone(Settings.System.DEFAULT_ALARM_ALERT_URI, "Default alarm sound");
        addTone(Settings.System.DEFAULT_NOTIFICATION_URI, "Default notification sound");
        for (int type : new int[] {RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION}) {
            RingtoneManager manager = new RingtoneManager(context);
            manager.setType(type);
            Cursor cursor;
            try {
                cursor = manager.getCursor();
            } catch (RuntimeException e) {
                continue;
            }
            if (cursor == null) {
                continue;
            }
            while (cursor.moveToNext()) {
                Uri uri = manager.getRingtoneUri(cursor.getPosition());
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                    titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
                }
            }
        }
    }

    private void addTone(Uri uri, String title) {
        uris.add(uri);
        titles.add(title);
    }
}
