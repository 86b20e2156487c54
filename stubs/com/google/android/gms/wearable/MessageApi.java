// Stand-in for Play Services' MessageApi (not served in this build's registry).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Sends at once and ignores the client; the real MessageApi sends through that GoogleApiClient and
 * completes its result later.
 */
public final class MessageApi {

    public interface SendMessageResult {
        Status getStatus();
    }

    public interface MessageListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    MessageApi() {
    }

    private static Status send(String nodeId, String path, byte[] data) {
        int requestId = LocalDataLayer.sendMessage(nodeId, path, data);
        return new Status(requestId < 0 ? Status.TARGET_NODE_NOT_CONNECTED : Status.SUCCESS);
    }

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
        final Status status = send(nodeId, path, data);
        return new PendingResult<SendMessageResult>(() -> status);
    }

    public void addListener(GoogleApiClient client, MessageListener listener) {
        LocalDataLayer.addMessageListener(listener, listener::onMessageReceived);
    }

    public void removeListener(GoogleApiClient client, MessageListener listener) {
        LocalDataLayer.removeMessageListener(listener);
    }
}
