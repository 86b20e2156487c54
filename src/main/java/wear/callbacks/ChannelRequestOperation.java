/*
 * Carries a path and an int mode for one call. m passes them, with a ChannelInfoListener that
 * reports back to this operation, to the service's sendMessageWithPriority. d builds a
 * ChannelResult with a null channel from a given Status.
 */
package wear.callbacks;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

final class ChannelRequestOperation extends WearableOperation {
    final String path;

    final int mode;

    ChannelRequestOperation(WearableApi api, com.google.android.gms.common.api.c_2 apiClient, String str, int i) {
        super(apiClient);
        this.path = str;
        this.mode = i;
    }

    @Override
    protected final b3.e_2 d(Status status) {
        return new ChannelResult(status, null);
    }

    @Override
    protected final void m(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        ((WearableServiceProxy) ((WearableClient) client).getService()).sendMessageWithPriority(new ChannelInfoListener(this), path, mode);
    }
}
