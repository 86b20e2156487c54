// Stand-in for Play Services' NodeApi (not served in this build's registry), also serving its obfuscated form n:
// a(client) = getConnectedNodes, GetConnectedNodesResult.b() = getNodes().
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;

public final class NodeApi implements n {

    public interface GetConnectedNodesResult extends n.a {
        @Override
        List<Node> b();
    }

    NodeApi() {
    }

    @Override
    public PendingResult<GetConnectedNodesResult> a(GoogleApiClient client) {
        final List<Node> nodes = LocalDataLayer.connectedNodes();
        return new PendingResult<GetConnectedNodesResult>(() -> nodes);
    }
}
