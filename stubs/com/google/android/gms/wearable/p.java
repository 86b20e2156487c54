// Stand-in for Play Services' PutDataRequest under its obfuscated name p (not served in this build's registry).
package com.google.android.gms.wearable;

public class p extends PutDataRequest {

    p(String path, DataMap dataMap) {
        super(path, dataMap);
    }
}
