// Stand-in for Play Services' PutDataMapRequest under its obfuscated name o (not served in this build's registry).
package com.google.android.gms.wearable;

public class o extends PutDataMapRequest {

    o(String path) {
        super(path);
    }

    public static o a(String path) {
        return new o(path);
    }

    @Override
    public p b() {
        return (p) super.b();
    }
}
