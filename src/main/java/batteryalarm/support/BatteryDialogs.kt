/*
 * Shows this app's modal dialogs on an Activity: the battery-optimization prompt, a permission
 * explanation, a notification-settings prompt and a how-to-use guide. Each public method posts
 * work through runOnUiThread to a private builder method, which skips the dialog if the activity
 * is finishing. Otherwise it builds the dialog with AlarmHelper.createDialogBuilder, shows it, and
 * then recolors its buttons. Button handlers start system settings screens, request a runtime
 * permission, or write a preference through FullBatteryAlarm.alarmState. The battery prompt's
 * "show again" preference is read only before Android 12 and is set to false by that prompt's
 * negative button.
 */
package batteryalarm.support

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.listeners.ResourceColors
import app.listeners.ResourceDrawables
import app.listeners.ResourceIdsString
import app.notify.AlarmHelper
import app.notify.Analytics
import app.notify.Logger
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solrerio.batterychargeralarm.FullBatteryAlarm

class BatteryDialogs(
    context: Activity,
    private val logger: Logger
) {

    private val activity: Activity = context

    fun showBatteryOptimizationPrompt(dialogListener: Callback) {
        // The same key is read below and written in disableBatteryOptDialog, so the two must stay
        // in step.
        val showBatteryOptDialogKey = activity.getString(ResourceIdsString.batteryOptDialogPrefKey)
        val sdk = Build.VERSION.SDK_INT
        // From Android 12 on the prompt is always shown; before that the user can turn it off.
        var shouldPrompt = sdk >= Build.VERSION_CODES.S
        // The preference defaults to true, so on older releases the prompt keeps appearing until
        // the negative button stores false.
        if (!shouldPrompt && sdk < Build.VERSION_CODES.S) {
            shouldPrompt = FullBatteryAlarm.alarmState.preferences.getBoolean(showBatteryOptDialogKey, true)
        }
        if (shouldPrompt) {
            activity.runOnUiThread { launchBatteryOptDialog(dialogListener, showBatteryOptDialogKey) }
        }
    }

    fun explainPermission(context: Activity, permission: String) {
        context.runOnUiThread { showPermissionExplanation(context, permission) }
    }

    fun showNotificationPrompt() {
        activity.runOnUiThread { showNotificationDialog() }
    }

    fun showHowToUse() {
        activity.runOnUiThread { showHowToUseDialog() }
    }

    private fun launchBatteryOptDialog(dialogListener: Callback, showBatteryOptDialogKey: String) {
        // Showing a dialog on a finishing activity can throw, so nothing is shown in that case.
        if (!activity.isFinishing) {
            val builder = AlarmHelper.createDialogBuilder(activity)

            val sdk = Build.VERSION.SDK_INT
            if (sdk >= Build.VERSION_CODES.S) {
                builder.setMessage(activity.getString(ResourceIdsString.batteryOptMessage))
            } else {
                builder.setMessage(activity.getString(ResourceIdsString.batteryOptMessageLegacy))
            }

            builder.setPositiveButton(activity.getString(ResourceIdsString.positiveButtonText)) { dialog, which ->
                requestIgnoreBatteryOptimizations(dialogListener, dialog, which)
            }
            // Only older releases get an opt-out button, matching the preference check in
            // showBatteryOptimizationPrompt; from Android 12 on, the positive button is the only
            // way out.
            if (sdk < Build.VERSION_CODES.S) {
                builder.setNegativeButton(activity.getString(ResourceIdsString.negativeButtonText)) { dialog, which ->
                    disableBatteryOptDialog(showBatteryOptDialogKey = showBatteryOptDialogKey, dialog = dialog, which = which)
                }
            }
            // From Android 12 on, back or an outside tap cannot dismiss the prompt.
            builder.setCancelable(sdk < Build.VERSION_CODES.S)

            val dialog = builder.create()
            dialog.show()
            // Buttons are looked up only after show(), because the dialog creates its views when
            // it is shown.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                AlarmHelper.resolveColor(ResourceColors.dialogButton, activity.resources)
            )
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                AlarmHelper.resolveColor(ResourceColors.dialogButton, activity.resources)
            )
        }
    }

    /**
     * Asks the system to exempt the app from battery optimizations.
     */
    private fun requestIgnoreBatteryOptimizations(dialogListener: Callback, dialog: DialogInterface, which: Int) {
        // The listener is told first, so onConfirm runs even if the settings screen then fails to
        // open.
        dialogListener.onConfirm()
        try {
            val packageName = activity.packageName
            val intent = Intent()
            intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            // The "package:" URI names this app as the one to exempt.
            intent.data = Uri.parse("package:$packageName")
            activity.startActivity(intent)
            Analytics.trackEvent()
        } catch (e: Exception) {
            FullBatteryAlarm.alarmState.logger.log("Activity bulunamadı.${e.message}")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * dialog and which are unused; they are kept so the signature matches the button listener's
     * arguments.
     */
    private fun disableBatteryOptDialog(showBatteryOptDialogKey: String, @Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        FullBatteryAlarm.alarmState.editor.putBoolean(showBatteryOptDialogKey, false)
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background, so the next showBatteryOptimizationPrompt call already sees false.
        FullBatteryAlarm.alarmState.editor.apply()
        activity.runOnUiThread { showInfoToast() }
    }

    private fun showInfoToast() {
        // The long toast shows a label followed by three settings-path strings joined with " - ".
        Toast.makeText(activity, "${activity.getString(ResourceIdsString.settingsPathLabel)}: ${activity.getString(ResourceIdsString.settingsPathFirst)} - ${activity.getString(ResourceIdsString.settingsPathSecond)} - ${activity.getString(ResourceIdsString.settingsPathThird)}", Toast.LENGTH_LONG).show()
    }

    /**
     * This uses the Activity that is passed in, not the activity field, for the dialog, its
     * resources and the permission request.
     */
    private fun showPermissionExplanation(context: Activity, permission: String) {
        if (!context.isFinishing) {
            val builder = AlarmHelper.createDialogBuilder(context)
            builder.setTitle(context.getString(ResourceIdsString.permissionDialogTitle))
            // Only POST_NOTIFICATIONS gets its own message; any other permission gets the generic
            // text.
            if (permission == Manifest.permission.POST_NOTIFICATIONS) {
                builder.setMessage(context.getString(ResourceIdsString.notificationPermissionMessage))
            } else {
                builder.setMessage(context.getString(ResourceIdsString.permissionMessage))
            }
            builder.setPositiveButton(context.getString(ResourceIdsString.positiveButtonText)) { dialog, which ->
                requestNotificationPermission(permission = permission, context = context, dialog = dialog, which = which)
            }
            // The dialog cannot be cancelled, so the user must press the positive button, which is
            // the only route to requestPermissions.
            builder.setCancelable(false)
            builder.setIcon(
                AlarmHelper.loadDrawable(android.R.drawable.ic_menu_help, context.resources)
            )
            val dialog = builder.create()
            dialog.show()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                AlarmHelper.resolveColor(ResourceColors.dialogButton, context.resources)
            )
            logger.log("Permission explanation is showed.")
        }
    }

    private fun requestNotificationPermission(permission: String, context: Activity, @Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. For other permissions, or
        // on older releases, the button just closes the dialog. The result comes back to the
        // activity with request code 4.
        if (permission == Manifest.permission.POST_NOTIFICATIONS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 4)
        }
    }

    private fun showHowToUseDialog() {
        if (!activity.isFinishing) {
            val builder = AlarmHelper.createDialogBuilder(activity)
            // The icon variant is chosen to match the current light or dark theme.
            if (AlarmHelper.isDarkTheme(activity)) {
                builder.setIcon(AlarmHelper.loadDrawable(ResourceDrawables.helpIconDark, activity.resources))
            } else {
                builder.setIcon(AlarmHelper.loadDrawable(ResourceDrawables.helpIconLight, activity.resources))
            }

            // Five text resources are joined into one message, with a blank line between
            // paragraphs.
            builder.setMessage("${activity.getString(ResourceIdsString.howToUseFirst)}\n\n${activity.getString(ResourceIdsString.howToUseSecond)}\n\n${activity.getString(
                ResourceIdsString.howToUseThird)}\n\n${activity.getString(ResourceIdsString.howToUseFourth)}\n\n${activity.getString(ResourceIdsString.howToUseFifth)}")
            builder.setTitle(activity.getString(ResourceIdsString.howToUseTitle))
            // A null listener means the button only dismisses the dialog.
            builder.setPositiveButton(activity.getString(ResourceIdsString.positiveButtonText), null)
            builder.setCancelable(true)
            val dialog = builder.create()
            dialog.show()

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                AlarmHelper.resolveColor(ResourceColors.dialogButton, activity.resources)
            )

            // Logs through the shared alarmState logger, not the logger passed to this class.
            FullBatteryAlarm.alarmState.logger.log("howtouse girildi.")
        }
    }

    private fun showNotificationDialog() {
        if (!activity.isFinishing) {
            val builder = AlarmHelper.createDialogBuilder(activity)
            builder.setMessage(activity.getString(ResourceIdsString.notificationPermissionMessage))
            builder.setPositiveButton(activity.getString(ResourceIdsString.positiveButtonText)) { dialog, which ->
                openNotificationSettings(dialog, which)
            }
            builder.setCancelable(false)
            val dialog = builder.create()
            dialog.show()
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                AlarmHelper.resolveColor(ResourceColors.dialogButton, activity.resources)
            )
        }
    }

    /**
     * The app notification settings action and its package extra are used only on API 26 and up;
     * on older releases no screen is opened.
     */
    private fun openNotificationSettings(@Suppress("UNUSED_PARAMETER") dialog: DialogInterface, @Suppress("UNUSED_PARAMETER") which: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FLAG_ACTIVITY_NEW_TASK opens the settings screen in its own task, apart from this
            // activity.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            ContextCompat.startActivity(activity, intent, null)
            Analytics.trackEvent()
        }
        // The activity finishes on every release, whether or not settings were opened.
        activity.finish()
    }

    /**
     * The battery-optimization prompt calls onConfirm when its positive button is pressed, before
     * it tries to open the exemption request.
     */
    interface Callback {
        fun onConfirm()
    }
}
