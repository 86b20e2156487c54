// Stand-in for Play Services' CapabilityInfo (not served in this build's registry): the connected nodes
// that LocalDataLayer.connectNode registered with this capability.
package com.google.android.gms.wearable;

import java.util.Collections;
import java.util.Set;

public final class CapabilityInfo {

    private final String name;
    private final Set<Node> nodes;

    CapabilityInfo(String name, Set<Node> nodes) {
        this.name = name;
        this.nodes = Collections.unmodifiableSet(nodes);
    }

    public String getName() {
        return name;
    }

    public Set<Node> getNodes() {
        return nodes;
    }

    @Override
    public String toString() {
        return "CapabilityInfo{" + name + ", nodes=" + nodes + "}";
    }
}
