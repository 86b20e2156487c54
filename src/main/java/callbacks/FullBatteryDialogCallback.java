package callbacks;

/**
 * Work run when a FullBatteryAlarm dialog is cancelled through FullBatteryDialogListener.
 */
public interface FullBatteryDialogCallback
{
	/**
	 * runCancelCallback calls this after it has already dismissed the dialog.
	 */
	void onCancel();
}
