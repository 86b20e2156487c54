// Stand-in for Play Services' DataEvent (not served in this build's registry): one changed item. It does not
// change after creation, so freeze() returns it as is.
package com.google.android.gms.wearable;

import com.google.android.gms.common.data.Freezable;

public final class DataEvent implements Freezable<DataEvent> {

    private final DataItem dataItem;

    DataEvent(DataItem dataItem) {
        this.dataItem = dataItem;
    }

    public DataItem getDataItem() {
        return dataItem;
    }

    @Override
    public DataEvent freeze() {
        return this;
    }

    @Override
    public String toString() {
        return "DataEvent{" + dataItem + "}";
    }
}
