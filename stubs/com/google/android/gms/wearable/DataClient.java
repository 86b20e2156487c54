// Stand-in for Play Services' DataClient (not served in this build's registry): addListener registers an
// OnDataChangedListener, called on the main thread.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DataClient {

    public interface OnDataChangedListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    DataClient() {
    }

    public Task<Void> addListener(OnDataChangedListener listener) {
        LocalDataLayer.addDataListener(listener, listener::onDataChanged);
        return Tasks.forResult(null);
    }
}
