// Stand-in for Play Services' MessageEvent under its obfuscated name l (not served in this build's registry):
// a() = getPath(), b() = getData(), c() = getSourceNodeId().
package com.google.android.gms.wearable;

public interface l {
    String a();

    byte[] b();

    String c();
}
