// Stand-in for Play Services' CapabilityApi (not served in this build's registry). LocalDataLayer calls the
// CapabilityListeners for every capability of a node that connects or disconnects.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public final class CapabilityApi {

    /** addListener's filter type for a uri prefix (every listener here hears every capability). */
    public static final int FILTER_PREFIX = 1;

    public interface CapabilityListener {
        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    CapabilityApi() {
    }

    public void addListener(GoogleApiClient client, CapabilityListener listener, Uri uri, int filterType) {
        LocalDataLayer.addCapabilityListener(listener, listener::onCapabilityChanged);
    }

    public void removeListener(GoogleApiClient client, CapabilityListener listener) {
        LocalDataLayer.removeCapabilityListener(listener);
    }
}
