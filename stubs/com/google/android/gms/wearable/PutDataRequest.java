// Stand-in for Play Services' PutDataRequest (not served in this build's registry).
// The in-process data layer delivers every item at once, urgent or not.
package com.google.android.gms.wearable;

public class PutDataRequest {

    final String path;
    final DataMap dataMap;
    private boolean urgent;

    PutDataRequest(String path, DataMap dataMap) {
        this.path = path;
        this.dataMap = dataMap;
    }

    public PutDataRequest setUrgent() {
        urgent = true;
        return this;
    }

    @Override
    public String toString() {
        return "PutDataRequest[path=" + path + ", urgent=" + urgent + ", dataMap=" + dataMap + "]";
    }
}
