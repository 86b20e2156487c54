/*
 * Adapts activity results to the alarm: each delivered ActivityResult goes to
 * FullBatteryAlarm.onEnableResult together with the alarm captured when the callback was built.
 */
package app.listeners;

import androidx.activity.result.ActivityResult;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

import androidx.activity.result.ActivityResultCallback;

public final class AlarmResultListener implements ActivityResultCallback<ActivityResult> {
    /**
     * Set once in the constructor, so every result this callback receives is applied to the same
     * alarm instance.
     */
    public final FullBatteryAlarm alarm;

    public AlarmResultListener(FullBatteryAlarm alarm) {
        this.alarm = alarm;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        // The result is handed on unchanged.
        FullBatteryAlarm.onEnableResult(this.alarm, result);
    }
}
