// Stand-in for Play Services' ResultCallback under its obfuscated name g (not served in this build's registry): a(R) = onResult(R).
package com.google.android.gms.common.api;

public interface g<R> {
    void a(R result);
}
