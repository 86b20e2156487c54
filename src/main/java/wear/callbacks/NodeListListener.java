/*
 * Turns a zzet reply into a NodeListResult, holding a Status built from field b and a fresh list
 * filled with the nodes in field c.
 */
package wear.callbacks;

import com.google.android.gms.wearable.internal.zzet;

import java.util.ArrayList;
import java.util.List;

final class NodeListListener extends ListenerAdapter {

    public NodeListListener(com.google.android.gms.common.api.internal.e_2 callback) {
        super(callback);
    }

    @Override
    public final void onNodeListResponse(zzet response) {
        List arrayList = new ArrayList<>();
        // A null c gives an empty list, so the result built here always carries a non-null list.
        if (response.c != null) {
            arrayList.addAll(response.c);
        }
        deliverResult(new NodeListResult(StatusFactory.create(response.b), arrayList));
    }
}
