package app.listeners;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Dialog button adapter that saves a mute range read from the start and end hour pickers through
 * SoundFragment.onSaveMuteRange.
 */
public final class SoundPickerDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * The pickers are held by reference, so their values are read when the button is clicked, not
	 * when this listener is built.
	 */
	public final NumberPicker                      startPicker, endPicker;
	public final SettingsActivity.SoundFragment            fragment;
	public final Preference                        preference;
	
	public SoundPickerDialogListener(
											 NumberPicker startPicker, NumberPicker endPicker,
											 SettingsActivity.SoundFragment fragment, Preference preference
									)
	{
		this.startPicker = startPicker;
		this.endPicker = endPicker;
		this.fragment = fragment;
		this.preference = preference;
	}
	
	/**
	 * This method will be invoked when a button in
	 * the dialog is clicked.
	 *
	 * @param dialog The dialog that received the
	 *               click.
	 * @param which  The button that was clicked (e.g.
	 *               {@link
	 *               DialogInterface#BUTTON1}) or the
	 *               position of the item clicked.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// The start picker is passed before the end picker, matching the constructor. Swapping
		// them would swap the two fields.
		SettingsActivity.SoundFragment.onSaveMuteRange(
				startPicker, endPicker, fragment, preference, dialog, which
													  );
	}
}
