/*
 * Runs a listener registration against a WearableClient: the constructor keeps a listener key,
 * holder and intent filters, and a later call to a forwards all three to addListener, with the
 * TaskCompletionSource wrapped in a VoidTaskCallback.
 */
package wear.callbacks;

import android.content.IntentFilter;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class AddListenerCall implements com.google.android.gms.common.api.internal.p_2 {
    public final com.google.android.gms.wearable.b_2.a_2 listenerKey;
    public final com.google.android.gms.common.api.internal.j_2 holder;
    /**
     * The caller's array is kept by reference, not copied, so changes made to it before a runs
     * reach addListener.
     */
    public final IntentFilter[] filters;

    public AddListenerCall(
            com.google.android.gms.wearable.b_2.a_2 listenerKey,
            com.google.android.gms.common.api.internal.j_2 holder,
            IntentFilter[] filters
    ) {
        this.listenerKey = listenerKey;
        this.holder = holder;
        this.filters = filters;
    }

    @Override
    public final void a(final Object client, final Object taskCompletionSource) throws RemoteException {
        final com.google.android.gms.wearable.b_2.a_2 listenerKey = this.listenerKey;
        final com.google.android.gms.common.api.internal.j_2 holder = this.holder;
        final IntentFilter[] filters = this.filters;
        // Either cast throws ClassCastException on a wrong argument type, before addListener is
        // reached.
        final WearableClient _client = (WearableClient) client;
        final TaskCompletionSource _taskCompletionSource = (TaskCompletionSource) taskCompletionSource;
        _client.addListener(new VoidTaskCallback(_taskCompletionSource), listenerKey, holder, filters);
    }

}
