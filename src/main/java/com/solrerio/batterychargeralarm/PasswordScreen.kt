/*
 * Runs one password screen that either checks the stored password to unlock, or walks through
 * changing it: old password, then new password, then the new password again. onCreate picks the
 * starting PasswordMode from the launch extras, the thief-alarm state and whether a password is
 * stored. Typed text is checked on each change in the old and enter modes, while the new and
 * confirm modes advance through handlePasswordInput, which the action button and
 * handleEditorAction call. The mode, the shown prompt and the first new entry live in the
 * companion object, so they outlast a recreated activity and are wiped only when the screen
 * finishes.
 */
package com.solrerio.batterychargeralarm

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.binding.CoordinatorInputBinding
import app.binding.InputFormBinding
import app.listeners.PasswordEditorActionListener
import app.listeners.PasswordScreenDialogListener
import app.listeners.PasswordScreenLayoutTask
import app.listeners.PasswordScreenResetTask
import app.listeners.PasswordScreenTask
import app.listeners.PasswordScreenTextTask
import model.PasswordMode
import resources.ColorResourceIds
import app.listeners.ResourceIdsString
import app.notify.AlarmHelper
import app.notify.Analytics
import app.notify.Logger
import app.notify.ViewUtils

class PasswordScreen : AppCompatActivity(), View.OnClickListener {

    private lateinit var binding: InputFormBinding
    private lateinit var rootBinding: CoordinatorInputBinding
    private lateinit var prefs: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor
    private lateinit var logger: Logger
    /**
     * Set from the ClosingThiefAlarm extra. When it is true, a correct password sets
     * thiefAlarmClosed instead of writing stopThiefAlarm, and keys other than the blocked
     * volume-down get default handling.
     */
    private var closingThiefAlarm = false

    // Scales the header, icon, text and input spacing to the screen size.
    fun postSetup() {
        runOnUiThread(PasswordScreenLayoutTask(this))
    }

    /**
     * Shows the action button only when it is the button passed in. Every call here passes
     * actionButton, so it becomes visible as the screen enters NEW_PASSWORD mode.
     */
    private fun updateButtonVisibility(button: Button) {
        if (button == binding.actionButton) {
            binding.actionButton.visibility = View.VISIBLE
        } else {
            binding.actionButton.visibility = View.GONE
        }
    }

    /**
     * Advances the two-step new-password flow: the first entry is kept in pendingPassword and the
     * prompt switches to confirmation, and the second entry must match it exactly. Empty input
     * does nothing, and any other mode counts as a wrong entry.
     */
    private fun handlePasswordInput(input: String) {
        logger.log("passText: " + binding.promptText.getText())
        if (TextUtils.isEmpty(input)) {
            return
        }

        if (passwordMode == PasswordMode.NEW_PASSWORD) {
            ViewUtils.updateText(
                this, binding.promptText,
                getString(ResourceIdsString.confirmPassword)
            )
            // Saving the prompt text lets onCreate restore it if the activity is recreated before
            // it finishes.
            lastPrompt = binding.promptText.getText().toString()
            pendingPassword = input
            clearInput()
            passwordMode = PasswordMode.VALIDATE_PASSWORD
        } else if (passwordMode == PasswordMode.VALIDATE_PASSWORD) {
            if (pendingPassword == input) {
                // Example: entering 1234 then 1234 reaches this call. Entering 1234 then 1243
                // clears the field and shows the error while staying in VALIDATE_PASSWORD, so only
                // the confirmation is retyped.
                runOnUiThread(PasswordScreenTextTask(this, input))
            } else {
                clearInput()
                binding.passwordInput.error = getString(ResourceIdsString.wrongPassword)
            }
        } else {
            logger.log("Hiç bir koşula girmedi!!")
            clearInput()
            binding.passwordInput.error = getString(ResourceIdsString.wrongPassword)
        }
    }

    /**
     * Writes the password with apply, which commits asynchronously, then shows a dialog that back
     * and outside taps cannot cancel, so it closes only through its button.
     */
    private fun savePassword(password: String) {
        editor.putString("password", password)
        editor.apply()
        val builder: AlertDialog.Builder = AlarmHelper.createDialogBuilder(this)
        builder.setMessage(getString(ResourceIdsString.passwordSaved))
        builder.setPositiveButton(getString(ResourceIdsString.ok), PasswordScreenDialogListener(this))
        builder.setCancelable(false)
        builder.create().show()
    }

    /**
     * Called on every text change. The typed value is compared only once its length equals the
     * stored password's, so a 4-character password is checked at the fourth character and no
     * earlier. With no stored password, non-empty input never matches that length and nothing
     * happens. Only OLD_PASSWORD and ENTER_PASSWORD react here.
     */
    private fun validateInput(input: String) {
        val password: String = prefs.getString("password", "")!!
        if (!TextUtils.isEmpty(input) && input.length == password.length) {
            if (passwordMode == PasswordMode.OLD_PASSWORD) {
                if (prefs.getString("password", "") == input) {
                    ViewUtils.updateText(
                        this, binding.promptText,
                        getString(ResourceIdsString.enterNewPassword)
                    )
                    lastPrompt = binding.promptText.getText().toString()
                    clearInput()
                    passwordMode = PasswordMode.NEW_PASSWORD
                    updateButtonVisibility(binding.actionButton)
                } else {
                    clearInput()
                    binding.passwordInput.error = getString(ResourceIdsString.wrongPassword)
                }
            } else if (passwordMode == PasswordMode.ENTER_PASSWORD) {
                if (prefs.getString("password", "") == input) {
                    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(binding.passwordInput.getWindowToken(), 0)
                    // Clearing fires onTextChanged again with empty text, which validateInput
                    // ignores at its isEmpty check.
                    clearInput()
                    // The launch flags pick the side effect: closing the thief alarm only sets
                    // thiefAlarmClosed, and stopThiefAlarm is written only when none of the three
                    // flags is set.
                    if (closingThiefAlarm) {
                        thiefAlarmClosed = true
                    } else if (!(settingsMenuMode || putPasswordMode)) {
                        editor.putBoolean("stopThiefAlarm", true)
                        editor.apply()
                        Analytics.onPasswordAccepted(this, 750)
                    }
                    // A still active thief state reopens FullBatteryAlarm. Otherwise settings mode
                    // marks the password verified before starting SettingsActivity. In every case
                    // this screen then finishes.
                    if (FullBatteryAlarm.isThiefActiveState) {
                        val intent = Intent(this, FullBatteryAlarm::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } else if (settingsMenuMode) {
                        passwordVerified = true
                        startActivity(Intent(this, SettingsActivity::class.java))
                    }
                    finish()
                } else {
                    clearInput()
                    binding.passwordInput.error = getString(ResourceIdsString.wrongPassword)
                }
            }
        }
    }

    private fun clearInput() {
        binding.passwordInput.setText("")
    }

    /**
     * Reached from the back callback, so backing out finishes the screen without writing any saved
     * flag.
     */
    private fun exitWithoutUnlock() {
        Analytics.onPasswordCancelled(this)
        finish()
    }

    override fun onClick(v: View) {
        if (v == binding.actionButton) {
            handlePasswordInput(binding.passwordInput.getText().toString())
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views inflated below.
        setTheme(AlarmHelper.getActivityTheme(this))
        super.onCreate(bundle)
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    exitWithoutUnlock()
                }
            })
        rootBinding = CoordinatorInputBinding.inflate(layoutInflater)
        setContentView(rootBinding.root)
        binding = rootBinding.inputContent
        prefs = PreferenceManager.getDefaultSharedPreferences(this)
        editor = prefs.edit()
        logger = Logger.create(
            this,
            false,
            prefs.getBoolean(getString(ResourceIdsString.loggingEnabledKey), false)
        )
        logger.log("PasswordScreen onCreate()")
        // Static flags left from an earlier launch are cleared before the extras are read.
        // stopThiefAlarm is reset so that it turns true only after a correct unlock.
        thiefAlarmClosed = false
        settingsMenuMode = false
        putPasswordMode = false
        editor.putBoolean("stopThiefAlarm", false)
        editor.apply()
        (binding.headerImage.background as GradientDrawable).setColor(
            AlarmHelper.resolveColor(
                ColorResourceIds.headerColor,
                this.resources
            )
        )
        // Caps the field at 20 characters.
        binding.passwordInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        binding.passwordInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Validation runs as each character arrives rather than on submit.
                validateInput(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        binding.passwordInput.setOnEditorActionListener(PasswordEditorActionListener(this))
        binding.actionButton.setOnClickListener(this)
        runOnUiThread(PasswordScreenResetTask(this))
        // When there are no extras, all three flags stay false, and getBoolean also gives false
        // for any absent key.
        val extras = this.intent.extras
        if (extras != null) {
            closingThiefAlarm = extras.getBoolean("ClosingThiefAlarm")
            settingsMenuMode = extras.getBoolean("PasswordForSettingsMenu")
            putPasswordMode = extras.getBoolean("PutPassword")
        }


        // A saved prompt means the flow is resuming in a recreated activity, so the static
        // passwordMode is kept as it was. Otherwise the mode is chosen in this order: enter when
        // the thief alarm is active, being closed or guarding settings; new when no password is
        // stored; else old.
        if (!TextUtils.isEmpty(lastPrompt)) {
            ViewUtils.updateText(
                this, binding.promptText, lastPrompt
            )
        } else if (FullBatteryAlarm.isThiefActiveState || closingThiefAlarm
            || settingsMenuMode
        ) {
            ViewUtils.updateText(
                this, binding.promptText,
                getString(ResourceIdsString.enterPassword)
            )
            lastPrompt = binding.promptText.getText().toString()
            passwordMode = PasswordMode.ENTER_PASSWORD
        } else if (prefs.getString(
                "password",
                ""
            )!!.length == 0
        ) {
            ViewUtils.updateText(
                this, binding.promptText,
                getString(ResourceIdsString.enterNewPassword)
            )
            lastPrompt = binding.promptText.getText().toString()
            passwordMode = PasswordMode.NEW_PASSWORD
            updateButtonVisibility(binding.actionButton)
        } else {
            ViewUtils.updateText(
                this, binding.promptText,
                getString(ResourceIdsString.enterOldPassword)
            )
            lastPrompt = binding.promptText.getText().toString()
            passwordMode = PasswordMode.OLD_PASSWORD
        }
        postSetup()
    }

    /**
     * Every key is consumed unless the screen was opened with one of the three flags, in which
     * case keys other than the blocked volume-down get default handling.
     */
    override fun onKeyDown(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // Volume down is swallowed while the alarm is ringing.
        if (FullBatteryAlarm.isThiefActiveState && FullBatteryAlarm.isAlarmRingingState
            && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
        ) {
            logger.log("Down key blocked!")
        } else if (closingThiefAlarm || settingsMenuMode || putPasswordMode) {
            return super.onKeyDown(keyCode, keyEvent)
        }
        return true
    }

    /**
     * The prompt and pending entry are wiped only when finishing, so a configuration change keeps
     * the flow's progress while a fresh launch starts clean.
     */
    override fun onPause() {
        super.onPause()
        if (this.isFinishing) {
            lastPrompt = ""
            pendingPassword = ""
        }
    }

    override fun onResume() {
        super.onResume()
        binding.passwordInput.requestFocus()
        // PasswordScreenTask runs 200 ms after the focus request.
        binding.passwordInput.postDelayed(PasswordScreenTask(this), 200)
    }

    companion object {
        // Set by the settings password alone; read and cleared by SettingsActivity, which asks
        // for the password again next time.
        @JvmStatic
        var passwordVerified = false
        /**
         * These flags are readable elsewhere but written only inside this class, and each onCreate
         * resets them.
         */
        var thiefAlarmClosed = false
            private set
        var settingsMenuMode = false
            private set
        var putPasswordMode = false
            private set

        /**
         * Flow state shared across instances: the current step, the prompt to restore and the
         * first new-password entry awaiting confirmation.
         */
        private var passwordMode = PasswordMode.NEW_PASSWORD
        private var lastPrompt = ""
        private var pendingPassword: String? = null

        /**
         * Treats any keyboard action as a submit, whatever its actionId or event, and reports it
         * as handled.
         */
        @JvmStatic
        fun handleEditorAction(screen: PasswordScreen, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
            screen.handlePasswordInput(view.text.toString())
            return true
        }

        /**
         * Sizes are raw pixel fractions, while text sizes divide by density so the sp value
         * follows the screen's size in dp. On 1080×2340 at density 2.75 this gives a 1447×341 px
         * header, wider than the screen, a 280 px row, a 306×306 px icon with 76 px start margins,
         * about 24.9 sp prompt text and a 135 px input top margin.
         */
        @JvmStatic
        fun layoutForScreenSize(screen: PasswordScreen) = with(screen) {
            val widthPixels = resources.displayMetrics.widthPixels
            val heightPixels = resources.displayMetrics.heightPixels
            val density = resources.displayMetrics.density
            val headerParams = binding.headerImage.layoutParams
            headerParams.width = (widthPixels * 1.34).toInt()
            headerParams.height = (heightPixels * 0.146).toInt()
            binding.rowRelative.layoutParams.height = (heightPixels * 0.12).toInt()
            binding.iconImage.layoutParams.height =
                (maxOf(widthPixels, heightPixels) * 0.131).toInt()
            binding.iconImage.layoutParams.width = binding.iconImage.layoutParams.height
            (binding.iconImage.layoutParams as ViewGroup.MarginLayoutParams).leftMargin =
                binding.iconImage.layoutParams.height / 4
            (binding.iconImage.layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                binding.iconImage.layoutParams.height / 4
            binding.promptText.textSize =
                (maxOf(widthPixels, heightPixels) / density / 34.17).toFloat()
            binding.actionButton.textSize =
                (maxOf(widthPixels, heightPixels) / density / 34.18).toFloat()
            (binding.passwordInput.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                (heightPixels * 0.058).toInt()
        }

        /**
         * Finishes the screen and ignores the dialog and button arguments.
         */
        @JvmStatic
        fun onConfirmDialogClick(screen: PasswordScreen, dialog: DialogInterface, which: Int) {
            screen.finish()
        }

        /**
         * Gives code outside this class a way to call the private clearInput.
         */
        @JvmStatic
        fun runClearInput(screen: PasswordScreen) {
            screen.clearInput()
        }

        /**
         * Asks the input method to show the keyboard for the password field, reaching the private
         * binding from the companion.
         */
        @JvmStatic
        fun runShowKeyboard(screen: PasswordScreen) {
            (screen.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(screen.binding.passwordInput, 0)
        }

        /**
         * Gives code outside this class a way to call the private savePassword.
         */
        @JvmStatic
        fun persistPassword(screen: PasswordScreen, password: String) {
            screen.savePassword(password)
        }
    }
}
