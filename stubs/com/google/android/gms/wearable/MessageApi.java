// Stand-in for Play Services' MessageApi (not served in this build's registry), also serving its obfuscated form k.
// SendMessageResult.a() = getStatus().
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class MessageApi implements k {

    public interface SendMessageResult {
        Status a();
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

    @Override
    public PendingResult<k.b> a(GoogleApiClient client, String nodeId, String path, byte[] data) {
        final Status status = send(nodeId, path, data);
        return new PendingResult<k.b>(() -> status);
    }

    @Override
    public void a(GoogleApiClient client, k.a listener) {
        LocalDataLayer.addMessageListener(listener, listener::a);
    }

    @Override
    public void b(GoogleApiClient client, k.a listener) {
        LocalDataLayer.removeMessageListener(listener);
    }
}
