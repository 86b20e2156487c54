// Stand-in for Play Services' wearable Node under its obfuscated name m (not served in this build's registry): a() = getId().
package com.google.android.gms.wearable;

public interface m {
    String a();
}
