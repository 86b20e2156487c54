/*
 * Calls the service's getConnectedNodes with a NodeListListener that reports back to this
 * operation. d builds a NodeListResult from a given Status and a new empty list.
 */
package wear.callbacks;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

final class GetConnectedNodesOperation extends WearableOperation {

    GetConnectedNodesOperation(NodeApiImpl api, com.google.android.gms.common.api.c_2 apiClient) {
        super(apiClient);
    }

    @Override
    protected final b3.e_2 d(Status status) {
        return new NodeListResult(status, new ArrayList());
    }

    @Override
    protected final void m(com.google.android.gms.common.api.a_2.b_2 client) throws RemoteException {
        ((WearableServiceProxy) ((WearableClient) client).getService()).getConnectedNodes(new NodeListListener(this));
    }
}
