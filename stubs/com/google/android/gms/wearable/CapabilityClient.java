// Stand-in for Play Services' CapabilityClient (not served in this build's registry): the connected nodes
// LocalDataLayer.connectNode registered with a capability. Every registered node is connected and reachable.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CapabilityClient {

    public static final int FILTER_ALL = 0;

    CapabilityClient() {
    }

    public Task<CapabilityInfo> getCapability(String name, int nodeFilter) {
        return Tasks.forResult(LocalDataLayer.capability(name));
    }
}
