/*
 * Runs a listener removal: only the listener key is held, and a casts its arguments to
 * WearableClient and TaskCompletionSource, then calls removeListener with the key and a
 * BooleanTaskCallback wrapping the completion source.
 */
package wear.callbacks;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveListenerCall implements com.google.android.gms.common.api.internal.p_2 {
    public final com.google.android.gms.wearable.b_2.a_2 listenerKey;

    public RemoveListenerCall(com.google.android.gms.wearable.b_2.a_2 listenerKey) {
        this.listenerKey = listenerKey;
    }

    @Override
    public final void a(final Object client, final Object taskCompletionSource) throws RemoteException {
        final com.google.android.gms.wearable.b_2.a_2 listenerKey = this.listenerKey;
        // A wrong argument type fails here with ClassCastException.
        final WearableClient _client = (WearableClient) client;
        final TaskCompletionSource _taskCompletionSource = (TaskCompletionSource) taskCompletionSource;
        _client.removeListener(new BooleanTaskCallback(_taskCompletionSource), listenerKey);
    }
}
