/*
 * Hosts the app's settings as one activity that shows a header screen of the main options and
 * swaps in one preference screen per section, keeping each opened section on the fragment back
 * stack so Up and Back return to the header. Every screen extends SectionFragment, which loads the
 * screen's XML, keeps the shared preferences in prefs, then calls setupPreferences to attach
 * listener objects to the entries. Each handler checks the new value, writes any related keys, and
 * calls refreshService or a BatteryService start method when the battery service must pick up the
 * change. onResume calls refreshSummaries, so summaries and enabled states also follow values
 * changed outside the screen, for example by the tone picker or PasswordScreen. Beyond one screen,
 * the shared state is the password gate in onCreate, the static vibrateEnabled flag and the keys
 * the service reads.
 */
package com.solrerio.batterychargeralarm

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.IntentCompat
import androidx.core.os.LocaleListCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.listeners.ConnectionSoundClickListener
import app.listeners.ConnectionSoundOptionClickListener
import app.listeners.ConnectionSoundSelectListener
import app.listeners.ConnectionSoundToggleListener
import app.listeners.ConnectionSoundUnplugSelectListener
import app.listeners.ConnectionSoundValueListener
import app.listeners.HeaderCheckClickListener
import app.listeners.HeaderClickListener
import app.listeners.HeaderFragmentDialogListener
import app.listeners.HeaderFragmentPreferenceChangeListener
import app.listeners.HeaderFragmentPreferenceListener
import app.listeners.HeaderFragmentRunnable
import app.listeners.HeaderListChangeListener
import app.listeners.HeaderPreferenceChangeListener
import app.listeners.HeaderSettingsChangeListener
import app.listeners.HeaderToggleClickListener
import app.listeners.LowBatteryAlarmCheckListener
import app.listeners.LowBatteryAlarmClickTask
import app.listeners.LowBatteryAlarmFragmentClickListener
import app.listeners.LowBatteryAlarmFragmentPreferenceListener
import app.listeners.LowBatteryAlarmToggleListener
import app.listeners.NotificationCheckBoxClickListener
import app.listeners.NotificationCheckBoxDialogListener
import app.listeners.NotificationDialogClickListener
import app.listeners.NotificationFragmentDialogListener
import app.listeners.NotificationFragmentRunnable
import app.listeners.NotificationFragmentTask
import app.listeners.NotificationPreferenceChangeListener
import app.listeners.NotificationRadioClickListener
import app.listeners.NotificationRadioOffClickListener
import app.listeners.OtherSettingsChangeListener
import app.listeners.OtherSettingsClickListener
import app.listeners.OtherSettingsLocaleSettingsListener
import app.listeners.OtherSettingsPreferenceChangeListener
import app.listeners.OtherSettingsValueListener
import app.listeners.ResourceIdsRaw
import app.listeners.ResourceIdsString
import app.listeners.SecurityCheckBoxListener
import app.listeners.SecurityClickListener
import app.listeners.SecurityDialogCancelListener
import app.listeners.SecurityDialogClickListener
import app.listeners.SecurityFragmentCheckTask
import app.listeners.SecurityToggleListener
import app.listeners.SettingsActivityFragmentListener
import app.listeners.SettingsActivityRunnable
import app.listeners.SoundFragmentChangeListener
import app.listeners.SoundFragmentCheckListener
import app.listeners.SoundFragmentClickListener
import app.listeners.SoundFragmentPreferenceListener
import app.listeners.SoundFragmentPreferenceRunnable
import app.listeners.SoundFragmentRunnable
import app.listeners.SoundFragmentToggleListener
import app.listeners.SoundPickerDialogListener
import app.listeners.SoundPreferenceClickListener
import app.listeners.SoundQuietHoursClickListener
import app.listeners.SoundSeekBarDialogListener
import app.listeners.TheftAlarmClickListener
import app.listeners.TheftAlarmOptionClickListener
import app.listeners.WatchAlarmChangeListener
import app.listeners.WatchAlarmClickListener
import app.listeners.WatchAlarmOptionClickListener
import app.listeners.WatchAlarmSwitchClickListener
import app.listeners.WatchAlarmToggleClickListener
import app.notify.AlarmHelper
import app.notify.Logger
import app.wear.WearAppDetectTask
import com.solrerio.batterychargeralarm.services.BatteryService
import com.solrerio.batterychargeralarm.settings.FbtaMusicPickerActivity
import kotlin.math.roundToInt

/**
 * Settings screen: the header list of the main options and links to one preference screen per
 * section. Every handler is a static method that the adapters in app.listeners call.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // setTheme has to run before super.onCreate, which builds the window and restores
        // fragments with whatever theme is set at that moment.
        setTheme(AlarmHelper.getActivityTheme(this))
        super.onCreate(savedInstanceState)
        // The settings password is asked once per opening; PasswordScreen starts this screen
        // again after the right password.
        if (savedInstanceState == null && isSettingsPasswordOn(this) && !PasswordScreen.passwordVerified) {
            // Only a fresh start is gated, because savedInstanceState is non-null after a rotation
            // or process restore. The extra marks the check as one for the settings menu. finish
            // and return stop this unverified instance before any fragment is added.
            startActivity(Intent(this, PasswordScreen::class.java).putExtra("PasswordForSettingsMenu", true))
            finish()
            return
        }
        // Cleared straight away, so one successful check covers only this opening and the next
        // opening of the settings asks again.
        PasswordScreen.passwordVerified = false
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Added on every creation, since the fragment manager does not keep listeners across
        // recreation. The header fragment, in contrast, is added only on a fresh start, because
        // the manager restores its own fragments and back stack.
        supportFragmentManager.addOnBackStackChangedListener(SettingsActivityFragmentListener(this))
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, HeaderFragment())
                .commit()
        }
        // Posted to the main looper, so it runs after onCreate returns and after the committed
        // header transaction has run.
        Handler(Looper.getMainLooper()).post(SettingsActivityRunnable(this))
    }

    /**
     * Up pops one section off the back stack back to the header. At the header, with an empty back
     * stack, it closes the activity. Returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
        return true
    }

    /**
     * Base of the section screens: loads the section's XML, keeps the shared preferences and
     * opens the tone picker for the tone entries, storing the chosen tone under the entry's key.
     */
    abstract class SectionFragment(private val xmlRes: Int) : PreferenceFragmentCompat() {
        /**
         * Assigned in onCreatePreferences before setupPreferences runs. Reading it earlier throws,
         * because it is lateinit. Every handler of a section reads and writes through this one
         * object.
         */
        lateinit var prefs: SharedPreferences
        /**
         * Key of the entry whose tone picker is open, or null when no pick is pending. It is saved
         * in onSaveInstanceState and restored in onCreatePreferences, so a result delivered after
         * the fragment was recreated still lands under the right key.
         */
        private var toneKey: String? = null
        /**
         * Registered in a field initializer, which runs while the fragment is constructed.
         * registerForActivityResult must be called before the fragment reaches the created state.
         * Each fragment instance has exactly one launcher, so only one pick can be pending at a
         * time.
         */
        private val tonePicker =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onToneResult(it) }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(xmlRes, rootKey)
            // Taken after setPreferencesFromResource, so the preference manager is set up when the
            // shared preferences are read.
            prefs = preferenceManager.sharedPreferences!!
            // Picks up a pick that was left pending when the fragment was recreated while the
            // picker was open. On a first creation the bundle is null and no pick is pending.
            toneKey = savedInstanceState?.getString(TONE_KEY_STATE)
            // Listeners are attached last, because the subclasses' setupPreferences look up
            // entries from the loaded XML and use prefs.
            setupPreferences()
        }

        override fun onSaveInstanceState(outState: Bundle) {
            super.onSaveInstanceState(outState)
            outState.putString(TONE_KEY_STATE, toneKey)
        }

        override fun onResume() {
            super.onResume()
            // Runs on every return to the screen, including after the tone picker, PasswordScreen
            // or a system settings page closes. Values changed there show up in the summaries.
            refreshSummaries()
        }

        abstract fun setupPreferences()

        /**
         * Empty by default. Sections override it to redraw summaries and enabled states from the
         * stored values.
         */
        open fun refreshSummaries() {
        }

        /**
         * Called only after a picked tone and its title are stored. Subclasses override it to
         * switch related options on before redrawing.
         */
        open fun onTonePicked(key: String) {
            refreshSummaries()
        }

        /**
         * Looks an entry up by the string resource of its key. The !! throws when the loaded XML
         * has no entry with that key, so the key resources and the XML files must match.
         */
        fun <T : Preference> pref(keyRes: Int): T = findPreference(getString(keyRes))!!

        fun key(keyRes: Int): String = getString(keyRes)

        /**
         * Stores the key before launching, so onToneResult knows where to put the result. The
         * picker starts on the tone stored under the key, or on defaultUri when none is stored.
         * Returning true marks the click as handled.
         */
        fun openTonePicker(key: String, title: CharSequence?, defaultUri: String): Boolean {
            toneKey = key
            tonePicker.launch(
                Intent(requireContext(), FbtaMusicPickerActivity::class.java)
                    .putExtra("ump_window_title", title?.toString())
                    .putExtra("ump_current_uri", Uri.parse(prefs.getString(key, defaultUri)))
            )
            return true
        }

        /**
         * The title sits next to the tone under the key plus TONE_TITLE_SUFFIX: a tone under key k
         * has its title under kTitle. A missing or empty title, as stored when the picker returned
         * none, shows the default-tone text.
         */
        fun toneTitle(key: String): String =
            prefs.getString(key + TONE_TITLE_SUFFIX, null)?.takeIf { it.isNotEmpty() }
                ?: getString(R.string.settings_tone_default)

        /**
         * Handles the picker's result. The pending key is taken and cleared first, so a cancelled
         * or empty result also ends the pick and a later result cannot reuse the key.
         */
        private fun onToneResult(result: ActivityResult) {
            // No pending key means this instance started no pick, or the result was already
            // handled.
            val key = toneKey ?: return
            toneKey = null
            val data = result.data
            // A cancel or a missing result Intent leaves the stored tone as it was.
            if (result.resultCode != Activity.RESULT_OK || data == null) {
                return
            }
            // A result without ump_selected_uri also leaves the stored tone unchanged.
            val uri = IntentCompat.getParcelableExtra(data, "ump_selected_uri", Uri::class.java) ?: return
            // The Uri and its title go into one edit, so the summary never pairs a new tone with
            // an old title. A missing title is stored as an empty string, which toneTitle turns
            // into the default title.
            prefs.edit()
                .putString(key, uri.toString())
                .putString(key + TONE_TITLE_SUFFIX, data.getStringExtra("ump_selected_title") ?: "")
                .apply()
            // apply updates the in-memory preferences at once, so the overrides already read the
            // new tone.
            onTonePicked(key)
        }
    }

    /**
     * Header screen with the charge limit, the low-battery level, the temperature limit, the
     * feature switches and one entry per section. onOpenSection opens the section fragment that an
     * entry names.
     */
    class HeaderFragment : SectionFragment(R.xml.settings_header) {
        override fun setupPreferences() {
            // SimpleSummaryProvider shows the label of the selected list entry as the summary.
            val limit = pref<ListPreference>(ResourceIdsString.batteryLimitKey)
            limit.onPreferenceChangeListener = HeaderSettingsChangeListener(this, limit)
            limit.summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            val low = pref<ListPreference>(ResourceIdsString.lowBatteryLevelKey)
            low.onPreferenceChangeListener = HeaderListChangeListener(low, this)
            low.summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            val temperature = pref<ListPreference>(ResourceIdsString.temperatureLimitKey)
            temperature.onPreferenceChangeListener = HeaderPreferenceChangeListener(this)
            // The summary is the stored value, a space and the unit of the current temperature
            // setting. For example, value 45 with the unit set to Celsius shows "45 " followed by
            // the Celsius unit string.
            temperature.summaryProvider = Preference.SummaryProvider<ListPreference> { temperatureText(this, it.value) }
            // The low-battery alarm and the temperature warning: the status flags the service reads.
            findPreference<CheckBoxPreference>("LowBatteryStatus")!!.setOnPreferenceChangeListener { _, on ->
                onFeatureToggle(requireContext(), "LowBatteryServiceWorking", on == true) {
                    // Called only when the box is being turned on and the service exists. A
                    // newValue that is not Boolean true counts as off.
                    BatteryService.startLowBattery(it)
                }
            }
            // Same pattern as the low-battery box. Turning it off clears
            // TemperatureServiceWorking. Turning it on starts the temperature check in a running
            // service, passing the service's current logger.
            findPreference<CheckBoxPreference>("TemperatureServiceStatus")!!.setOnPreferenceChangeListener { _, on ->
                onFeatureToggle(requireContext(), "TemperatureServiceWorking", on == true) {
                    BatteryService.startTemperature(it, BatteryService.logger)
                }
            }
            // Click listeners run after the box has already toggled, so the handlers read the new
            // state from isChecked.
            val autoStart = pref<CheckBoxPreference>(R.string.settings_key_auto_start)
            autoStart.onPreferenceClickListener = HeaderCheckClickListener(this, autoStart)
            pref<CheckBoxPreference>(ResourceIdsString.autoEnableAlarmKey).onPreferenceClickListener =
                HeaderClickListener(this)
            // The listener gets the box itself, so onThiefAlarmToggle can check its new state.
            val thief = pref<CheckBoxPreference>(ResourceIdsString.thiefAlarmWithChargeKey)
            thief.onPreferenceClickListener = HeaderToggleClickListener(thief, this)
            pref<CheckBoxPreference>(ResourceIdsString.loggingEnabledKey).onPreferenceChangeListener =
                HeaderFragmentPreferenceChangeListener()
            // All section entries share one handler class. onOpenSection creates the fragment
            // class named by each entry's fragment attribute in the XML.
            for (section in SECTION_KEYS) {
                pref<Preference>(section).onPreferenceClickListener = HeaderFragmentPreferenceListener(this)
            }
        }

        companion object {
            @JvmStatic
            fun onBatteryLevelChange(
                fragment: HeaderFragment, listPreference: ListPreference, preference: Preference, newValue: Any?
            ): Boolean {
                // A value that is not a numeric string is refused outright.
                val level = (newValue as? String)?.toIntOrNull() ?: return false
                // The charge limit must stay strictly above the stored low-battery level, which
                // defaults to "0". With a low level of 20, a limit of 20 is refused and 21 is
                // accepted. Returning false keeps the old value.
                val lowLevel = fragment.prefs.getString(fragment.key(ResourceIdsString.lowBatteryLevelKey), "0")!!.toInt()
                if (level <= lowLevel) {
                    toast(fragment.requireContext(), R.string.settings_low_battery_refused)
                    return false
                }
                return true
            }

            @JvmStatic
            fun onLowBatteryChange(
                listPreference: ListPreference, fragment: HeaderFragment, preference: Preference, newValue: Any?
            ): Boolean {
                // The mirror of onBatteryLevelChange. The low level must stay strictly below the
                // stored limit, which defaults to "100". With a limit of 80, a low level of 80 is
                // refused and 79 is accepted.
                val level = (newValue as? String)?.toIntOrNull() ?: return false
                val limit = fragment.prefs.getString(fragment.key(ResourceIdsString.batteryLimitKey), "100")!!.toInt()
                if (level >= limit) {
                    toast(fragment.requireContext(), R.string.settings_low_battery_refused)
                    return false
                }
                return true
            }

            @JvmStatic
            fun onTemperatureChange(fragment: HeaderFragment, preference: Preference, newValue: Any?): Boolean {
                val limit = (newValue as? String)?.toIntOrNull() ?: return false
                // The allowed span is the same in both units, with both ends inclusive: 20..60 in
                // Celsius, and in Fahrenheit 20·9/5+32 = 68 to 60·9/5+32 = 140. For example, 65 is
                // refused in Celsius and accepted in Fahrenheit.
                val range = if (isFahrenheit(fragment.requireContext(), fragment.prefs)) 68..140 else 20..60
                if (limit !in range) {
                    toast(fragment.requireContext(), R.string.settings_temperature_refused)
                    return false
                }
                // A new limit arms the warning again.
                fragment.prefs.edit().putBoolean("temperature_can_show", true).apply()
                return true
            }

            @JvmStatic
            fun onAutoStartChange(fragment: HeaderFragment, checkBox: CheckBoxPreference, preference: Preference): Boolean {
                // isChecked already holds the new state here, because the box toggles before click
                // listeners run.
                setAutoStart(fragment, checkBox.isChecked)
                return true
            }

            @JvmStatic
            fun onAutoEnableChange(fragment: HeaderFragment, preference: Preference): Boolean {
                // The service looks at auto-enable only while auto start is on.
                if ((preference as CheckBoxPreference).isChecked) {
                    // Turning auto-enable on also turns auto start on, both on screen and in the
                    // stored flags. Turning auto-enable off leaves auto start alone.
                    val autoStart = fragment.pref<CheckBoxPreference>(R.string.settings_key_auto_start)
                    if (!autoStart.isChecked) {
                        autoStart.isChecked = true
                        setAutoStart(fragment, true)
                    }
                }
                return true
            }

            @JvmStatic
            fun onThiefAlarmToggle(checkBox: CheckBoxPreference, fragment: HeaderFragment, preference: Preference): Boolean {
                // Acts only when the box was just checked and no password is stored. Posting the
                // task lets the click finish first.
                if (checkBox.isChecked && fragment.prefs.getString("password", "")!!.isEmpty()) {
                    Handler(Looper.getMainLooper()).post(HeaderFragmentRunnable(fragment))
                }
                return true
            }

            @JvmStatic
            fun onShowPasswordDialog(fragment: HeaderFragment) {
                // The caller may run after the fragment has left its activity or while the
                // activity is finishing. In those cases no dialog is shown.
                val activity = fragment.activity ?: return
                if (activity.isFinishing) {
                    return
                }
                AlarmHelper.createDialogBuilder(activity)
                    .setMessage(activity.getString(R.string.settings_password_suggestion))
                    .setPositiveButton(activity.getString(ResourceIdsString.ok), HeaderFragmentDialogListener(fragment))
                    .setNegativeButton(activity.getString(ResourceIdsString.cancel), null)
                    .show()
            }

            @JvmStatic
            fun onPasswordDialogPositive(fragment: HeaderFragment, dialog: DialogInterface, which: Int) {
                // Marks the password as enabled before PasswordScreen opens. When the user comes
                // back without saving one, SecurityFragment.refreshSummaries switches it off
                // again.
                fragment.prefs.edit().putBoolean(fragment.key(R.string.settings_key_password_enabled), true).apply()
                openPasswordSetup(fragment.requireContext())
            }

            @JvmStatic
            fun onLoggingToggle(preference: Preference, newValue: Any?): Boolean {
                // A value that is not a Boolean is refused.
                val enabled = newValue as? Boolean ?: return false
                // The running service writes through its own logger, so it gets one that follows
                // the new setting.
                if (BatteryService.instance != null) {
                    // Runs only while a service instance exists. A stopped service has no logger
                    // to replace.
                    BatteryService.logger = Logger.create(preference.context.applicationContext, false, enabled)
                }
                return true
            }

            @JvmStatic
            fun onOpenSection(fragment: HeaderFragment, preference: Preference): Boolean {
                // An entry without a fragment attribute is not handled, and the method returns
                // false.
                val name = preference.fragment ?: return false
                val manager = fragment.parentFragmentManager
                // Created through the manager's fragment factory, which is also how the manager
                // recreates the section after a restore.
                val section = manager.fragmentFactory.instantiate(fragment.requireContext().classLoader, name)
                // Replaces the header in the container it occupies. The back-stack entry is named
                // after the entry's title, and handleBackStackChanged shows that name as the
                // activity title.
                manager.beginTransaction()
                    .replace(fragment.id, section)
                    .addToBackStack(preference.title?.toString())
                    .commit()
                return true
            }

            private fun setAutoStart(fragment: HeaderFragment, enabled: Boolean) {
                // will_open is written only when auto start is turned on. Turning auto start off
                // leaves that flag as it was.
                val editor = fragment.prefs.edit().putBoolean("AutoStartStatus", enabled)
                if (enabled) {
                    editor.putBoolean("will_open", true)
                }
                editor.apply()
                refreshService(fragment.requireContext())
            }

            private fun temperatureText(fragment: HeaderFragment, value: String?): String {
                val context = fragment.requireContext()
                // A missing unit setting counts as Celsius, through isFahrenheit.
                val unit = if (isFahrenheit(context, fragment.prefs)) ResourceIdsString.fahrenheitUnit else ResourceIdsString.celsiusUnit
                return (value ?: "") + " " + context.getString(unit)
            }
        }
    }

    /**
     * Charge-alarm sound section: extra time, tone, vibration, the pair of stop and delay options,
     * quiet hours and volumes. The stop box and the delay box each get a listener that holds the
     * other box of the pair.
     */
    class SoundFragment : SectionFragment(R.xml.settings_sound) {
        override fun setupPreferences() {
            val extraTime = pref<ListPreference>(ResourceIdsString.extraTimeKey)
            extraTime.onPreferenceChangeListener = SoundFragmentChangeListener(this)
            extraTime.summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            pref<Preference>(R.string.settings_key_alarm_tone).onPreferenceClickListener = SoundFragmentPreferenceListener(this)
            val vibration = pref<CheckBoxPreference>(R.string.settings_key_alarm_vibration)
            vibration.onPreferenceChangeListener = SoundFragmentCheckListener(vibration, this)
            val stop = pref<CheckBoxPreference>(R.string.settings_key_alarm_auto_stop)
            val delay = pref<CheckBoxPreference>(R.string.settings_key_alarm_delay)
            stop.onPreferenceClickListener = SoundFragmentClickListener(delay, this)
            delay.onPreferenceClickListener = SoundFragmentToggleListener(stop, this)
            val quietHours = pref<Preference>(R.string.settings_key_quiet_hours)
            quietHours.onPreferenceClickListener = SoundQuietHoursClickListener(this, quietHours)
            pref<Preference>(R.string.settings_key_volumes).onPreferenceClickListener = SoundPreferenceClickListener(this)
        }

        override fun refreshSummaries() {
            // runOnUiThread runs the task at once when called on the main thread. requireActivity
            // throws if the fragment is no longer attached.
            requireActivity().runOnUiThread(SoundFragmentRunnable(this))
        }

        companion object {
            @JvmStatic
            fun onExtraTimeChange(fragment: SoundFragment, preference: Preference, newValue: Any?): Boolean {
                // Accepts whole minutes from 0 to 240 inclusive. "0" and "240" pass, while "241",
                // "-1" or a non-number are refused with a toast.
                val minutes = (newValue as? String)?.toIntOrNull()
                if (minutes == null || minutes < 0 || minutes > 240) {
                    toast(fragment.requireContext(), R.string.settings_extra_time_refused)
                    return false
                }
                return true
            }

            @JvmStatic
            fun onOpenAlarmTonePicker(fragment: SoundFragment, preference: Preference): Boolean =
                fragment.openTonePicker(preference.key, preference.title, AlarmHelper.defaultAlarmUri)

            @JvmStatic
            fun onVibrationChange(
                checkBox: CheckBoxPreference, fragment: SoundFragment, preference: Preference, newValue: Any?
            ): Boolean {
                // Mirrors the new value into the shared static flag. A value that is not a Boolean
                // is refused and leaves the flag unchanged.
                vibrateEnabled = newValue as? Boolean ?: return false
                return true
            }

            @JvmStatic
            fun onVibrationStopToggle(checkBox: CheckBoxPreference, fragment: SoundFragment, preference: Preference): Boolean {
                // checkBox is the other option of the pair. When the clicked box ends up checked,
                // the other is cleared, so stop and delay are never both on after a click.
                uncheckOther(checkBox, preference)
                return true
            }

            @JvmStatic
            fun onVibrationDelayToggle(checkBox: CheckBoxPreference, fragment: SoundFragment, preference: Preference): Boolean {
                uncheckOther(checkBox, preference)
                return true
            }

            @JvmStatic
            fun onOpenQuietHours(fragment: SoundFragment, target: Preference, clicked: Preference): Boolean {
                val context = fragment.requireContext()
                // -1 means unset. An unset or out-of-range hour shows the fallback, 22 for the
                // start and 7 for the end.
                val start = hourPicker(context, fragment.prefs.getInt("muteAlarmStartHour", -1), 22)
                val end = hourPicker(context, fragment.prefs.getInt("muteAlarmEndHour", -1), 7)
                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.HORIZONTAL
                layout.gravity = android.view.Gravity.CENTER
                layout.addView(label(context, context.getString(R.string.settings_quiet_hours_from)))
                layout.addView(start)
                layout.addView(label(context, context.getString(R.string.settings_quiet_hours_to)))
                layout.addView(end)
                // The same listener object is given to the OK and the Clear button.
                // onSaveMuteRange tells the two apart by which. Cancel only closes the dialog.
                val listener = SoundPickerDialogListener(start, end, fragment, target)
                AlarmHelper.createDialogBuilder(context)
                    .setTitle(target.title)
                    .setView(layout)
                    .setPositiveButton(context.getString(ResourceIdsString.ok), listener)
                    .setNeutralButton(context.getString(R.string.settings_quiet_hours_clear), listener)
                    .setNegativeButton(context.getString(ResourceIdsString.cancel), null)
                    .show()
                return true
            }

            /**
             * Stores the quiet hours from the two pickers (start first, then end); the neutral
             * button turns quiet hours off. Equal hours are refused, as they would mute nothing.
             */
            @JvmStatic
            fun onSaveMuteRange(
                startPicker: NumberPicker, endPicker: NumberPicker, fragment: SoundFragment, preference: Preference,
                dialog: DialogInterface, which: Int
            ) {
                val editor = fragment.prefs.edit()
                // Clear removes both keys, which showQuietHours then reads as -1 and shows as off.
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    editor.remove("muteAlarmStartHour").remove("muteAlarmEndHour")
                } else if (startPicker.value == endPicker.value) {
                    // Returns before apply, so nothing in the editor is written and the old range
                    // stays. The dialog closes anyway, as AlertDialog buttons dismiss it.
                    toast(fragment.requireContext(), R.string.settings_quiet_hours_refused)
                    return
                } else {
                    // No order is enforced between the two hours: a start of 22 and an end of 7
                    // are stored as they are.
                    editor.putInt("muteAlarmStartHour", startPicker.value).putInt("muteAlarmEndHour", endPicker.value)
                }
                editor.apply()
                // Redraws the quiet-hours summary from the values just stored.
                fragment.requireActivity().runOnUiThread(SoundFragmentPreferenceRunnable(fragment, preference))
            }

            @JvmStatic
            fun showQuietHours(fragment: SoundFragment, preference: Preference) {
                val from = fragment.prefs.getInt("muteAlarmStartHour", -1)
                val to = fragment.prefs.getInt("muteAlarmEndHour", -1)
                // Either key unset shows the off text. Otherwise a start of 22 and an end of 7
                // show as "22:00 - 07:00".
                preference.summary = if (from == -1 || to == -1) {
                    fragment.getString(R.string.settings_quiet_hours_off)
                } else {
                    String.format("%02d:00 - %02d:00", from, to)
                }
            }

            @JvmStatic
            fun onOpenVolumes(fragment: SoundFragment, preference: Preference): Boolean {
                val context = fragment.requireContext()
                val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // Each bar runs from 0 to this device's maximum alarm-stream volume. A volume that
                // was never stored starts at that maximum.
                val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM)
                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL
                // 16 dp converted to pixels by screen density and truncated: a density of 2.75
                // gives 44 px.
                val padding = (16 * context.resources.displayMetrics.density).toInt()
                layout.setPadding(padding, padding, padding, 0)
                // One label and one bar per VOLUME_KEYS entry, in that order, so bars[0] to
                // bars[3] match the order onSaveVolumes expects.
                val bars = VOLUME_KEYS.mapIndexed { i, key ->
                    layout.addView(label(context, context.getString(VOLUME_TITLES[i])))
                    val bar = SeekBar(context)
                    bar.max = max
                    bar.progress = fragment.prefs.getInt(key, max)
                    layout.addView(bar)
                    bar
                }
                AlarmHelper.createDialogBuilder(context)
                    .setTitle(preference.title)
                    .setView(layout)
                    .setPositiveButton(
                        context.getString(ResourceIdsString.ok),
                        SoundSeekBarDialogListener(bars[0], bars[1], bars[2], bars[3])
                    )
                    .setNegativeButton(context.getString(ResourceIdsString.cancel), null)
                    .show()
                return true
            }

            /**
             * Stores the four volumes in the order charge alarm, theft alarm, low battery alarm,
             * plug sounds. The alarms never go silent: zero is stored as one.
             */
            @JvmStatic
            fun onSaveVolumes(
                chargeVolumeBar: SeekBar, theftVolumeBar: SeekBar, lowBatteryVolumeBar: SeekBar, plugSoundVolumeBar: SeekBar,
                dialog: DialogInterface, which: Int
            ) {
                // The bars carry no fragment, so the preferences are reached through the bar's
                // context.
                val editor = PreferenceManager.getDefaultSharedPreferences(chargeVolumeBar.context).edit()
                val bars = arrayOf(chargeVolumeBar, theftVolumeBar, lowBatteryVolumeBar, plugSoundVolumeBar)
                for (i in bars.indices) {
                    // Index 0 to 2 are the alarms, with a floor of 1. Index 3, the plug sounds,
                    // may be 0. For example, progress 0, 0, 5, 0 is stored as 1, 1, 5, 0.
                    val min = if (i < 3) 1 else 0
                    editor.putInt(VOLUME_KEYS[i], maxOf(min, bars[i].progress))
                }
                editor.apply()
            }

            @JvmStatic
            fun showSoundSummaries(fragment: SoundFragment) {
                // May be reached when the fragment is no longer added. pref and toneTitle need an
                // attached fragment, so in that case nothing is done.
                if (!fragment.isAdded) {
                    return
                }
                val tone = fragment.pref<Preference>(R.string.settings_key_alarm_tone)
                tone.summary = fragment.toneTitle(tone.key)
                // Refreshes the static flag from the box every time the summaries are redrawn.
                vibrateEnabled = fragment.pref<CheckBoxPreference>(R.string.settings_key_alarm_vibration).isChecked
                showQuietHours(fragment, fragment.pref(R.string.settings_key_quiet_hours))
            }

            /**
             * Offers the hours 0 to 23. A stored value outside that range, including -1 for unset,
             * shows the fallback instead.
             */
            private fun hourPicker(context: Context, stored: Int, fallback: Int): NumberPicker {
                val picker = NumberPicker(context)
                picker.minValue = 0
                picker.maxValue = 23
                picker.value = if (stored in 0..23) stored else fallback
                return picker
            }
        }
    }

    /**
     * Notification section: the battery percentage notification, its icon pack and the charge-time
     * display.
     */
    class NotificationFragment : SectionFragment(R.xml.settings_notification) {
        override fun setupPreferences() {
            val percentage = pref<CheckBoxPreference>(R.string.settings_key_battery_percentage)
            percentage.onPreferenceClickListener = NotificationCheckBoxClickListener(percentage, this)
            // The click only runs the task on the UI thread, which happens at once on the main
            // thread, and reports the click as handled.
            pref<Preference>(ResourceIdsString.iconPackKey).onPreferenceClickListener = Preference.OnPreferenceClickListener {
                requireActivity().runOnUiThread(NotificationFragmentRunnable(this))
                true
            }
            pref<CheckBoxPreference>(ResourceIdsString.showChargeTimeKey).onPreferenceChangeListener =
                NotificationPreferenceChangeListener(this)
        }

        override fun refreshSummaries() {
            // iconPackValues and iconPackEntries are parallel arrays, so a value's index gives its
            // label. A stored value missing from the values gives -1, which is clamped to the
            // first label.
            val values = resources.getStringArray(R.array.iconPackValues)
            val entries = resources.getStringArray(R.array.iconPackEntries)
            val index = values.indexOf(prefs.getString(key(ResourceIdsString.iconPackKey), values[0]))
            pref<Preference>(ResourceIdsString.iconPackKey).summary = entries[maxOf(0, index)]
        }

        companion object {
            @JvmStatic
            fun onPercentageToggle(checkBox: CheckBoxPreference, fragment: NotificationFragment, preference: Preference): Boolean {
                val context = fragment.requireContext()
                // Checking the box while the app's notifications are blocked asks first. The
                // dialog cannot be cancelled, so one of its buttons decides whether the flag is
                // stored true or false.
                if (checkBox.isChecked && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                    AlarmHelper.createDialogBuilder(context)
                        .setMessage(context.getString(R.string.settings_notifications_off))
                        .setPositiveButton(context.getString(ResourceIdsString.ok), NotificationFragmentDialogListener(fragment))
                        .setNegativeButton(context.getString(ResourceIdsString.cancel), NotificationCheckBoxDialogListener(checkBox))
                        .setCancelable(false)
                        .show()
                    return true
                }
                // Otherwise the stored flag follows the box.
                fragment.prefs.edit().putBoolean("BatteryPercentageStatus", checkBox.isChecked).apply()
                if (!checkBox.isChecked) {
                    // Turning the display off also removes the percentage notification by its id.
                    NotificationManagerCompat.from(context).cancel(PERCENTAGE_NOTIFICATION_ID)
                }
                Handler(Looper.getMainLooper()).post(NotificationFragmentTask(fragment))
                return true
            }

            @JvmStatic
            fun onPercentageCancel(checkBox: CheckBoxPreference, dialog: DialogInterface, which: Int) {
                // The box already shows checked from the click. It is unchecked here and the flag
                // is stored false, so the screen and the stored value agree.
                checkBox.isChecked = false
                PreferenceManager.getDefaultSharedPreferences(checkBox.context).edit()
                    .putBoolean("BatteryPercentageStatus", false).apply()
            }

            @JvmStatic
            fun onPercentageConfirm(fragment: NotificationFragment, dialog: DialogInterface, which: Int) {
                val context = fragment.requireContext()
                // Stored true while notifications are still blocked. The user is then sent to the
                // system page where they can be allowed.
                fragment.prefs.edit().putBoolean("BatteryPercentageStatus", true).apply()
                onShowPercentages(fragment)
                // Android 8.0 and later have a per-app notification settings page. Older versions
                // open the app details page instead.
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                } else {
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                }
                // Started only when AlarmHelper.isIntentResolvable accepts the Intent. Otherwise
                // the flag stays stored and no page opens.
                if (AlarmHelper.isIntentResolvable(context, intent)) {
                    context.startActivity(intent)
                }
            }

            @JvmStatic
            fun onShowPercentages(fragment: NotificationFragment) {
                // Uses context rather than requireContext, so a detached fragment simply returns.
                val context = fragment.context ?: return
                if (BatteryService.instance != null) {
                    BatteryService.startBatteryPercentage(context, BatteryService.logger)
                }
                refreshService(context)
            }

            @JvmStatic
            fun onShowIconStyleDialog(fragment: NotificationFragment) {
                val context = fragment.requireContext()
                val values = context.resources.getStringArray(R.array.iconPackValues)
                val entries = context.resources.getStringArray(R.array.iconPackEntries)
                val current = fragment.prefs.getString(fragment.key(ResourceIdsString.iconPackKey), values[0])
                val first = RadioButton(context)
                first.text = entries[0]
                val second = RadioButton(context)
                second.text = entries[1]
                // Any stored value other than values[1] selects the first button, including the
                // default values[0] and unknown values.
                first.isChecked = current != values[1]
                second.isChecked = current == values[1]
                // The two buttons are not in a RadioGroup, so Android does not keep them
                // exclusive. onSelectFirstOption and selectSecondOption set both buttons on each
                // click.
                first.setOnClickListener(NotificationRadioClickListener(first, second))
                second.setOnClickListener(NotificationRadioOffClickListener(first, second))
                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL
                val padding = (16 * context.resources.displayMetrics.density).toInt()
                layout.setPadding(padding, padding, padding, 0)
                layout.addView(first)
                layout.addView(second)
                AlarmHelper.createDialogBuilder(context)
                    .setTitle(context.getString(R.string.settings_icon_style))
                    .setView(layout)
                    .setPositiveButton(context.getString(ResourceIdsString.ok), NotificationDialogClickListener(first, fragment, second))
                    .setNegativeButton(context.getString(ResourceIdsString.cancel), null)
                    .show()
            }

            @JvmStatic
            fun onSelectFirstOption(firstButton: RadioButton, secondButton: RadioButton, view: View) {
                firstButton.isChecked = true
                secondButton.isChecked = false
            }

            @JvmStatic
            fun selectSecondOption(firstButton: RadioButton, secondButton: RadioButton, view: View) {
                firstButton.isChecked = false
                secondButton.isChecked = true
            }

            @JvmStatic
            fun onSaveNotificationStyle(
                firstButton: RadioButton, fragment: NotificationFragment, secondButton: RadioButton,
                dialog: DialogInterface, which: Int
            ) {
                val values = fragment.resources.getStringArray(R.array.iconPackValues)
                // Only a checked second button stores values[1]. Anything else stores values[0].
                val pack = if (secondButton.isChecked) values[1] else values[0]
                fragment.prefs.edit().putString(fragment.key(ResourceIdsString.iconPackKey), pack).apply()
                fragment.refreshSummaries()
                // With the percentage display on, it is started again in the service so the new
                // icon pack takes effect.
                if (fragment.prefs.getBoolean("BatteryPercentageStatus", false)) {
                    onShowPercentages(fragment)
                }
            }

            @JvmStatic
            fun onChargeTimeToggle(fragment: NotificationFragment, preference: Preference, newValue: Any?): Boolean {
                // A value that is not a Boolean is refused.
                if (newValue !is Boolean) {
                    return false
                }
                // Posted, so the service reads the value after it is stored.
                Handler(Looper.getMainLooper()).post(NotificationFragmentTask(fragment))
                return true
            }
        }
    }

    /**
     * Plug-in and unplug sounds: each side has a sound switch, an own-tone switch and a tone
     * entry. The tone entry opens the shared tone picker.
     */
    class ConnectionSoundFragment : SectionFragment(R.xml.settings_connection_sound) {
        override fun setupPreferences() {
            val customIn = pref<CheckBoxPreference>(ResourceIdsString.customPlugInSoundKey)
            val customOut = pref<CheckBoxPreference>(ResourceIdsString.customPlugOutSoundKey)
            // The sound switch's listener gets the matching own-tone box.
            pref<CheckBoxPreference>(ResourceIdsString.plugInSoundKey).onPreferenceChangeListener =
                ConnectionSoundToggleListener(customIn, this)
            pref<CheckBoxPreference>(ResourceIdsString.plugOutSoundKey).onPreferenceChangeListener =
                ConnectionSoundValueListener(customOut, this)
            customIn.onPreferenceClickListener = ConnectionSoundClickListener(this)
            customOut.onPreferenceClickListener = ConnectionSoundOptionClickListener(this)
            pref<Preference>(ResourceIdsString.plugInSoundUriKey).onPreferenceClickListener = ConnectionSoundSelectListener(this)
            pref<Preference>(ResourceIdsString.plugOutSoundUriKey).onPreferenceClickListener = ConnectionSoundUnplugSelectListener(this)
        }

        override fun refreshSummaries() {
            // Both sides are redrawn on each resume. The own-tone switch and the tone entry are
            // enabled only while their sound switch is on.
            updateEnabled(this, true, pref<CheckBoxPreference>(ResourceIdsString.plugInSoundKey).isChecked)
            updateEnabled(this, false, pref<CheckBoxPreference>(ResourceIdsString.plugOutSoundKey).isChecked)
        }

        override fun onTonePicked(key: String) {
            // A picked tone is used at once.
            val custom = if (key == key(ResourceIdsString.plugInSoundUriKey)) ResourceIdsString.customPlugInSoundKey
            else ResourceIdsString.customPlugOutSoundKey
            // Any key other than the plug-in tone key is taken as the unplug side.
            pref<CheckBoxPreference>(custom).isChecked = true
            refreshSummaries()
        }

        companion object {
            @JvmStatic
            fun onPlugInToggle(
                toggle: CheckBoxPreference, fragment: ConnectionSoundFragment, preference: Preference, newValue: Any?
            ): Boolean {
                // A value that is not a Boolean is refused. The enabled states follow the new
                // value at once, because the stored value changes only after this returns true.
                val enabled = newValue as? Boolean ?: return false
                updateEnabled(fragment, true, enabled)
                // Posted, so the new value is stored before the service is told to check again. If
                // the fragment is detached by then, context is null and nothing is done.
                Handler(Looper.getMainLooper()).post { fragment.context?.let { refreshService(it) } }
                return true
            }

            @JvmStatic
            fun onUnplugToggle(
                checkBox: CheckBoxPreference, fragment: ConnectionSoundFragment, preference: Preference, newValue: Any?
            ): Boolean {
                val enabled = newValue as? Boolean ?: return false
                // Same steps as onPlugInToggle, for the unplug side.
                updateEnabled(fragment, false, enabled)
                Handler(Looper.getMainLooper()).post { fragment.context?.let { refreshService(it) } }
                return true
            }

            @JvmStatic
            fun onRefreshPlugInSummary(fragment: ConnectionSoundFragment, preference: Preference): Boolean {
                // Redraws the plug-in side from the current state of its sound switch.
                updateEnabled(fragment, true, fragment.pref<CheckBoxPreference>(ResourceIdsString.plugInSoundKey).isChecked)
                return true
            }

            @JvmStatic
            fun onRefreshUnplugSummary(fragment: ConnectionSoundFragment, preference: Preference): Boolean {
                updateEnabled(fragment, false, fragment.pref<CheckBoxPreference>(ResourceIdsString.plugOutSoundKey).isChecked)
                return true
            }

            @JvmStatic
            fun onOpenPlugInTonePicker(fragment: ConnectionSoundFragment, preference: Preference): Boolean =
                fragment.openTonePicker(preference.key, preference.title, AlarmHelper.defaultAlarmUri)

            @JvmStatic
            fun onOpenUnplugTonePicker(fragment: ConnectionSoundFragment, preference: Preference): Boolean =
                fragment.openTonePicker(preference.key, preference.title, AlarmHelper.defaultAlarmUri)

            // The own-tone switch and the tone entry follow the sound switch; the entry shows the
            // tone the service will play.
            private fun updateEnabled(fragment: ConnectionSoundFragment, plugIn: Boolean, soundOn: Boolean) {
                val custom = fragment.pref<CheckBoxPreference>(
                    if (plugIn) ResourceIdsString.customPlugInSoundKey else ResourceIdsString.customPlugOutSoundKey
                )
                val tone = fragment.pref<Preference>(
                    if (plugIn) ResourceIdsString.plugInSoundUriKey else ResourceIdsString.plugOutSoundUriKey
                )
                // Disabling only greys the entries out. Their stored values stay as they are.
                custom.isEnabled = soundOn
                tone.isEnabled = soundOn
                tone.summary = if (plugIn) {
                    // The titles come from AlarmHelper, based on prefs. fragment.activity is
                    // passed as it is and is null when the fragment is detached.
                    AlarmHelper.getDefaultPlugInToneTitle(fragment.prefs, fragment.resources, fragment.activity)
                } else {
                    AlarmHelper.getUnPlugToneTitle(fragment.prefs, fragment.resources, fragment.activity)
                }
            }
        }
    }

    /**
     * Watch alarm section: on/off, tone, vibration and the stop and delay pair, set up in the same
     * way as the sound section.
     */
    class WatchAlarmFragment : SectionFragment(R.xml.settings_watch_alarm) {
        override fun setupPreferences() {
            pref<CheckBoxPreference>(ResourceIdsString.watchAlarmEnabledKey).onPreferenceClickListener = WatchAlarmClickListener(this)
            pref<Preference>(R.string.settings_key_watch_tone).onPreferenceClickListener = WatchAlarmOptionClickListener(this)
            val vibration = pref<CheckBoxPreference>(R.string.settings_key_watch_vibration)
            vibration.onPreferenceChangeListener = WatchAlarmChangeListener(vibration, this)
            val stop = pref<CheckBoxPreference>(R.string.settings_key_watch_auto_stop)
            val delay = pref<CheckBoxPreference>(R.string.settings_key_watch_delay)
            stop.onPreferenceClickListener = WatchAlarmToggleClickListener(delay, this)
            delay.onPreferenceClickListener = WatchAlarmSwitchClickListener(stop, this)
        }

        override fun refreshSummaries() {
            val tone = pref<Preference>(R.string.settings_key_watch_tone)
            tone.summary = toneTitle(tone.key)
        }

        companion object {
            @JvmStatic
            fun onWatchAlarmToggle(fragment: WatchAlarmFragment, preference: Preference): Boolean {
                // Without an AppCompatActivity, for example when detached, the click is still
                // reported as handled and nothing else runs.
                val activity = fragment.activity as? AppCompatActivity ?: return true
                if ((preference as CheckBoxPreference).isChecked) {
                    // The task logs through the shared state and waits on the watch queries, so
                    // the state is made ready first and the task runs off the main thread.
                    FullBatteryAlarm.initState(activity)
                    Thread(WearAppDetectTask(activity, Intent(activity, BatteryService::class.java))).start()
                    // A running service starts the watch alarm at once, using its current logger.
                    if (BatteryService.instance != null) {
                        BatteryService.startWatchAlarm(activity, BatteryService.logger)
                    }
                }
                // Runs for both on and off, so the service sees the new state.
                refreshService(activity)
                return true
            }

            @JvmStatic
            fun onOpenWatchTonePicker(fragment: WatchAlarmFragment, preference: Preference): Boolean =
                fragment.openTonePicker(preference.key, preference.title, AlarmHelper.defaultAlarmUri)

            @JvmStatic
            fun onWatchVibrationChange(
                checkBox: CheckBoxPreference, fragment: WatchAlarmFragment, preference: Preference, newValue: Any?
            ): Boolean = newValue is Boolean

            @JvmStatic
            fun onWatchStopToggle(checkBox: CheckBoxPreference, fragment: WatchAlarmFragment, preference: Preference): Boolean {
                // Same pairing as in the sound section: checking one of stop and delay clears the
                // other.
                uncheckOther(checkBox, preference)
                return true
            }

            @JvmStatic
            fun onWatchDelayToggle(checkBox: CheckBoxPreference, fragment: WatchAlarmFragment, preference: Preference): Boolean {
                uncheckOther(checkBox, preference)
                return true
            }
        }
    }

    /**
     * Security section: the password switch, changing the password, and the lock on opening the
     * settings.
     */
    class SecurityFragment : SectionFragment(R.xml.settings_security) {
        override fun setupPreferences() {
            val enabled = pref<CheckBoxPreference>(R.string.settings_key_password_enabled)
            enabled.onPreferenceChangeListener = SecurityToggleListener(this, enabled)
            pref<Preference>(R.string.settings_key_password_change).onPreferenceClickListener = SecurityClickListener(this)
            // The settings-lock listener gets the password box, so it can refuse the lock while
            // the password is off.
            pref<CheckBoxPreference>(R.string.settings_key_password_settings).onPreferenceChangeListener =
                SecurityCheckBoxListener(enabled)
        }

        override fun refreshSummaries() {
            // The switch shows whether a password is stored: coming back from PasswordScreen
            // without a saved password leaves it off.
            val stored = prefs.getString("password", "")!!.isNotEmpty()
            // Setting isChecked from code does not call the change listener, so it does not start
            // another password prompt.
            pref<CheckBoxPreference>(R.string.settings_key_password_enabled).isChecked = stored
            if (!stored) {
                // Without a password the settings lock is switched off too, so the screen agrees
                // with isSettingsPasswordOn.
                pref<CheckBoxPreference>(R.string.settings_key_password_settings).isChecked = false
            }
        }

        companion object {
            @JvmStatic
            fun onPasswordToggle(
                fragment: SecurityFragment, checkBox: CheckBoxPreference, preference: Preference, newValue: Any?
            ): Boolean {
                val enabled = newValue as? Boolean ?: return false
                // Turning on with no stored password refuses the change now and posts a task with
                // the box. The box becomes checked only through onPasswordConfirm.
                if (enabled && fragment.prefs.getString("password", "")!!.isEmpty()) {
                    Handler(Looper.getMainLooper()).post(SecurityFragmentCheckTask(fragment, checkBox))
                    return false
                }
                // Turning the password off removes it, so nothing asks for it any more.
                if (!enabled) {
                    // Removing the password also makes isSettingsPasswordOn false, whatever the
                    // lock switch shows.
                    fragment.prefs.edit().remove("password").apply()
                    fragment.pref<CheckBoxPreference>(R.string.settings_key_password_settings).isChecked = false
                }
                return true
            }

            @JvmStatic
            fun onShowPasswordDialog(fragment: SecurityFragment, checkBox: CheckBoxPreference) {
                // Same guard as the header's dialog: no dialog once the fragment has left its
                // activity or the activity is finishing.
                val activity = fragment.activity ?: return
                if (activity.isFinishing) {
                    return
                }
                AlarmHelper.createDialogBuilder(activity)
                    .setMessage(activity.getString(R.string.settings_password_needed))
                    .setPositiveButton(activity.getString(ResourceIdsString.ok), SecurityDialogClickListener(checkBox, fragment))
                    .setNegativeButton(activity.getString(ResourceIdsString.cancel), SecurityDialogCancelListener(checkBox))
                    .setCancelable(false)
                    .show()
            }

            @JvmStatic
            fun onPasswordConfirm(checkBox: CheckBoxPreference, fragment: SecurityFragment, dialog: DialogInterface, which: Int) {
                // Checked before PasswordScreen opens. If no password gets saved, refreshSummaries
                // unchecks it on return.
                checkBox.isChecked = true
                openPasswordSetup(fragment.requireContext())
            }

            @JvmStatic
            fun onPasswordCancel(checkBox: CheckBoxPreference, dialog: DialogInterface, which: Int) {
                checkBox.isChecked = false
            }

            @JvmStatic
            fun onOpenPasswordSetup(fragment: SecurityFragment, preference: Preference): Boolean {
                openPasswordSetup(fragment.requireContext())
                return true
            }

            @JvmStatic
            fun onPasswordSwitch(checkBox: CheckBoxPreference, preference: Preference, newValue: Any?): Boolean {
                val enabled = newValue as? Boolean ?: return false
                // The settings lock can be turned on only while the password box is checked.
                // Turning it off is accepted whenever the value is a Boolean.
                if (enabled && !checkBox.isChecked) {
                    toast(preference.context, R.string.settings_password_settings_refused)
                    return false
                }
                return true
            }
        }
    }

    /**
     * Low-battery alarm section. Its tone, vibration and stop options apply only while the full
     * alarm is on.
     */
    class LowBatteryAlarmFragment : SectionFragment(R.xml.settings_low_battery) {
        override fun setupPreferences() {
            pref<CheckBoxPreference>(ResourceIdsString.lowBatteryFullAlarmKey).onPreferenceClickListener =
                LowBatteryAlarmFragmentPreferenceListener(this)
            pref<Preference>(R.string.settings_key_low_tone).onPreferenceClickListener = LowBatteryAlarmFragmentClickListener(this)
            val vibration = pref<CheckBoxPreference>(R.string.settings_key_low_vibration)
            vibration.onPreferenceChangeListener = LowBatteryAlarmCheckListener(vibration, this)
            val stop = pref<CheckBoxPreference>(R.string.settings_key_low_auto_stop)
            val delay = pref<CheckBoxPreference>(R.string.settings_key_low_delay)
            stop.onPreferenceClickListener = LowBatteryAlarmClickTask(delay, this)
            delay.onPreferenceClickListener = LowBatteryAlarmToggleListener(stop, this)
        }

        override fun refreshSummaries() {
            // Reuses the toggle handler to set the enabled states and the tone summary from the
            // current box.
            onLowAlarmToggle(this, pref(ResourceIdsString.lowBatteryFullAlarmKey))
        }

        companion object {
            @JvmStatic
            fun onLowAlarmToggle(fragment: LowBatteryAlarmFragment, preference: Preference): Boolean {
                // Tone, vibration and stop options belong to the full alarm only.
                val fullAlarm = (preference as CheckBoxPreference).isChecked
                // With the full alarm off, the four entries are greyed out but keep their stored
                // values.
                for (key in intArrayOf(
                    R.string.settings_key_low_tone, R.string.settings_key_low_vibration,
                    R.string.settings_key_low_auto_stop, R.string.settings_key_low_delay
                )) {
                    fragment.pref<Preference>(key).isEnabled = fullAlarm
                }
                val tone = fragment.pref<Preference>(R.string.settings_key_low_tone)
                tone.summary = fragment.toneTitle(tone.key)
                return true
            }

            @JvmStatic
            fun onOpenLowTonePicker(fragment: LowBatteryAlarmFragment, preference: Preference): Boolean =
                fragment.openTonePicker(preference.key, preference.title, AlarmHelper.defaultAlarmUri)

            @JvmStatic
            fun onLowVibrationChange(
                checkBox: CheckBoxPreference, fragment: LowBatteryAlarmFragment, preference: Preference, newValue: Any?
            ): Boolean = newValue is Boolean

            @JvmStatic
            fun onStopLowBatteryToggle(checkBox: CheckBoxPreference, fragment: LowBatteryAlarmFragment, preference: Preference): Boolean {
                // Checking one of stop and delay clears the other, as in the sound section.
                uncheckOther(checkBox, preference)
                return true
            }

            @JvmStatic
            fun onDelayLowAlarmToggle(checkBox: CheckBoxPreference, fragment: LowBatteryAlarmFragment, preference: Preference): Boolean {
                uncheckOther(checkBox, preference)
                return true
            }
        }
    }

    /**
     * Theft alarm section: a switch for the loud alarm and its tone entry.
     */
    class TheftAlarmFragment : SectionFragment(R.xml.settings_theft_alarm) {
        override fun setupPreferences() {
            pref<CheckBoxPreference>(ResourceIdsString.loudAlarmEnabledKey).onPreferenceClickListener = TheftAlarmClickListener(this)
            pref<Preference>(ResourceIdsString.loudAlarmUriKey).onPreferenceClickListener = TheftAlarmOptionClickListener(this)
        }

        override fun refreshSummaries() {
            // The toggle handler enables the tone entry only while the switch is on and refreshes
            // the tone title.
            onTheftAlarmToggle(this, pref(ResourceIdsString.loudAlarmEnabledKey))
        }

        override fun onTonePicked(key: String) {
            // Picking a tone also turns the loud alarm on. refreshSummaries then enables the tone
            // entry.
            pref<CheckBoxPreference>(ResourceIdsString.loudAlarmEnabledKey).isChecked = true
            refreshSummaries()
        }

        companion object {
            @JvmStatic
            fun onTheftAlarmToggle(fragment: TheftAlarmFragment, preference: Preference): Boolean {
                val tone = fragment.pref<Preference>(ResourceIdsString.loudAlarmUriKey)
                tone.isEnabled = (preference as CheckBoxPreference).isChecked
                // requireActivity throws when the fragment is detached. This runs from onResume or
                // from a click, while it is attached.
                tone.summary = AlarmHelper.getLoudAlarmToneTitle(fragment.prefs, fragment.resources, fragment.requireActivity())
                return true
            }

            @JvmStatic
            fun onOpenLoudTonePicker(fragment: TheftAlarmFragment, preference: Preference): Boolean {
                // The picker's default start selection is the bundled loud alarm tone, addressed
                // by a resource Uri in this app's package.
                val defaultTone = AlarmHelper.buildResourceUri(fragment.requireContext().packageName, ResourceIdsRaw.loudAlarmTone)
                return fragment.openTonePicker(preference.key, preference.title, defaultTone.toString())
            }
        }
    }

    /**
     * Other settings: temperature unit, language, theme and a service restart.
     */
    class OtherFragment : SectionFragment(R.xml.settings_other) {
        override fun setupPreferences() {
            pref<ListPreference>(ResourceIdsString.temperatureUnitKey).onPreferenceChangeListener = OtherSettingsChangeListener(this)
            val language = pref<ListPreference>(R.string.settings_key_language)
            val appLocale = pref<Preference>(R.string.settings_key_app_locale)
            // Android 13 (Tiramisu) and later have a system page for per-app languages, so the
            // entry to it is shown. On older versions it is hidden and the list entry takes
            // another listener.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                language.onPreferenceChangeListener = OtherSettingsPreferenceChangeListener()
                appLocale.onPreferenceClickListener = OtherSettingsLocaleSettingsListener(this)
            } else {
                language.onPreferenceChangeListener = OtherSettingsValueListener(this)
                appLocale.isVisible = false
            }
            // A theme change recreates the activity, posted so the new value is stored first.
            // onCreate then applies AlarmHelper.getActivityTheme again before the window is built.
            pref<ListPreference>(ResourceIdsString.themeKey).onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { _, _ ->
                    Handler(Looper.getMainLooper()).post { activity?.recreate() }
                    true
                }
            pref<Preference>(R.string.settings_key_restart_service).onPreferenceClickListener = OtherSettingsClickListener(this)
            // These three lists show their selected label as the summary.
            for (key in intArrayOf(ResourceIdsString.temperatureUnitKey, R.string.settings_key_language, ResourceIdsString.themeKey)) {
                pref<ListPreference>(key).summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
            }
        }

        companion object {
            /**
             * Switches the unit and converts the stored temperature limit, which the service
             * compares in the chosen unit.
             */
            @JvmStatic
            fun onTemperatureUnitChange(fragment: OtherFragment, preference: Preference, newValue: Any?): Boolean {
                val unit = newValue as? String ?: return false
                // Only "celcius" and "fahrenheit" are accepted. isFahrenheit compares against the
                // same strings.
                if (unit != "celcius" && unit != "fahrenheit") {
                    return false
                }
                val context = fragment.requireContext()
                // Converts only when the unit actually changes. Picking the current unit again
                // leaves the limit alone, as does a limit that is not a number.
                if (isFahrenheit(context, fragment.prefs) != (unit == "fahrenheit")) {
                    val limitKey = fragment.key(ResourceIdsString.temperatureLimitKey)
                    val limit = fragment.prefs.getString(limitKey, null)?.toIntOrNull()
                    if (limit != null) {
                        // For example, 45 °C becomes 45·9/5+32 = 113 °F. Going back, 100 °F
                        // becomes (100−32)·5/9 ≈ 37.78, rounded to 38 °C. Converting 38 °C back
                        // gives 100.4, stored as 100.
                        val converted = if (unit == "fahrenheit") limit * 9f / 5f + 32f else (limit - 32f) * 5f / 9f
                        // Re-arms the temperature warning, as onTemperatureChange does for a new
                        // limit.
                        fragment.prefs.edit()
                            .putString(limitKey, converted.roundToInt().toString())
                            .putBoolean("temperature_can_show", true)
                            .apply()
                    }
                }
                return true
            }

            @JvmStatic
            fun onLanguageChange(fragment: OtherFragment, preference: Preference, newValue: Any?): Boolean {
                // Below Android 13 AppCompat keeps the locale for the app; it redraws the open
                // screens in it.
                return onAppLocaleChange(preference, newValue)
            }

            @JvmStatic
            fun onAppLocaleChange(preference: Preference, newValue: Any?): Boolean {
                val tag = newValue as? String ?: return false
                // A tag that is not one of the list's entry values is refused.
                if ((preference as ListPreference).findIndexOfValue(tag) < 0) {
                    return false
                }
                // Posted, so the value is stored before the screens are recreated.
                Handler(Looper.getMainLooper()).post {
                    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag))
                }
                return true
            }

            @JvmStatic
            fun onOpenAppLocaleSettings(fragment: OtherFragment, preference: Preference): Boolean {
                val context = fragment.requireContext()
                // The Intent targets this app's package, and it is opened only when
                // AlarmHelper.isIntentResolvable accepts it.
                val intent = Intent(Settings.ACTION_APP_LOCALE_SETTINGS, Uri.fromParts("package", context.packageName, null))
                if (AlarmHelper.isIntentResolvable(context, intent)) {
                    context.startActivity(intent)
                }
                return true
            }

            @JvmStatic
            fun onStartBatteryService(fragment: OtherFragment, preference: Preference): Boolean {
                val context = fragment.requireContext()
                // Passes true, where refreshService passes false for the same call. A toast
                // confirms the restart.
                AlarmHelper.startBatteryService(context, Intent(context, BatteryService::class.java), true)
                toast(context, R.string.settings_service_restarted)
                return true
            }
        }
    }

    companion object {
        /** Whether the charge alarm vibrates, as the sound settings last showed or set it. */
        @JvmField
        var vibrateEnabled = false

        /**
         * Appended to a tone's key to form the key of its display title. It is used by both
         * onToneResult and toneTitle.
         */
        const val TONE_TITLE_SUFFIX = "Title"
        private const val TONE_KEY_STATE = "toneKey"
        /**
         * Id of the battery percentage notification. onPercentageToggle cancels this id when the
         * display is turned off.
         */
        private const val PERCENTAGE_NOTIFICATION_ID = 7

        /**
         * Key resources of the section entries on the header screen. Each of these entries gets
         * the open-section click listener.
         */
        private val SECTION_KEYS = intArrayOf(
            R.string.settings_key_section_sound, R.string.settings_key_section_notification,
            R.string.settings_key_section_connection_sound, R.string.settings_key_section_watch,
            R.string.settings_key_section_low_battery, R.string.settings_key_section_theft,
            R.string.settings_key_section_security, R.string.settings_key_section_other
        )
        /**
         * Order matters: onOpenVolumes builds the bars in this order, and onSaveVolumes applies
         * the floor of 1 to the first three by index.
         */
        private val VOLUME_KEYS = arrayOf(
            "alarmVolumeLevel", "thiefAlarmVolumeLevel", "lowBatteryAlarmVolumeLevel", "plugSoundVolumeLevel"
        )
        /**
         * Titles by the same index as VOLUME_KEYS.
         */
        private val VOLUME_TITLES = intArrayOf(
            R.string.settings_volume_charge, R.string.settings_volume_theft,
            R.string.settings_volume_low, R.string.settings_volume_plug
        )

        /** Keeps the title of the shown section; the header screen shows the screen's own title. */
        @JvmStatic
        fun handleBackStackChanged(activity: SettingsActivity) {
            val manager = activity.supportFragmentManager
            val count = manager.backStackEntryCount
            // The top entry is named after the title of the section that was opened. A null name,
            // from an entry with no title, falls back to the settings title.
            activity.title = if (count > 0) {
                manager.getBackStackEntryAt(count - 1).name ?: activity.getString(R.string.settings_title)
            } else {
                activity.getString(R.string.settings_title)
            }
        }

        /** Sets the title once the fragments are in place, also after the screen is recreated. */
        @JvmStatic
        fun refreshTitle(activity: SettingsActivity) {
            // Does nothing once the activity is finishing.
            if (!activity.isFinishing) {
                handleBackStackChanged(activity)
            }
        }

        /** Whether opening the settings asks for the password first. */
        @JvmStatic
        fun isSettingsPasswordOn(context: Context): Boolean {
            // Both the lock switch and a non-empty stored password are needed. The switch alone,
            // with no password, does not ask.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            return prefs.getBoolean(context.getString(R.string.settings_key_password_settings), false) &&
                    prefs.getString("password", "")!!.isNotEmpty()
        }

        private fun openPasswordSetup(context: Context) {
            // The PutPassword extra opens PasswordScreen to set a password, unlike the settings
            // check in onCreate.
            context.startActivity(Intent(context, PasswordScreen::class.java).putExtra("PutPassword", true))
        }

        // Lets the service pick up a changed setting: a running service is told to check again,
        // a stopped one is started.
        private fun refreshService(context: Context) {
            AlarmHelper.startBatteryService(context, Intent(context, BatteryService::class.java), false)
        }

        /** A running service starts the feature now; otherwise its onCreate does, from the status flag. */
        private fun onFeatureToggle(context: Context, workingKey: String, on: Boolean, start: (Context) -> Unit): Boolean {
            // Off clears the working flag at once. On starts the feature now only while a service
            // instance exists. refreshService follows in both cases.
            if (!on) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(workingKey, false).apply()
            } else if (BatteryService.instance != null) {
                start(context)
            }
            refreshService(context)
            return true
        }

        private fun uncheckOther(other: CheckBoxPreference, clicked: Preference) {
            // Acts only when the clicked box ended up checked, so unchecking one option never
            // touches the other. The identity check stops a box from clearing itself.
            if ((clicked as CheckBoxPreference).isChecked && other !== clicked) {
                other.isChecked = false
            }
        }

        /**
         * A missing unit setting counts as Celsius.
         */
        private fun isFahrenheit(context: Context, prefs: SharedPreferences): Boolean =
            prefs.getString(context.getString(ResourceIdsString.temperatureUnitKey), "celcius") == "fahrenheit"

        private fun label(context: Context, text: String): TextView {
            val label = TextView(context)
            label.text = text
            // 8 dp on each side, converted to pixels and truncated: a density of 2.0 gives 16 px.
            val padding = (8 * context.resources.displayMetrics.density).toInt()
            label.setPadding(padding, padding, padding, padding)
            return label
        }

        private fun toast(context: Context, textRes: Int) {
            // Short toasts carry every refusal message on these screens.
            Toast.makeText(context, context.getString(textRes), Toast.LENGTH_SHORT).show()
        }
    }
}
