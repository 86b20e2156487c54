package wear.callbacks;

import android.content.IntentFilter;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Register step for a data listener: passes listener, holder and filters to the client with a task
 * callback.
 */
public final class ListenerRegistration implements com.google.android.gms.common.api.internal.p_2 {

    public final IntentFilter[] filters;

    public final com.google.android.gms.wearable.e_2.a_2 listenerKey;

    public final com.google.android.gms.common.api.internal.j_2 listenerHolder;

    public ListenerRegistration(com.google.android.gms.wearable.e_2.a_2 listener, com.google.android.gms.common.api.internal.j_2 holder, IntentFilter[] intentFilterArr) {
        listenerKey = listener;
        listenerHolder = holder;
        filters = intentFilterArr;
    }

    @Override
    public final void a(Object obj, Object obj2) throws RemoteException {
        com.google.android.gms.wearable.e_2.a_2 listener = listenerKey;
        com.google.android.gms.common.api.internal.j_2 b = listenerHolder;
        IntentFilter[] intentFilterArr = filters;
        ((WearableClient) obj).addDataListener(new AddListenerTaskCallback((TaskCompletionSource) obj2), listener, b, intentFilterArr);
    }
}
