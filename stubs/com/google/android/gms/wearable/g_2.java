// Stand-in for Play Services' MessageClient under its obfuscated name g_2 (not served in this build's registry):
// s(listener) = addListener; g_2.a_2 = OnMessageReceivedListener, called on the main thread.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class g_2 extends MessageClient {

    public interface a_2 {
        void onMessageReceived(MessageEvent messageEvent);
    }

    g_2() {
    }

    public Task<Void> s(a_2 listener) {
        LocalDataLayer.addMessageListener(listener, listener::onMessageReceived);
        return Tasks.forResult(null);
    }
}
