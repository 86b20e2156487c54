package com.solrerio.batterychargeralarm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.wearable.view.WatchViewStub;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.a_2;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.g;
import com.google.android.gms.wearable.e;
import com.google.android.gms.wearable.k;
import com.google.android.gms.wearable.l;
import com.google.android.gms.wearable.m;
import com.google.android.gms.wearable.n;
import com.google.android.gms.wearable.o;
import com.google.android.gms.wearable.p;
import com.google.android.gms.wearable.q;
import com.solrerio.batterychargeralarm.util.ImageAnimator;
import com.solrerio.batterychargeralarm.util.ImageLoader;
import com.solrerio.batterychargeralarm.services.WearBatteryService;

import java.util.Collection;
import java.util.HashSet;

/********************************************************************************************************
* description:
* WearMainActivity.java is the main activity for the battery charge alarm program.
* Communication between the watch and the phone is done in this class.
********************************************************************************************************/

public class WearMainActivity extends Activity implements
        View.OnClickListener,
        c.b,
        c.c_2,
        com.google.android.gms.wearable.a.a_2, e.b, k.a {


    private static final String TAG = "WearMainActivity";

    //Paths for the messages and data items
    private static final String REPLY_PATH = "/reply_path";
    private static final String REPLY_KEY = "key_reply";
    private static final String DATA_RECEIVED_PATH = "/data_received_path";

    //Reply values sent to the phone
    private static final int REPLY_ACTION_DISABLE = 0;
    private static final int REPLY_ACTION_ENABLE = 1;

    private c apiClient;

    private ImageView logoImage, chargeImage;
    private ProgressBar progressBar;
    private TextView batteryLevelText;
    private int batteryLevel = 0, plugged;
    private boolean enabled;
    private SharedPreferences.Editor prefsEditor;
    private Resources resources;
    private SharedPreferences prefs;

    private Handler uiHandler;

    //Receiver registered to receive battery changed intent
    private final BroadcastReceiver batInfoReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.d(TAG, "mBatInfoReceiver");

            try {
                //Extract battery info from the intent and update the views
                batteryLevel = intent.getIntExtra("level", batteryLevel);
                // A missing "plugged" extra yields -1, which is treated as unknown: the icon is
                // left unchanged rather than switched off, since only 0 means unplugged.
                plugged = intent.getIntExtra("plugged", -1);
                batteryLevelText.setText(String.valueOf(batteryLevel));
                if (plugged != 0 && plugged != -1)
                    //Check enabled state so that if state isn't actually changed the animation
                    //isn't unnecessarily triggered
                    updateChargeIcon(prefs.getBoolean("isEnabledForWatch", false));
                else if (plugged == 0)
                    updateChargeIcon(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /********************************************************************************************************
    * name: sendReplyMessage
    *
    * description: Sends a reply message from the watch to the phone
    *********************************************************************************************************
    * inputs:
    * int reply: 1 to indicate enabling the alarm, 0 to indicate disabling it
    * String node: Node id of the device to which the message will be sent
    ********************************************************************************************************/
    private void sendReplyMessage(final int reply, String node) {

        apiClient.b();
        Log.d(TAG, "Sending reply message from watch main");

        // A message is only sent while connected and not still connecting; otherwise the reply is
        // dropped with a log line and never retried.
        if (apiClient.d() && !apiClient.e()) {
            q.c.a(apiClient, node, REPLY_PATH,
                    String.valueOf(reply).getBytes()).a(
                    new g<k.b>() {
                        @Override
                        public void a(k.b result) {
                            if (!result.a().d()) {
                                // A failed send is only logged; the progress bar stays visible
                                // until a status message arrives.
                                Log.d(TAG, "Failed to send message with status code: "
                                        + result.a().e());
                            }
                        }
                    }
            );
        } else
            Log.d(TAG, "mGoogleApiClient is not connected.");

    }

    /********************************************************************************************************
    * name: updateChargeIcon
    *
    * description: Updates the state of the charge icon displayed in the watch ui
    *********************************************************************************************************
    * inputs:
    * boolean enabledNow: true to indicate the charge alarm is enabled, false otherwise
    *********************************************************************************************************
    ********************************************************************************************************/
    private void updateChargeIcon(boolean enabledNow) {

        // Only an actual state change animates, so repeated battery broadcasts or repeated status
        // messages with the same value do not replay the image animation.
        if (enabledNow != enabled) {
            if (enabledNow)
                ImageAnimator.animateImageChange(this, chargeImage,
                        ImageLoader.loadImage(R.drawable.icon_sarjalarmi_aktif, resources)
                );
            else
                ImageAnimator.animateImageChange(this, chargeImage,
                        ImageLoader.loadImage(R.drawable.icon_sarjalarmi_kapali, resources)
                );
            // The field is updated after the animation is started, so the next call compares
            // against the state now shown.
            enabled = enabledNow;
        }
    }

    /********************************************************************************************************
    * name: getNodeIds
    *
    * description: Enumerates and returns the node ids of the devices to which the alarm commands will
    * 			   be sent
    *********************************************************************************************************
    * outputs: Collection<String> (Node ids)
    ********************************************************************************************************/
    private Collection<String> getNodeIds() {
        // This call blocks, so it must not run on the UI thread; it is only called from
        // SendReplyTask. A duplicate node id is stored once because results is a set.
        apiClient.b();
        HashSet<String> results = new HashSet<String>();
        n.a nodes =
                q.d.a(apiClient).a();

        // With no connected nodes the set is empty and no message is sent.
        for (m node : nodes.b()) {
            results.add(node.a());
        }

        return results;
    }

    /********************************************************************************************************
    * name: sendReplyDataItem
    *
    * description: Sends a reply data item from the watch to the phone
    *********************************************************************************************************
    * inputs:
    * int reply: 1 to indicate enabling the alarm, 0 to indicate disabling it
    ********************************************************************************************************/
    private void sendReplyDataItem(final int reply) {

        apiClient.b();
        // The data item and the message share REPLY_PATH; the phone gets the reply both ways, and
        // the data item carries it under REPLY_KEY.
        o cmdDataMapRequest = o.a(REPLY_PATH);
        cmdDataMapRequest.a().a(REPLY_KEY, reply);
        p cmdData = cmdDataMapRequest.b();
        // The request is built before the connection check, so a reply is prepared even when it is
        // not sent.
        cmdData.g();

        if (apiClient.d() && !apiClient.e()) {
            Log.d(TAG, "Generating DataItem: " + cmdData + " reply: " + reply);
            q.a.a(apiClient, cmdData)
                    .a(new g<e.a>() {
                        @Override
                        public void a(e.a result) {
                            if (!result.a().d()) {
                                Log.e(TAG, "ERROR: failed to putDataItem, status code: "
                                        + result.a().e());
                            }
                        }
                    });
        } else
            Log.d(TAG, "mGoogleApiClient is not connected.");

    }

    /********************************************************************************************************
    * name: adjustLayoutSizes
    *
    * description: Scales the layout according to watch's screen size
    ********************************************************************************************************/
    public void adjustLayoutSizes() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
                int screenHeight = localDisplayMetrics.heightPixels;
                //logo icon
                logoImage.getLayoutParams().height = logoImage.getLayoutParams().width = (int) (screenHeight * 0.1641);
                ((ViewGroup.MarginLayoutParams) logoImage.getLayoutParams()).topMargin = (int) (screenHeight * 0.094);
                //battery level text
                batteryLevelText.setTextSize((float) (screenHeight / localDisplayMetrics.density / 2.67));
                ((ViewGroup.MarginLayoutParams) batteryLevelText.getLayoutParams()).topMargin = (int) (screenHeight * -0.047);
                //battery icon
                chargeImage.getLayoutParams().height = chargeImage.getLayoutParams().width = (int) (screenHeight * 0.2344);
                ((ViewGroup.MarginLayoutParams) chargeImage.getLayoutParams()).topMargin = (int) (screenHeight * -0.0235);

            }
        });
    }

    @Override
    public void a(int cause) {
        Log.d(TAG, "onConnectionSuspended(): Connection to Google API client was suspended");
    }

    @Override
    public void a(Bundle connectionHint) {
        //Wire up the listeners
        Log.d(TAG, "Google API Client was connected");
        q.a.a(apiClient, this);
        q.c.a(apiClient, this);
        q.b.a(apiClient, this, Uri.parse("wear://"), 1);
    }

    @Override
    public void a(a_2 result) {
        //If connection to Google API client fails, log the error
        Log.e(TAG, "onConnectionFailed(): Failed to connect, with result: " + result);
    }

    @Override
    public void a(com.google.android.gms.wearable.b capabilityInfo) {
        Log.d(TAG, "onCapabilityChanged: " + capabilityInfo);
    }

    @Override
    public void a(com.google.android.gms.wearable.g dataEvents) {

    }

    @Override
    public void a(l messageEvent) {

        Log.d(TAG, "onMessageReceived: " + messageEvent);
        // Only messages on DATA_RECEIVED_PATH are handled, and any of them hides the progress bar
        // started by a click.
        if (messageEvent.a().equals(DATA_RECEIVED_PATH)) {
            // The payload is decoded with the platform default charset and compared with "1" and
            // "2" as text.
            String status = new String(messageEvent.b());
            // Message callbacks may not come on the UI thread, yet this view change is made
            // directly while the icon changes go through runOnUiThread.
            progressBar.setVisibility(View.GONE);
            try {
                //Status '1': the alarm is enabled for the watch
                if (status.equals("1")) {
                    prefsEditor.putBoolean("isEnabledForWatch", true);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateChargeIcon(true);
                        }
                    });
                }
                //Status '2': the alarm is enabled unless the user disabled it manually
                else if (status.equals("2") && !prefs.getBoolean("isDisabledAlarmManually", false)) {
                    prefsEditor.putBoolean("isEnabledForWatch", true);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            updateChargeIcon(true);
                        }
                    });
                } else {
                    //Otherwise the alarm is disabled; the icon is only reset while plugged in
                    prefsEditor.putBoolean("isEnabledForWatch", false);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // While unplugged or of unknown plug state the icon is not touched, so
                            // the battery receiver stays in charge of it.
                            if (plugged != 0 && plugged != -1) {
                                updateChargeIcon(false);
                            }
                        }
                    });
                }
                // The three branches only stage the flag; it is written here once for all of them.
                prefsEditor.apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chargeImage:
                // Disabling records the manual flag first, so a later status "2" from the phone
                // does not turn the alarm back on.
                if (enabled) {
                    prefsEditor.putBoolean("isDisabledAlarmManually", true);
                    prefsEditor.apply();
                    updateChargeIcon(false);
                    // The reply goes out both as a data item and as a direct message to every
                    // connected node.
                    sendReplyDataItem(REPLY_ACTION_DISABLE);
                    new SendReplyTask().execute(REPLY_ACTION_DISABLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // Enabling is refused only when known to be unplugged; an unknown state of -1
                    // still allows it.
                    if (plugged != 0) { //If the device is not unplugged
                        updateChargeIcon(true);
                        sendReplyDataItem(REPLY_ACTION_ENABLE);
                        new SendReplyTask().execute(REPLY_ACTION_ENABLE);
                        progressBar.setVisibility(View.VISIBLE);
                    } else
                        Toast.makeText(WearMainActivity.this, resources.getString(R.string.unplugged), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    private class SendReplyTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... values) {
            // getNodeIds blocks until the node list arrives, which is why the replies are sent
            // from this background task and not from the click handler on the UI thread.
            for (String node : getNodeIds()) {
                sendReplyMessage(values[0], node);
            }
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final WatchViewStub stub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        stub.setOnLayoutInflatedListener(new WatchViewStub.a() {
            @Override
            public void a(WatchViewStub stub) {

                resources = getResources();
                prefs = PreferenceManager.getDefaultSharedPreferences(WearMainActivity.this);
                prefsEditor = prefs.edit();
                // Applying an editor with no changes writes nothing; the same editor is reused for
                // all later writes.
                prefsEditor.apply();

                batteryLevelText = (TextView) stub.findViewById(R.id.batteryLevelText);
                logoImage = (ImageView) stub.findViewById(R.id.logoImage);
                chargeImage = (ImageView) stub.findViewById(R.id.chargeImage);
                chargeImage.setOnClickListener(WearMainActivity.this);
                progressBar = (ProgressBar) stub.findViewById(R.id.progressBar);

                // The views are only available after the stub has inflated, so sizing and the
                // receiver registration happen in this callback.
                adjustLayoutSizes();

                //Register for ACTION_BATTERY_CHANGED intent
                IntentFilter batFilter = new IntentFilter(
                        Intent.ACTION_BATTERY_CHANGED);
                // Priority 1000 is the highest value normally allowed for an intent filter.
                batFilter.setPriority(1000);
                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at
                // once and fills in the level and plug state without waiting for a change.
                getApplicationContext().registerReceiver(batInfoReceiver, batFilter);
            }
        });

        uiHandler = new Handler();

        apiClient = new c.a(this)
                .a(q.l, new Scope[0])
                .a((c.b) this)
                .a((c.c_2) this)
                .b();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();

        try {
            //The receiver was registered on the application context
            getApplicationContext().unregisterReceiver(batInfoReceiver);
        } catch (Exception e) {
            // Unregistering throws if the stub never inflated and the receiver was never
            // registered; that case is only logged.
            Log.d(TAG, e.getLocalizedMessage());
        }
    }


    @Override
    protected void onPause() {
        // Listeners are removed only while connected, and the client is disconnected here;
        // onResume connects it again.
        if (apiClient != null && apiClient.d()) {
            q.a.b(apiClient, this);
            q.c.b(apiClient, this);
            q.b.a(apiClient, this);
            apiClient.c();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connecting is asynchronous; listeners are added in the connected callback, not here.
        apiClient.b();
        //Start the WearBatteryService
        Intent startServiceIntent = new Intent(this, WearBatteryService.class);
        Log.d(TAG, "starting WearBatteryService");
        // The service is started on every resume; the calls after the first go to the running
        // instance.
        startService(startServiceIntent);
    }

}
