// Stand-in for Play Services' PendingResult (not served in this build's registry).
// The in-process data layer completes every call at once, so the result is already here:
// await() returns it, setResultCallback hands it to the callback on the calling thread.
package com.google.android.gms.common.api;

public final class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
