// Stand-in for Play Services' CapabilityInfo under its obfuscated name b (not served in this build's registry).
package com.google.android.gms.wearable;

public interface b {
}
