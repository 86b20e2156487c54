// Stand-in for Play Services' PutDataMapRequest (not served in this build's registry), under the obfuscated names
// the code calls: static a(path) = create(path), a() = getDataMap(), b() = asPutDataRequest().
package com.google.android.gms.wearable;

public class PutDataMapRequest {

    final String path;
    final DataMap dataMap = new DataMap();

    PutDataMapRequest(String path) {
        this.path = path;
    }

    public static PutDataMapRequest a(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap a() {
        return dataMap;
    }

    public PutDataRequest b() {
        return new p(path, new DataMap(dataMap));
    }
}
