/*
 * Static helper that passes one flag straight to the given alarm's setTurnScreenOn call.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class AlarmScreenOptions {
    public static void applyTurnScreenOn(FullBatteryAlarm alarm, boolean enabled) {
        alarm.setTurnScreenOn(enabled);
    }
}
