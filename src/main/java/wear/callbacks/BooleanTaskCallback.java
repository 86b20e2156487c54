/*
 * Completes a Boolean task from a Status passed to the single-method callback interface. Code 0
 * yields true, code 4002 yields false, and any other code fails the task with an ApiException that
 * wraps that Status.
 */
package wear.callbacks;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class BooleanTaskCallback implements com.google.android.gms.common.api.internal.e_2 {
    final TaskCompletionSource taskSource;

    BooleanTaskCallback(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void a(Object result) {
        Status status = (Status) result;
        int code = status.getStatusCode();
        if (code == 0) {
            taskSource.setResult(Boolean.valueOf(true));
            return;
        } else if (code == 4002) {
            taskSource.setResult(Boolean.valueOf(false));
            return;
        } else {
            reportError(status);
            return;
        }
    }

    /**
     * Can be called on its own to fail the task with any Status.
     */
    public final void reportError(Status status) {
        taskSource.setException(new ApiException(status));
    }
}
