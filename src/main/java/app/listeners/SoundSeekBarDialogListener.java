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

    public final SeekBar seekBar1;
    public final SeekBar seekBar2;
    public final SeekBar seekBar3;
    public final SeekBar seekBar4;

    public SoundSeekBarDialogListener(SeekBar sb1, SeekBar sb2, SeekBar sb3, SeekBar sb4)
    {
        seekBar1 = sb1;
        seekBar2 = sb2;
        seekBar3 = sb3;
        seekBar4 = sb4;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The seek bars keep their order 1 to 4 in the handler call. Reordering them would map
        // each position to a different setting.
        SettingsActivity.SoundFragment.handleSeekBarDialogClick(seekBar1, seekBar2, seekBar3, seekBar4, dialog, which);
    }

}
