// Stand-in for Play Services' DataItem (not served in this build's registry): an item stored by LocalDataLayer
// under wear://<source node id><path>.
package com.google.android.gms.wearable;

import android.net.Uri;

public final class DataItem {

    private final Uri uri;
    private final DataMap dataMap;

    DataItem(Uri uri, DataMap dataMap) {
        this.uri = uri;
        this.dataMap = dataMap;
    }

    public Uri getUri() {
        return uri;
    }

    DataMap dataMap() {
        return new DataMap(dataMap);
    }

    @Override
    public String toString() {
        return "DataItem{uri=" + uri + ", dataMap=" + dataMap + "}";
    }
}
