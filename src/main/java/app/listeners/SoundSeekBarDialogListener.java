package app.listeners;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Keeps four seek bars, so their positions can be read when the dialog button is pressed rather
 * than when the dialog is built.
 */
public final class SoundSeekBarDialogListener implements DialogInterface.OnClickListener
{

    public final SeekBar chargeVolumeBar;
    public final SeekBar theftVolumeBar;
    public final SeekBar lowBatteryVolumeBar;
    public final SeekBar plugSoundVolumeBar;

    public SoundSeekBarDialogListener(SeekBar chargeBar, SeekBar theftBar, SeekBar lowBatteryBar, SeekBar plugSoundBar)
    {
        chargeVolumeBar = chargeBar;
        theftVolumeBar = theftBar;
        lowBatteryVolumeBar = lowBatteryBar;
        plugSoundVolumeBar = plugSoundBar;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The seek bars keep their order (charge, theft, low battery, plug sound) in the handler
        // call. Reordering them would map each position to a different setting.
        SettingsActivity.SoundFragment.onSaveVolumes(chargeVolumeBar, theftVolumeBar, lowBatteryVolumeBar, plugSoundVolumeBar, dialog, which);
    }

}
