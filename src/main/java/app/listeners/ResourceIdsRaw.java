package app.listeners;

import com.solrerio.batterychargeralarm.R;

// Default loud alarm tone of the theft alarm.
public final class ResourceIdsRaw {
    /**
     * This field is not final, so reassigning it changes the tone for every later reader.
     */
    public static int loudAlarmTone = R.raw.loud_alarm;
}
