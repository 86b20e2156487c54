// Stand-in for Play Services' DataApi under its obfuscated name e (not served in this build's registry):
// a(client, listener) = addListener, b(client, listener) = removeListener, a(client, request) = putDataItem;
// e.a = DataItemResult (a() = getStatus()), e.b = DataListener (a(g) = onDataChanged).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface e {

    interface a {
        Status a();
    }

    interface b {
        void a(g dataEvents);
    }

    void a(GoogleApiClient client, b listener);

    void b(GoogleApiClient client, b listener);

    PendingResult<a> a(GoogleApiClient client, p request);
}
