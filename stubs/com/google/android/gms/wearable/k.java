// Stand-in for Play Services' MessageApi under its obfuscated name k (not served in this build's registry):
// a(client, node, path, data) = sendMessage, a(client, listener) = addListener, b(client, listener) = removeListener;
// k.a = MessageListener (a(l) = onMessageReceived), k.b = SendMessageResult (a() = getStatus()).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface k {

    interface a {
        void a(l messageEvent);
    }

    interface b {
        Status a();
    }

    PendingResult<b> a(GoogleApiClient client, String nodeId, String path, byte[] data);

    void a(GoogleApiClient client, a listener);

    void b(GoogleApiClient client, a listener);
}
