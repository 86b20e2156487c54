/*
 * Shows battery prompts and alarm notifications on a wearable and reports the user's answers back
 * over the Wearable APIs. The battery receiver registered in onCreate posts a plugged prompt with
 * fixed choices. The chosen answer comes back through onStartCommand as a reply intent and is sent
 * both as a data item and as a message to every connected node. onMessageReceived applies the
 * enable state sent on /data_received_path and turns /notification_path messages into alarm
 * notifications, acknowledging each one. The flags isEnabledForWatch, isDisabledAlarmManually and
 * the new-notification key live in shared preferences, written through the one editor built in
 * onCreate, so onCreate must run before any handler.
 */
package com.solrerio.batterychargeralarm.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.solrerio.batterychargeralarm.R;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * This service shows alarm notifications in wearables. It also sends aknowledge messages
 * when alarm is shown and when is dismissed. It sends also data for plugged or unplugged
 * phone.
 *
 */
public class WearBatteryService extends WearableListenerService {

    /**
     * Cached in onCreate; every string, color and array lookup in the service goes through it.
     */
    private Resources resources;
    /**
     * Key under which RemoteInput stores the chosen answer; getReplyText reads it back with the
     * same key.
     */
    private final String replyExtraKey = "extra_reply";
    /**
     * Last plug value from a battery broadcast: 0 means unplugged, -1 means the extra was absent,
     * and any other value counts as plugged.
     */
    private int plugged;
    /**
     * Id of the most recent plugged prompt, cancelled on unplug, on a Yes or No reply and on each
     * /data_received_path message. Alarm notifications never set it.
     */
    private int lastNotificationId;
    private NotificationManagerCompat notificationManager;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Used both as the message path and as the data item path, so the reply arrives by either
     * channel.
     */
    private final String replyPath = "/reply_path";
    private GoogleApiClient mGoogleApiClient;
    /**
     * Action of the reply intent; onStartCommand handles only starts carrying this action.
     */
    private final String replyAction = "com.solrerio.batterychargeralarm.REPLY";
    private final int defaultId = 0;
    /**
     * Starts at 1 and is incremented before use, so the first notification gets id 2.
     */
    private int notificationCounter = 1;
    /**
     * Last known charge level; the value 100 or more triggers level messages.
     */
    private int batteryLevel = 0;

    /**
     * For plugged notification show or dismiss
     */
    private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

        /**
         * Shows or dismiss automatically plugged notification
         * @param context
         * @param intent
         */

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on every battery broadcast, including the one delivered at registration, so
            // each branch below repeats while its condition holds.
            Log.d("wearbatteryservice", "mBatInfoReceiver");
            // Defaulting to the previous value keeps the old reading when a broadcast lacks the
            // level extra.
            batteryLevel = intent.getIntExtra("level", batteryLevel );
            // -1 marks a missing extra, which matches neither the plugged branch nor the unplugged
            // branch.
            plugged = intent.getIntExtra("plugged", -1);

            if (plugged != 0 && plugged != -1) {
                // The flag defaults to true, so the first plug shows a prompt. Clearing it stops a
                // new prompt on each later level change while still plugged.
                if (prefs.getBoolean(resources.getString(R.string.key_newNotification), true) == true) {
                    showPluggedNotification();
                    editor.putBoolean(resources.getString(R.string.key_newNotification), false);
                    editor.apply();

                }

                // While plugged and neither enabled nor manually declined, reply 2 is sent again
                // on each broadcast, by data item and by message.
                if (prefs.getBoolean("isEnabledForWatch", false) == false &&
                        prefs.getBoolean("isDisabledAlarmManually", false) == false ) {
                    sendReplyData(2);
                    new SendReplyTask().execute(2);
                }

                // Sent on each broadcast once the level is at least 100 and the watch is enabled.
                if (batteryLevel >= 100 && prefs.getBoolean("isEnabledForWatch", false) == true) {
                    new SendLevelTask().execute();
                }

            } else if (prefs.getBoolean("isEnabledForWatch", false) == true && plugged == 0) {
                // Unplugging while enabled sends reply 0 and clears isEnabledForWatch, so later
                // unplugged broadcasts skip this branch.
                Log.d("WearBatteryService", "sending reply data: No (unplugged)");
                sendReplyData(0);
                new SendReplyTask().execute(0);
                editor.putBoolean("isEnabledForWatch", false);
                editor.apply();
            }

            // Resets per-plug state so the next plug starts fresh.
            if (plugged == 0) {
                //Phone is unplugged
                boolean changed = false;

                // A false flag means a prompt was posted during this plug. Setting it true lets
                // the next plug post a new one, and the stale prompt is cancelled.
                if (prefs.getBoolean(resources.getString(R.string.key_newNotification), false) == false) {

                    editor.putBoolean(resources.getString(R.string.key_newNotification), true);
                    cancelNotification(lastNotificationId);
                    changed = true;
                }
                // A manual No lasts only until the next unplug.
                if (prefs.getBoolean("isDisabledAlarmManually", false) == true) {
                    editor.putBoolean("isDisabledAlarmManually", false);
                    changed = true;
                }
                // Applying only on change avoids a preference write on every unplugged broadcast.
                if (changed) {
                    editor.apply();
                }
            }

        }
    };

    /**
     * Task for sending messages in background
     */
    private class SendReplyTask extends AsyncTask<Integer, Void, Void> {
        /**
         * Runs off the main thread because getNodeIds blocks on await. The first argument is the
         * reply code sent to each node.
         */
        protected Void doInBackground(Integer... parReply) {
            for (String node : getNodeIds()) {
                sendReplyMessage(parReply[0], node);
            }
            return null;
        }
    }

    /**
     * Task for sending messages in background
     */
    private class SendLevelTask extends AsyncTask<Void, Void, Void> {
        /**
         * Off the main thread for the same blocking node lookup; sends the current level to each
         * connected node.
         */
        protected Void doInBackground(Void... params) {
            for (String node : getNodeIds()) {
                sendLevelMessage(node);
            }
            return null;
        }
    }


    /**
     * Sends the level via message
     * @param nodeId selected node for sending level message
     */
    private void sendLevelMessage(final String nodeId) {
        // connect returns at once. If the client is not connected yet, this message is skipped
        // with a log line rather than queued.
        mGoogleApiClient.connect();
        Log.d("WearBatteryService", "sending 100 level from watch");
        if (mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            // Payload is the level as decimal text; for example, 100 is sent as the bytes of
            // "100".
            Wearable.MessageApi.sendMessage(mGoogleApiClient, nodeId, "/level", String.valueOf(batteryLevel).getBytes()).setResultCallback(
                    new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(MessageApi.SendMessageResult result) {
                            if (!result.getStatus().isSuccess()) {
                                // Log an error
                                Log.d("WearBatteryService", "Failed to send message with status code: "
                                        + result.getStatus().getStatusCode());
                            }
                        }
                    }
            );
        } else {
            // Log an error
            Log.d("WearBatteryService", "mGoogleApiClient is not connected.");
        }
    }


    /**
     * Sends response via Message
     * @param reply The clicked by user response (Yes=1, No=0)
     * @param nodeId The selected node id for sending message
     */
    private void sendReplyMessage(final int reply, final String nodeId) {
        // Same connect-then-check pattern as sendLevelMessage; a message attempted while
        // disconnected is dropped.
        mGoogleApiClient.connect();

        Log.d("WearBatteryService", "sending reply message from watch: " + reply);
        if (mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
            // Payload is the reply code as decimal text, e.g. "1" for Yes, "0" for No, "2" for
            // unanswered while plugged.
            Wearable.MessageApi.sendMessage(mGoogleApiClient, nodeId, replyPath, String.valueOf(reply).getBytes()).setResultCallback(
                    new ResultCallback<MessageApi.SendMessageResult>() {
                        @Override
                        public void onResult(MessageApi.SendMessageResult result) {
                            if (!result.getStatus().isSuccess()) {
                                // Log an error
                                Log.d("WearBatteryService", "Failed to send message with status code: "
                                        + result.getStatus().getStatusCode());
                            }
                        }
                    }
            );
        } else {
            // Log an error
            Log.d("WearBatteryService", "mGoogleApiClient is not connected.");
        }
    }


    /**
     * Generate notification when battery is plugged and ask for alarm
     */
    private synchronized void showPluggedNotification() {
        // Builds the plugged prompt with an answer action and posts it under a fresh id.
        String replyLabel = resources.getString(R.string.reply_label);
        String[] replyChoices = getResources().getStringArray(R.array.reply_choices);

        // Free-form input is off, so the answer is always one of reply_choices, which
        // onStartCommand compares with the yes and no strings.
        RemoteInput remoteInput
                = new RemoteInput.Builder(replyExtraKey).setLabel(replyLabel).setChoices(replyChoices).setAllowFreeFormInput(false).build();

        // The explicit class makes the action restart this service, delivering the answer to
        // onStartCommand.
        Intent replyIntent = new Intent(replyAction).setClass(this, WearBatteryService.class);

        // Request code and flags are constant, so every prompt uses an equal PendingIntent.
        PendingIntent replyPendingIntent = PendingIntent.getService(getApplicationContext(),
                defaultId, replyIntent, 0);

        NotificationCompat.Action action =
                new NotificationCompat.Action.Builder(R.drawable.ic_reply_white_48dp,
                        resources.getString(R.string.reply_label), replyPendingIntent).
                        addRemoteInput(remoteInput).build();

        // Large icon filled with the background color
        Bitmap bitmap = Bitmap.createBitmap(320, 320,
                Bitmap.Config.ARGB_8888);
        // Fills the 320 by 320 large icon with the normal background color.
        bitmap.eraseColor(com.solrerio.batterychargeralarm.util.ColorLoader.
                getColor(R.color.mainBgNormal, resources));

        String isActiveString;
        // The content text shows Active or Passive from isEnabledForWatch at posting time.
        if (prefs.getBoolean("isEnabledForWatch", false) == true) {
            isActiveString = resources.getString(R.string.Active);
        } else {
            isActiveString = resources.getString(R.string.Passive);
        }

        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(resources.getString(R.string.plugged))
                .setContentText(resources.getString(R.string.Charge_Alarm) +
                        ": "
                        + isActiveString
                ).setDefaults(NotificationCompat.DEFAULT_LIGHTS).setLargeIcon(bitmap).setGroup("plugged_notification")
                .addAction(action);

        // Also sets the field that cancelNotification uses. Until a prompt is posted the field is
        // null, and the resulting exception in cancelNotification is caught and logged.
        notificationManager = NotificationManagerCompat.from(getApplicationContext());

        // Pre-increment then record the id. For example, from 1 the prompt gets id 2. After the
        // counter reaches 10000 it resets to 0, so the next id is 1.
        notificationCounter += 1;
        lastNotificationId = notificationCounter;

        notificationManager.notify(notificationCounter, notification.build());

        // Restart the id counter after 10000 notifications
        if (notificationCounter >= 10000) {
            notificationCounter = 0;
        }
    }

    /**
     * Gets the response from the action Intent
     *
     * @param intent
     * @return response
     */
    private CharSequence getReplyText(Intent intent) {
        // Returns null when the intent carries no remote input results, and the caller treats null
        // as no answer.
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            return remoteInput.getCharSequence(replyExtraKey);
        }
        return null;
    }

    /**
     * Cancels the given notification
     *
     * @param lastId
     */
    private void cancelNotification(int lastId) {
        try {
            // Wrapped so a cancel with no manager yet only logs.
            notificationManager.cancel(lastId);
        } catch (Exception ex) {
            Log.d("WearBatteryService", "cancel not excp: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Sends the response via DataItem
     *
     * @param reply
     */
    private void sendReplyData(int reply) {
        mGoogleApiClient.connect();

        // Every reply uses the same path, so each put replaces the previous reply value rather
        // than adding a new item.
        PutDataMapRequest mapReq = PutDataMapRequest.create(replyPath);

        mapReq.getDataMap().putInt("key_reply", reply);

        PutDataRequest reqDataItem = mapReq.asPutDataRequest();
        // Urgent asks the data layer to sync the item without delay.
        reqDataItem.setUrgent();

        Log.d("WearBatteryService", "Generating DataItem: " + reqDataItem);
        if (!mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            Log.d("WearBatteryService", "mGoogleApiClient is not connected.");
        } else {
            Wearable.DataApi.putDataItem(mGoogleApiClient, reqDataItem).
                    setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                              @Override
                              public void onResult(DataApi.DataItemResult dataItemResult) {
                                  if (!dataItemResult.getStatus().isSuccess()) {
                                      Log.e("WearBatteryService", "ERROR: failed to putDataItem, status code: " +
                                              dataItemResult.getStatus().getStatusCode());
                                  }
                              }
                          }

                    );
        }
    }

    /**
     * Blocks on await, so it is only called from the background tasks. The set collapses duplicate
     * ids, and an empty node list yields an empty set, so nothing is sent.
     */
    private Collection<String> getNodeIds() {
        mGoogleApiClient.connect();
        HashSet<String> results = new HashSet<String>();

        List<Node> nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await().getNodes();

        if (nodes.size() != 0) {
            for (Node node : nodes) {
                results.add(node.getId());
            }
        }
        return results;
    }





    /**
     * No-argument constructor so the system can instantiate the service.
     */
    public WearBatteryService() {
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Data changes are only logged, and only when debug logging is enabled for the tag.
        logIfLoggable("WearBatteryService", "onDataChanged: " + dataEvents);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        logIfLoggable("WearBatteryService", "onMessageReceived: " + messageEvent);

        // A payload of "1" enables; "2" enables unless the user declined manually; anything else
        // disables. For example, "2" after a No sets isEnabledForWatch false.
        if (messageEvent.getPath().equals("/data_received_path")) {
            String data = new String(messageEvent.getData());
            Log.d("WearBatteryService", "data: " + data);
            if (data.equals("1") == true) {
                editor.putBoolean("isEnabledForWatch", true);
                if (batteryLevel >= 100) {
                    new SendLevelTask().execute();
                }
            } else {
                if (data.equals("2") == true && prefs.getBoolean("isDisabledAlarmManually", false) == false) {
                    editor.putBoolean("isEnabledForWatch", true);
                    if (batteryLevel >= 100) {
                        new SendLevelTask().execute();
                    }
                } else {
                    editor.putBoolean("isEnabledForWatch", false);
                }
            }
            // apply updates the in-memory preferences at once, so the read below sees the new
            // value.
            editor.apply();
            // The old prompt is cancelled first. For "2" a new one is posted so its Active or
            // Passive text matches the new state.
            cancelNotification(lastNotificationId);

            if (data.equals("2") && prefs.getBoolean("isDisabledAlarmManually", false) == false) {
                showPluggedNotification();
            }
        } else if ( messageEvent.getPath().equals("/notification_path")) {
            // Alarm type arrives as decimal text: 1 selects theft, 2 low battery and any other
            // value the charger alarm.
            mGoogleApiClient.connect();
            String data = new String(messageEvent.getData());

            int alarmType = Integer.parseInt(data);
            Log.d("WearBatteryService", "Message from FBA " + messageEvent.toString() + "alarm type: " + alarmType);


            Bitmap bitmap;
            String text;
            int rsColor, rstext;
            // Pick the text and the large icon color for the alarm type
            if (alarmType == 1) {
                rsColor = R.color.mainBgTheft;
                rstext = R.string.text_watchtheftalarm;
            } else if (alarmType == 2) {
                rsColor = R.color.mainBgLowBattery;
                rstext = R.string.text_watchlowbatteryalarm;
            } else {
                rsColor = R.color.mainBgCharge;
                rstext = R.string.text_watchchargeralarm;
            }
            bitmap = Bitmap.createBitmap(320, 320,
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(com.solrerio.batterychargeralarm.util.ColorLoader.getColor(rsColor, resources));
            text = resources.getString(rstext);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(resources.getString(R.string.app_name))
                    .setContentText(text)
                    .setLargeIcon(bitmap)
                    .setDefaults(NotificationCompat.DEFAULT_ALL).setGroup("alarm_notifications")
                    ;


            NotificationManagerCompat nm = NotificationManagerCompat.from(getApplicationContext());
            // Alarm notifications share the counter with plugged prompts but do not update
            // lastNotificationId, so they are not auto-cancelled. Both take the counter under the
            // service's lock, since prompts are posted from the main thread.
            synchronized (this) {
                // Pre-increment gives the alarm a new id, and the reset below keeps ids under
                // 10000.
                nm.notify(++notificationCounter, notification.build());

                // Restart the id counter after 10000 alarms
                if (notificationCounter >= 10000) {
                    notificationCounter = 0;
                }
            }

            if (!mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
                // Log an error
                Log.d("WearBatteryService", "mGoogleApiClient is not connected.");
            } else{
                // Acknowledges only to the node that sent the alarm, with payload "1".
                Wearable.MessageApi.sendMessage(mGoogleApiClient, messageEvent.getSourceNodeId(), "/notified_path", "1".getBytes()).setResultCallback(
                        new ResultCallback<MessageApi.SendMessageResult>() {
                            @Override
                            public void onResult(MessageApi.SendMessageResult result) {
                                if (!result.getStatus().isSuccess()) {
                                    // Log an error
                                    Log.d("WearBatteryService", "Failed to send message with status code: "
                                            + result.getStatus().getStatusCode());
                                }
                            }
                        }
                );
            }

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        resources = getResources();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // One editor serves the whole service. Applying it here has no pending edits.
        editor = prefs.edit();
        editor.apply();

        IntentFilter batIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Maximum priority, so this receiver is ordered ahead of lower-priority ones.
        batIntentFilter.setPriority(1000);
        // Battery changes are sticky, so registering delivers the current state at once and the
        // receiver runs right away.
        registerReceiver(mBatInfoReceiver, batIntentFilter);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        Log.d("WearBatteryService", "onDestroy()");
        super.onDestroy();
        // Flushes any edits still pending in the shared editor before the service goes away.
        editor.commit();
        mGoogleApiClient.disconnect();
        try {
            // Guarded so a failing unregister only logs.
            unregisterReceiver(mBatInfoReceiver);
        } catch (Exception e) {
            Log.d("WearBatteryService", e.getLocalizedMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Log.d("WearBatteryService", "onStartCommand()");

        if (intent != null) {
            // Starts without the reply action, including a sticky restart with a null intent, do
            // nothing.
            if (intent.getAction() != null && (intent.getAction().equals(replyAction)) ) {
                CharSequence reply = getReplyText(intent);
                Log.d("WearBatteryService", "sending reply message: " + reply);
                // Only exact matches with the yes or no strings act; any other answer leaves the
                // prompt shown.
                if (reply != null && reply.equals(resources.getString(R.string.yes))) {
                    sendReplyData(1);
                    new SendReplyTask().execute(1);
                    cancelNotification(lastNotificationId);
                } else if (reply != null && reply.equals(resources.getString(R.string.no))) {
                    // Setting this stops the plugged branch from sending reply 2 until the next
                    // unplug clears it.
                    editor.putBoolean("isDisabledAlarmManually", true);
                    editor.apply();
                    sendReplyData(0);
                    new SendReplyTask().execute(0);
                    cancelNotification(lastNotificationId);
                }
            }
        }
        // Asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    private static void logIfLoggable(String tag, String message) {
        // Logs only when debug logging is enabled for the tag.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message);
        }
    }

}
