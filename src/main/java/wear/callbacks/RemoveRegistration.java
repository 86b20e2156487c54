/*
 * Keeps a listener key. When a is called with a WearableClient and a TaskCompletionSource, it
 * calls removeDataListener with a RemoveListenerTaskCallback wrapping that task source and the
 * stored key. WearDataClient hands an instance to the builder's d call.
 */
package wear.callbacks;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class RemoveRegistration implements com.google.android.gms.common.api.internal.p_2 {

    public final com.google.android.gms.wearable.e_2.a_2 listenerKey;

    public RemoveRegistration(com.google.android.gms.wearable.e_2.a_2 listener) {
        listenerKey = listener;
    }

    @Override
    public final void a(Object obj, Object obj2) throws RemoteException {
        com.google.android.gms.wearable.e_2.a_2 listener = listenerKey;
        ((WearableClient) obj).removeDataListener(new RemoveListenerTaskCallback((TaskCompletionSource) obj2), listener);
    }
}
