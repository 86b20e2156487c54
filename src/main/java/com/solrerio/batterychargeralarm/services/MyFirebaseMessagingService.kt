/*
 * Starts the battery service through the alarm helper on every push message, the same call the
 * broadcast receiver and periodic worker make.
 */
package com.solrerio.batterychargeralarm.services

import android.content.Intent
import app.notify.AlarmHelper
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService  : FirebaseMessagingService() {

    companion object{
    }
    override fun onCreate() {
    }

    /**
     * The message content is never read; only its arrival matters.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AlarmHelper.startBatteryService(
            applicationContext,
            Intent(applicationContext, BatteryService::class.java),
            false
        )
    }

}
