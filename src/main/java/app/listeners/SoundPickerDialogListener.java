package app.listeners;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import androidx.preference.Preference;

import com.solrerio.batterychargeralarm.SettingsActivity;

/**
 * Dialog button adapter that saves a mute range read from the minute and hour pickers through
 * SoundFragment.onSaveMuteRange.
 */
public final class SoundPickerDialogListener implements DialogInterface.OnClickListener
{
	/**
	 * The pickers are held by reference, so their values are read when the button is clicked, not
	 * when this listener is built.
	 */
	public final NumberPicker                      minutePicker, hourPicker;
	public final SettingsActivity.SoundFragment            fragment;
	public final Preference                        preference;
	
	public SoundPickerDialogListener(
											 NumberPicker minutePicker, NumberPicker hourPicker,
											 SettingsActivity.SoundFragment fragment, Preference preference
									)
	{
		this.minutePicker = minutePicker;
		this.hourPicker = hourPicker;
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
		// The minute picker is passed before the hour picker, matching the constructor. Swapping
		// them would swap the two fields.
		SettingsActivity.SoundFragment.onSaveMuteRange(
				minutePicker, hourPicker, fragment, preference, dialog, which
													  );
	}
}
