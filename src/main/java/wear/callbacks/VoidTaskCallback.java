/*
 * Completes a task that has no value from a Status. Codes 0 and 4001 both set a null result, and
 * any other code fails the task with an ApiException that wraps the Status.
 */
package wear.callbacks;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

final class VoidTaskCallback implements com.google.android.gms.common.api.internal.e_2 {
    final TaskCompletionSource taskSource;

    VoidTaskCallback(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    @Override
    public final void a(Object result) {
        Status status = (Status) result;
        int code = status.getStatusCode();
        if (code == 0 || code == 4001) {
            taskSource.setResult(null);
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
