// Stand-in for Play Services' CapabilityApi under its obfuscated name a (not served in this build's registry):
// a(client, listener, uri, filterType) = addListener, a(client, listener) = removeListener;
// a.a_2 = CapabilityListener (a(b) = onCapabilityChanged). LocalDataLayer calls the listeners for every
// capability of a node that connects or disconnects.
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

public final class a {

    public interface a_2 {
        void a(b capabilityInfo);
    }

    a() {
    }

    public void a(GoogleApiClient client, a_2 listener, Uri uri, int filterType) {
        LocalDataLayer.addCapabilityListener(listener, listener::a);
    }

    public void a(GoogleApiClient client, a_2 listener) {
        LocalDataLayer.removeCapabilityListener(listener);
    }
}
