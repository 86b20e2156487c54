/*
 * Forwards a dialog button click to FullBatteryAlarm's static handleAlarmDialogClick, passing the
 * alarm captured at construction along with the dialog and button code unchanged.
 */
package app.listeners;

import android.content.DialogInterface;

import com.solrerio.batterychargeralarm.FullBatteryAlarm;

public final class FullBatteryAlarmDialogListener implements DialogInterface.OnClickListener
{

    public final FullBatteryAlarm fullBatteryAlarm;

    public FullBatteryAlarmDialogListener(FullBatteryAlarm alarm)
    {
        fullBatteryAlarm = alarm;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        FullBatteryAlarm.handleAlarmDialogClick(fullBatteryAlarm, dialog, which);
    }

}
