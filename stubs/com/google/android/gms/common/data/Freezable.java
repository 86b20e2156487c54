// Stand-in for Play Services' Freezable (not served in this build's registry).
package com.google.android.gms.common.data;

public interface Freezable<T> {
    T freeze();
}
