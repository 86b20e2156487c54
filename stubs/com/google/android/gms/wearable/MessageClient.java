// Stand-in for Play Services' MessageClient (not served in this build's registry). sendMessage gives the request id,
// or fails when the node is not connected (see LocalDataLayer); addListener registers an
// OnMessageReceivedListener, called on the main thread.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class MessageClient {

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    MessageClient() {
    }

    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        int requestId = LocalDataLayer.sendMessage(nodeId, path, data);
        if (requestId < 0) {
            // Play Services fails with an ApiException here; this stub uses IllegalStateException.
            return Tasks.forException(new IllegalStateException("4000: TARGET_NODE_NOT_CONNECTED " + nodeId));
        }
        return Tasks.forResult(requestId);
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        LocalDataLayer.addMessageListener(listener, listener::onMessageReceived);
        return Tasks.forResult(null);
    }
}
