// Stand-in for Play Services' NodeApi under its obfuscated name n (not served in this build's registry):
// a(client) = getConnectedNodes; n.a = GetConnectedNodesResult (b() = getNodes()).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.List;

public interface n {

    interface a {
        List<? extends m> b();
    }

    PendingResult<? extends a> a(GoogleApiClient client);
}
