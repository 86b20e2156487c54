// Stand-in for Play Services' DataClient under its obfuscated name e_2 (not served in this build's registry):
// s(listener) = addListener; e_2.a_2 = OnDataChangedListener, called on the main thread.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class e_2 {

    public interface a_2 {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    e_2() {
    }

    public Task<Void> s(a_2 listener) {
        LocalDataLayer.addDataListener(listener, listener::onDataChanged);
        return Tasks.forResult(null);
    }
}
