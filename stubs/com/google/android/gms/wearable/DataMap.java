// Stand-in for Play Services' DataMap (not served in this build's registry): the int entries the code uses.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public final class DataMap {

    private final Map<String, Object> entries = new HashMap<>();

    public DataMap() {
    }

    DataMap(DataMap source) {
        entries.putAll(source.entries);
    }

    public void putInt(String key, int value) {
        entries.put(key, value);
    }

    public int getInt(String key) {
        Object value = entries.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
