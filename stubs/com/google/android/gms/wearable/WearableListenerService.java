// Stand-in for Play Services' WearableListenerService (not served in this build's registry): a plain
// android.app.Service that LocalDataLayer calls while it is alive (from onCreate to onDestroy).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        LocalDataLayer.addService(this);
    }

    @Override
    public void onDestroy() {
        LocalDataLayer.removeService(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binds nothing; Play Services returns the data layer's binder here.
        return null;
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    public void onPeerConnected(Node peer) {
    }

    public void onPeerDisconnected(Node peer) {
    }
}
