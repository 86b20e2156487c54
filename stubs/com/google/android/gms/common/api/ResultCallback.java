// Stand-in for Play Services' ResultCallback (not served in this build's registry).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
