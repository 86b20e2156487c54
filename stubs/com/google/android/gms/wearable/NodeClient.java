// Stand-in for Play Services' NodeClient (not served in this build's registry): the nodes LocalDataLayer has connected.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

public class NodeClient {

    NodeClient() {
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(LocalDataLayer.connectedNodes());
    }
}
