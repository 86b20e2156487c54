// Stand-in for Play Services' NodeApi (not served in this build's registry): the nodes LocalDataLayer has connected.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;

public final class NodeApi {

    public interface GetConnectedNodesResult {
        List<Node> getNodes();
    }

    NodeApi() {
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = LocalDataLayer.connectedNodes();
        return new PendingResult<GetConnectedNodesResult>(() -> nodes);
    }
}
