package app.listeners;

import androidx.activity.result.ActivityResult;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

import j.a_2;

/**
 * Bridges an activity-result callback to FullBatteryAlarm, so the alarm's handler can stay a
 * static method.
 */
public final class AlarmResultListener implements a_2 {
    public final FullBatteryAlarm alarm;

    public AlarmResultListener(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void a(Object result) {
        // The cast assumes this listener is only registered for ActivityResult callbacks; any
        // other result type throws ClassCastException.
        FullBatteryAlarm.onEnableResult(this.alarm, (ActivityResult) result);
    }
}
