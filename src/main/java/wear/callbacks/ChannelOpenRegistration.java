/*
 * Keeps a ChannelEventSource and a node id. When a is called with a WearableClient and a
 * TaskCompletionSource, it builds a ChannelEventCallback from the source and the task, wraps it in
 * a ChannelEventListener, and passes that listener with the node id to the service's
 * removeListener.
 */
package wear.callbacks;

import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class ChannelOpenRegistration implements com.google.android.gms.common.api.internal.p_2 {

    public final ChannelEventSource holder;

    public final String nodeId;

    public ChannelOpenRegistration(ChannelEventSource source, String str) {
        holder = source;
        nodeId = str;
    }

    @Override
    public final void a(Object obj, Object obj2) throws RemoteException {
        ChannelEventSource source = holder;
        ChannelEventCallback callback = new ChannelEventCallback(source, (TaskCompletionSource) obj2);
        ((WearableServiceProxy) ((WearableClient) obj).getService()).removeListener(new ChannelEventListener(callback), nodeId);
    }
}
