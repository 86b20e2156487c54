// Stand-in for Play Services' OnCompleteListener (not served in this build's registry).
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
