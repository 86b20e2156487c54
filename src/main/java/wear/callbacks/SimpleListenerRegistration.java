/*
 * Removes a listener from a WearableClient as a task-based remote call. Method a receives the
 * client and a TaskCompletionSource, and BooleanTaskCallback completes the task: true for status
 * 0, false for 4002, and failure for any other code.
 */
package wear.callbacks;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class SimpleListenerRegistration implements com.google.android.gms.common.api.internal.p_2 {
    public final com.google.android.gms.wearable.g_2.a_2 listener;

    public SimpleListenerRegistration(com.google.android.gms.wearable.g_2.a_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void a(Object _ob, Object _tsk) throws RemoteException {
        com.google.android.gms.wearable.g_2.a_2 listener = this.listener;
        WearableClient client = (WearableClient) _ob;
        TaskCompletionSource _source = (TaskCompletionSource) _tsk;
        client.removeListener(new BooleanTaskCallback(_source), listener);
    }
}
