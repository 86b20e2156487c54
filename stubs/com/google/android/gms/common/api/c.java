// Stand-in for Play Services' GoogleApiClient under its obfuscated name c (not served in this build's registry).
// c.a = Builder (a(Api, Scope[]) = addApi, a(b) = addConnectionCallbacks, a(c_2) = addOnConnectionFailedListener, b() = build),
// c.b = ConnectionCallbacks (a(Bundle) = onConnected, a(int) = onConnectionSuspended),
// c.c_2 = OnConnectionFailedListener. Connecting in-process never fails, so c_2 listeners are never called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class c extends GoogleApiClient {

    public interface b {
        void a(Bundle connectionHint);

        void a(int cause);
    }

    public interface c_2 {
        void a(com.google.android.gms.common.a_2 result);
    }

    c(List<ConnectionCallbacks> callbacks) {
        super(callbacks);
    }

    public static class a {

        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public a(Context context) {
        }

        public a a(Api api, Scope[] scopes) {
            return this;
        }

        public a a(final b callback) {
            callbacks.add(new ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    callback.a(connectionHint);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    callback.a(cause);
                }
            });
            return this;
        }

        public a a(c_2 listener) {
            return this;
        }

        public c b() {
            return new c(callbacks);
        }
    }
}
