/*
 * Restarts the battery service through the alarm helper on every broadcast this receiver gets,
 * whatever the intent's action.
 */
package com.solrerio.batterychargeralarm.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.notify.AlarmHelper

class BatteryControlReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Exceptions from the start are swallowed, so onReceive always returns normally.
        try {
            AlarmHelper.startBatteryService(
                context,
                Intent(context, BatteryService::class.java),
                false
            )
        }catch (e:Exception){}
    }


}
