/*
 * Runs the watch screen that shows the battery level and a tappable charge alarm icon, and swaps
 * the alarm's on/off state with connected phone nodes over the Wearable Data and Message APIs. A
 * battery broadcast receiver fills in the level text and the icon. A tap sends a reply both as an
 * urgent data item and as a message to each connected node, then shows a progress bar until a
 * message on the data-received path arrives. That message's status sets the icon and the stored
 * isEnabledForWatch flag. The handlers share the enabled and plugged fields and the default
 * SharedPreferences. The client is built in onCreate, connected in onResume, gets its listeners in
 * onConnected and loses them in onPause.
 */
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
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
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        CapabilityApi.CapabilityListener, DataApi.DataListener, MessageApi.MessageListener {


    private static final String TAG = "WearMainActivity";

    //Paths for the messages and data items
    private static final String REPLY_PATH = "/reply_path";
    /**
     * DataMap key holding the int reply inside the data item at REPLY_PATH; REPLY_PATH is also the
     * message path, so both channels use one path.
     */
    private static final String REPLY_KEY = "key_reply";
    /**
     * Incoming message path on which the phone acknowledges a reply; its payload is a status
     * string handled in onMessageReceived.
     */
    private static final String DATA_RECEIVED_PATH = "/data_received_path";

    //Reply values sent to the phone
    private static final int REPLY_ACTION_DISABLE = 0;
    /**
     * sendReplyMessage sends these as text, so 1 becomes the bytes of "1", while sendReplyDataItem
     * stores the int itself.
     */
    private static final int REPLY_ACTION_ENABLE = 1;

    /**
     * Built in onCreate, connected in onResume and again in each send helper, disconnected in
     * onPause.
     */
    private GoogleApiClient apiClient;

    private ImageView logoImage, chargeImage;
    private ProgressBar progressBar;
    private TextView batteryLevelText;
    /**
     * batteryLevel starts at 0 and is the fallback when a broadcast lacks the level extra, so a
     * missing extra keeps the last shown value. plugged is 0 on battery, -1 when the extra is
     * missing, and any other value when a charger is attached; it stays 0 until the first
     * broadcast.
     */
    private int batteryLevel = 0, plugged;
    /**
     * Mirrors what the charge icon currently shows; updateChargeIcon compares against it so the
     * animation only runs on a real change.
     */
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
                plugged = intent.getIntExtra("plugged", -1);
                batteryLevelText.setText(String.valueOf(batteryLevel));
                // Example: plugged 1 re-reads isEnabledForWatch and shows that, plugged 0 forces
                // the off icon, and plugged -1 leaves the icon as it is.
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

        // connect() returns at once and connects in the background; if the client is not connected
        // by the check below, no message goes out and only a log line records it.
        apiClient.connect();
        Log.d(TAG, "Sending reply message from watch main");

        if (apiClient.isConnected() && !apiClient.isConnecting()) {
            // The reply goes as its decimal text, e.g. 0 becomes the single byte of "0"; the
            // callback only logs a failure and does not retry.
            Wearable.MessageApi.sendMessage(apiClient, node, REPLY_PATH,
                    String.valueOf(reply).getBytes()).setResultCallback(
                    new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(MessageApi.SendMessageResult result) {
                            if (!result.getStatus().isSuccess()) {
                                Log.d(TAG, "Failed to send message with status code: "
                                        + result.getStatus().getStatusCode());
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

        // Since enabled starts false, a first call with false draws nothing and the layout's own
        // image stays.
        if (enabledNow != enabled) {
            if (enabledNow)
                ImageAnimator.animateImageChange(this, chargeImage,
                        ImageLoader.loadImage(R.drawable.icon_sarjalarmi_aktif, resources)
                );
            else
                ImageAnimator.animateImageChange(this, chargeImage,
                        ImageLoader.loadImage(R.drawable.icon_sarjalarmi_kapali, resources)
                );
            // Stored after the animation starts so later calls with the same value do nothing.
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
        apiClient.connect();
        HashSet<String> results = new HashSet<String>();

        // await() blocks the calling thread until the node list returns, so this is only called
        // from SendReplyTask.doInBackground; the HashSet drops any repeated id.
        for (Node node : Wearable.NodeApi.getConnectedNodes(apiClient).await().getNodes()) {
            results.add(node.getId());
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

        apiClient.connect();
        // Each call rewrites the one data item at REPLY_PATH, so the phone holds only the latest
        // reply.
        PutDataMapRequest cmdDataMapRequest = PutDataMapRequest.create(REPLY_PATH);
        cmdDataMapRequest.getDataMap().putInt(REPLY_KEY, reply);
        PutDataRequest cmdData = cmdDataMapRequest.asPutDataRequest();
        // Urgent requests are synced to the phone right away instead of being batched.
        cmdData.setUrgent();

        if (apiClient.isConnected() && !apiClient.isConnecting()) {
            Log.d(TAG, "Generating DataItem: " + cmdData + " reply: " + reply);
            Wearable.DataApi.putDataItem(apiClient, cmdData)
                    .setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(DataApi.DataItemResult result) {
                            if (!result.getStatus().isSuccess()) {
                                Log.e(TAG, "ERROR: failed to putDataItem, status code: "
                                        + result.getStatus().getStatusCode());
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
        // When called from onLayoutInflated this is already the UI thread, so the runnable runs at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                DisplayMetrics localDisplayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
                // All sizes below scale with the screen height in pixels.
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
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended(): Connection to Google API client was suspended");
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        //Wire up the listeners
        Log.d(TAG, "Google API Client was connected");
        // Listeners can only be added once the client is connected, and onPause removes all three
        // before it disconnects.
        Wearable.DataApi.addListener(apiClient, this);
        Wearable.MessageApi.addListener(apiClient, this);
        Wearable.CapabilityApi.addListener(apiClient, this, Uri.parse("wear://"), CapabilityApi.FILTER_PREFIX);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        //If connection to Google API client fails, log the error
        Log.e(TAG, "onConnectionFailed(): Failed to connect, with result: " + result);
    }

    @Override
    public void onCapabilityChanged(CapabilityInfo capabilityInfo) {
        Log.d(TAG, "onCapabilityChanged: " + capabilityInfo);
    }

    /**
     * Data item changes arrive here but are ignored; only messages update the state.
     */
    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {

        Log.d(TAG, "onMessageReceived: " + messageEvent);
        // Messages on other paths are ignored.
        if (messageEvent.getPath().equals(DATA_RECEIVED_PATH)) {
            // The payload bytes are decoded with the platform default charset and compared against
            // "1" and "2" below.
            String status = new String(messageEvent.getData());
            // The acknowledgement ends the wait that onClick started by showing the progress bar.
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
                            // The icon is turned off here only while a charger is attached
                            // (plugged neither 0 nor -1); on battery the receiver already forces
                            // it off.
                            if (plugged != 0 && plugged != -1) {
                                updateChargeIcon(false);
                            }
                        }
                    });
                }
                // One apply stores whichever flag the branch above put.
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
                // A tap toggles the icon. An enabled icon is switched off and the manual flag is
                // stored, which later makes status "2" from the phone read as disabled.
                if (enabled) {
                    prefsEditor.putBoolean("isDisabledAlarmManually", true);
                    prefsEditor.apply();
                    updateChargeIcon(false);
                    // The reply goes both as a data item and as a message to each connected node;
                    // the messages are sent on an AsyncTask because getNodeIds blocks.
                    sendReplyDataItem(REPLY_ACTION_DISABLE);
                    new SendReplyTask().execute(REPLY_ACTION_DISABLE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    // Enabling needs a charger. plugged is also 0 before the first battery
                    // broadcast, so an early tap shows the toast, while -1 passes this check.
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

    /**
     * values[0] carries REPLY_ACTION_ENABLE or REPLY_ACTION_DISABLE; the task sends it to each
     * node getNodeIds returns, and to none if no node is connected.
     */
    private class SendReplyTask extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... values) {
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

        final WatchViewStub stub = findViewById(R.id.watch_view_stub);
        // WatchViewStub inflates the round or rectangular layout later, so views, prefs and
        // resources stay null until this callback runs; registering the receiver here keeps
        // battery updates from arriving before the views exist.
        stub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub stub) {

                resources = getResources();
                prefs = PreferenceManager.getDefaultSharedPreferences(WearMainActivity.this);
                prefsEditor = prefs.edit();
                prefsEditor.apply();

                batteryLevelText = stub.findViewById(R.id.batteryLevelText);
                logoImage = stub.findViewById(R.id.logoImage);
                chargeImage = stub.findViewById(R.id.chargeImage);
                chargeImage.setOnClickListener(WearMainActivity.this);
                progressBar = stub.findViewById(R.id.progressBar);

                adjustLayoutSizes();

                //Register for ACTION_BATTERY_CHANGED intent
                IntentFilter batFilter = new IntentFilter(
                        Intent.ACTION_BATTERY_CHANGED);
                batFilter.setPriority(1000);
                // Registered on the application context, so onDestroy must unregister on that same
                // context or the receiver would outlive the activity.
                getApplicationContext().registerReceiver(batInfoReceiver, batFilter);
            }
        });

        uiHandler = new Handler();

        // Only built here; the connection starts in onResume.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, e.g. if the layout never inflated, so the error is only logged.
        try {
            //The receiver was registered on the application context
            getApplicationContext().unregisterReceiver(batInfoReceiver);
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }


    @Override
    protected void onPause() {
        // Removing listeners needs a connected client, so it comes before disconnect.
        if (apiClient != null && apiClient.isConnected()) {
            Wearable.DataApi.removeListener(apiClient, this);
            Wearable.MessageApi.removeListener(apiClient, this);
            Wearable.CapabilityApi.removeListener(apiClient, this);
            apiClient.disconnect();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        apiClient.connect();
        //Start the WearBatteryService
        Intent startServiceIntent = new Intent(this, WearBatteryService.class);
        Log.d(TAG, "starting WearBatteryService");
        // Called on each resume; if the service is already running, startService only delivers
        // another start request to it.
        startService(startServiceIntent);
    }

}
