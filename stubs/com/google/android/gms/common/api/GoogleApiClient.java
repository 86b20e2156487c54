// Stand-in for Play Services' GoogleApiClient (not served in this build's registry), under the obfuscated member names
// the code calls: b() = connect(), c() = disconnect(), d() = isConnected(), e() = isConnecting(); Builder.b() = build().
// The only API behind it is the in-process wearable data layer, so connecting succeeds at once and the
// connection callbacks run on the calling thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    private final List<ConnectionCallbacks> callbacks;
    private boolean connected;

    protected GoogleApiClient(List<ConnectionCallbacks> callbacks) {
        this.callbacks = new ArrayList<>(callbacks);
    }

    public void b() {
        synchronized (this) {
            if (connected) {
                return;
            }
            connected = true;
        }
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    public synchronized void c() {
        connected = false;
    }

    public synchronized boolean d() {
        return connected;
    }

    public boolean e() {
        return false;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient(new ArrayList<ConnectionCallbacks>());
        }
    }
}
