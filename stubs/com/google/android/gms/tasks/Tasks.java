// Stand-in for Play Services' Tasks (not served in this build's registry). Tasks here are always complete,
// so await returns at once.
package com.google.android.gms.tasks;

import java.util.concurrent.ExecutionException;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        return new Task<>(null, exception);
    }

    /**
     * Main thread allowed; Play Services throws there.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }
}
