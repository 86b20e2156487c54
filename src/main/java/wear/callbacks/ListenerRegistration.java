package wear.callbacks;

import android.content.IntentFilter;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Registers a listener with a client and intent filters on a WearableClient, completing a task
 * when done. Built with a data listener, it is the register step for a data listener: passes
 * listener, holder and filters to the client with a task callback.
 */
public final class ListenerRegistration implements com.google.android.gms.common.api.internal.p_2 {
    public final com.google.android.gms.wearable.g_2.a_2 listener;
    public final com.google.android.gms.common.api.internal.j_2 client;
    public final IntentFilter[] filters;

    public final com.google.android.gms.wearable.e_2.a_2 listenerKey;

    public ListenerRegistration(com.google.android.gms.wearable.g_2.a_2 listener,
            com.google.android.gms.common.api.internal.j_2 client, IntentFilter[] filters) {
        this.listener = listener;
        this.client = client;
        this.filters = filters;
        this.listenerKey = null;
    }

    public ListenerRegistration(com.google.android.gms.wearable.e_2.a_2 listener, com.google.android.gms.common.api.internal.j_2 holder, IntentFilter[] intentFilterArr) {
        this.listener = null;
        listenerKey = listener;
        client = holder;
        filters = intentFilterArr;
    }

    /**
     * The first argument must be a WearableClient and the second a TaskCompletionSource, or the
     * casts throw.
     */
    @Override
    public final void a(Object _ob, Object _tsk) throws RemoteException {
        if (listenerKey != null) {
            com.google.android.gms.wearable.e_2.a_2 listener = listenerKey;
            com.google.android.gms.common.api.internal.j_2 b = client;
            IntentFilter[] intentFilterArr = filters;
            ((WearableClient) _ob).addDataListener(new AddListenerTaskCallback((TaskCompletionSource) _tsk), listener, b, intentFilterArr);
            return;
        }
        com.google.android.gms.wearable.g_2.a_2 listener = this.listener;
        // The filters array is passed as held, not copied.
        com.google.android.gms.common.api.internal.j_2 client = this.client;
        IntentFilter[] filters = this.filters;
        ((WearableClient) _ob).addListener(new VoidTaskCallback((TaskCompletionSource) _tsk), listener, client, filters);
    }
}
