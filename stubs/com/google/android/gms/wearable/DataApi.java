// Stand-in for Play Services' DataApi (not served in this build's registry).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class DataApi {

    public interface DataItemResult {
        Status getStatus();
    }

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    DataApi() {
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        LocalDataLayer.putDataItem(request);
        // Reports success whatever the client, unlike Play Services, whose result can carry a
        // failure status.
        final Status status = new Status(Status.SUCCESS);
        return new PendingResult<DataItemResult>(() -> status);
    }

    public void addListener(GoogleApiClient client, DataListener listener) {
        LocalDataLayer.addDataListener(listener, listener::onDataChanged);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        LocalDataLayer.removeDataListener(listener);
    }
}
