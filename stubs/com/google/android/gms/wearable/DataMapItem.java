// Stand-in for Play Services' DataMapItem (not served in this build's registry).
package com.google.android.gms.wearable;

public final class DataMapItem {

    private final DataMap dataMap;

    private DataMapItem(DataMap dataMap) {
        this.dataMap = dataMap;
    }

    public static DataMapItem fromDataItem(DataItem dataItem) {
        return new DataMapItem(dataItem.dataMap());
    }

    public DataMap getDataMap() {
        return dataMap;
    }
}
