// Stand-in for Play Services' DataEventBuffer under its obfuscated name g (not served in this build's registry).
package com.google.android.gms.wearable;

public interface g {
}
