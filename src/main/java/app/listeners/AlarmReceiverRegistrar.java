/*
 * Static helper that registers a receiver through the given alarm's registerReceiver, passing on
 * the filter and flags and returning whatever Intent that call yields.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class AlarmReceiverRegistrar {
    public static Intent registerAlarmReceiver(FullBatteryAlarm alarm, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return alarm.registerReceiver(receiver, filter, flags);
    }
}
