/*
 * Static helper that passes one flag straight to the given alarm's setShowWhenLocked call.
 */
package app.listeners;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class AlarmLockScreenOptions {
    public static void applyShowWhenLocked(FullBatteryAlarm alarm, boolean enabled) {
        alarm.setShowWhenLocked(enabled);
    }
}
