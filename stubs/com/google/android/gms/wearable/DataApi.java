// Stand-in for Play Services' DataApi (not served in this build's registry), also serving its obfuscated form e.
// DataItemResult.a() = getStatus().
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class DataApi implements e {

    public interface DataItemResult {
        Status a();
    }

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        LocalDataLayer.putDataItem(request);
        final Status status = new Status(Status.SUCCESS);
        return new PendingResult<DataItemResult>(() -> status);
    }

    @Override
    public void a(GoogleApiClient client, e.b listener) {
        LocalDataLayer.addDataListener(listener, listener::a);
    }

    @Override
    public void b(GoogleApiClient client, e.b listener) {
        LocalDataLayer.removeDataListener(listener);
    }

    @Override
    public PendingResult<e.a> a(GoogleApiClient client, p request) {
        LocalDataLayer.putDataItem(request);
        final Status status = new Status(Status.SUCCESS);
        return new PendingResult<e.a>(() -> status);
    }
}
