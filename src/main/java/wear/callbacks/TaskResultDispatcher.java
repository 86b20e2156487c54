/*
 * Hands an incoming zzgp request to a listener and routes the outcome through the stored
 * RpcResponseCallback, with a covering delivery and b covering failure.
 */
package wear.callbacks;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wearable.internal.zzgp;

final class TaskResultDispatcher implements com.google.android.gms.common.api.internal.j_2.b_2 {
    final zzgp event;
    final RpcResponseCallback callback;

    TaskResultDispatcher(zzgp event, RpcResponseCallback callback) {
        this.event = event;
        this.callback = callback;
    }


    @Override
    public final void a(Object listener) {
        // The listener receives the event's p(), path and i() values, and its returned Task
        // decides which branch below runs.
        final Task bResult = ((com.google.android.gms.wearable.g_2.b_2) listener)
                .b(event.p(), event.getPath(), event.i());
        // A null Task has nothing to wait on, so the callback goes to ListenerResponder at once
        // instead of to a completion listener.
        if (bResult == null) {
            ListenerResponder.access$2700(callback);
        } else {
            final RpcResponseCallback callback = this.callback;
            bResult.addOnCompleteListener(new CallbackCompleteListener(callback));
        }
    }

    @Override
    public final void b() {
        // Ends in the same ListenerResponder call as the null-Task case.
        Log.e("WearableListenerStub", "Failed to notify listener, sending null response");
        ListenerResponder.access$2700(callback);
    }


}
