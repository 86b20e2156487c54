/*
 * An Android activity that shows the app's logo, title, version line and a menu offering a credits
 * dialog, a privacy policy page and an ad consent form. onCreate sets up shared state, theme and
 * view binding, scales the layout to the screen, fills in the version text and then hides the
 * progress view. The consent item appears only for users whose location is in the EEA or unknown
 * and who lack the "pUser" preference. Choosing it runs a callback chain: consent info update,
 * then form load, then form show, then the chosen status is saved.
 */
package com.solrerio.batterychargeralarm

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children

import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.firebase.crashlytics.FirebaseCrashlytics

import g8.AppConfig
import i8.ThemeUtils
import u7.Colors
import u7.Ids
import u7.Menus
import u7.Strings
import x7.AboutBinding

import java.net.MalformedURLException
import java.net.URL

class About : AppCompatActivity() {

    /**
     * Assigned in onCreate before any view is touched; being lateinit, reading it earlier throws.
     */
    private lateinit var binding: AboutBinding
    /**
     * Null until loadConsentForm runs; the listener callbacks use !! because the form is assigned
     * before the info update request that leads to them.
     */
    private var consentForm: ConsentForm? = null

    private fun loadConsentForm() {
        // If the configured URL is malformed, the exception is logged to Crashlytics and the
        // builder receives a null URL.
        var privacyPolicyUrl: URL? = null
        try {
            privacyPolicyUrl = URL(AppConfig.consentFormUrl())
        } catch (e: MalformedURLException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        consentForm = ConsentForm.Builder(this, privacyPolicyUrl)
            .withListener(object : ConsentFormListener() {
                override fun onConsentFormLoaded() {
                    if (!isFinishing) {
                        consentForm!!.show()
                    }
                }

                override fun onConsentFormOpened() {
                }

                override fun onConsentFormClosed(
                    consentStatus: ConsentStatus,
                    userPrefersAdFree: Boolean
                ) {
                    ConsentInformation.getInstance(this@About).consentStatus = consentStatus
                }

                override fun onConsentFormError(errorDescription: String) {
                }
            })
            .withPersonalizedAdsOption()
            .withNonPersonalizedAdsOption()
            .build()
        
        // The update request must succeed for the form to load; a failed update leaves the form
        // unloaded and nothing is shown to the user.
        ConsentInformation.getInstance(this@About).requestConsentInfoUpdate(
            arrayOf("pub-XXXXXXXXXXXXXXXX"),
            object : ConsentInfoUpdateListener() {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                    consentForm!!.load()
                }

                override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                }
            }
        )
    }

    private fun hideProgressView() {
        binding.progress.visibility = View.GONE
    }

    /**
     * The message is the localized about text, a blank line, the first block of names, the
     * localized credits header, then the remaining names, one per line with no trailing newline.
     */
    private fun buildCreditsText() = buildString {
        append(getString(Strings.aboutText)).append("\n")
        append("\n")
        append("Aaron Pellow\n")
        append("Bruno Tessick\n")
        append("Northwind Translations Co.\n")
        append(getString(Strings.creditsHeader)).append("\n")
        append("Carla Venmoor\n")
        append("Dario Fenwick\n")
        append("Elena Marsh\n")
        append("Farid Haddon\n")
        append("Gustavo Reyna T.\n")
        append("Hamid Zarin\n")
        append("Ivo Castelli\n")
        append("Jan Verhoek\n")
        append("Carla Venmoor\n")
        append("Kai Lin\n")
        append("Minh Tran\n")
        append("Lukas Brenner\n")
        append("Aung Min Zaw\n")
        append("Omar Nasser\n")
        append("Petar Horvat\n")
        append("Ravi Sharma\n")
        append("Kim Sooyeon\n")
        append("Tomáš Novotný")
    }

    private fun showAboutDialog() {
        if (!isFinishing) {
            val dialog = AlertDialog.Builder(this).apply {
                setMessage(buildCreditsText())
                setPositiveButton(getString(Strings.ok), null)
                setCancelable(true)
                setIcon(ThemeUtils.getDrawable(android.R.drawable.star_off, resources))
            }.create()
            dialog.show()
            // The button is looked up only after show(), once the dialog's views exist, so the
            // accent colour can be applied to it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ThemeUtils.getColor(Colors.accent, resources))
        }
    }

    // Scales the logo, text sizes and top margins to the screen size
    private fun adjustLayout() {
        val screenWidth = resources.displayMetrics.widthPixels
        val screenHeight = resources.displayMetrics.heightPixels
        val density = resources.displayMetrics.density

        binding.let {
            it.logo.layoutParams.apply {
                // Uses the shorter screen side so the logo stays square and the same size in
                // either orientation, e.g. 1080x1920 gives 1080 * 0.3645 = 393 px for both width
                // and height.
                width = (minOf(screenHeight, screenWidth) * 0.3645).toInt()
                height = width
            }
            // Converts the shorter side to dp and divides it. textSize is set in sp, so at density
            // 3.0 a 1080 px side is 360 dp, giving about 26.3 sp for the title, 17.5 for the
            // version and 13.1 for the subtitle.
            it.title.textSize =
                ((minOf(screenWidth, screenHeight) / density) / 13.71).toFloat()
            it.version.textSize =
                ((minOf(screenWidth, screenHeight) / density) / 20.57).toFloat()
            it.subtitle.textSize =
                ((minOf(screenWidth, screenHeight) / density) / 27.42).toFloat()

            // heightPixels follows the current orientation, so landscape uses a smaller screen
            // height and half the portrait factor for the title's top margin.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                it.title.let { titleView ->
                    (titleView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        (screenHeight * 0.045).toInt()
                }
            } else {
                it.title.let { titleView ->
                    (titleView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                        (screenHeight * 0.09).toInt()
                }
            }

            // These margins scale with the current height, e.g. 1920 * 0.022 = 42 px above the
            // version line.
            it.version.let { versionView ->
                (versionView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    (screenHeight * 0.022).toInt()
            }
            it.subtitle.let { subtitleView ->
                (subtitleView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    (screenHeight * 0.026).toInt()
            }
            it.logo.let { logoView ->
                (logoView.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    (screenHeight * 0.029).toInt()
            }
        }
    }

    /**
     * When called from the main thread, as in onCreate, runOnUiThread runs the adjustment at once
     * rather than queuing it.
     */
    fun scheduleLayoutAdjust() {
        this.runOnUiThread { adjustLayout() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A process restored straight into About has not run the main screen, whose shared
        // preferences the menu reads.
        FullBatteryAlarm.initState(this)
        // The theme must be applied before super.onCreate and before inflation so the inflated
        // views pick it up.
        setTheme(ThemeUtils.themeResId(this))
        super.onCreate(savedInstanceState)
        binding = AboutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        scheduleLayoutAdjust()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A failed package lookup is logged and gives null, in which case the version view keeps
        // only its layout text.
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }

        versionName?.let { vn ->
            binding.version.apply {
                // The escaped dollar keeps Kotlin from interpolating, so the literal ${VERSION}
                // token in the resource string is replaced, e.g. "Version ${VERSION}" becomes "
                // Version 1.2".
                append(" ${getString(Strings.versionLabel).replace("\${VERSION}", vn)}")

                // Html.fromHtml turns the markup into styled spans with a line break and a link,
                // appended after the version text.
                append(Html.fromHtml("<br>" + "<b>Patched by:&nbsp;</b>" + "<font color=\"#FF9300\"><a href=https://profiles.example/memberlist.php?mode=viewprofile&u=100000>sample_user</a></font>" + " 👻"))

                // Without LinkMovementMethod the link span would be shown but would not respond to
                // taps.
                movementMethod = LinkMovementMethod.getInstance()
                gravity = Gravity.CENTER_HORIZONTAL
            }
        }

        // The progress view is hidden only after the layout and version text are in place.
        hideProgressView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(Menus.about, menu)
        // The "pUser" preference defaults to false when absent, so the item is shown unless it is
        // set to true; otherwise its visibility stays as inflated.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown
            && !FullBatteryAlarm.prefs().getBoolean("pUser", false)) {
            menu.children
                .filter { it.itemId == Ids.consentItem }
                .forEach { it.isVisible = true }
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * While FullBatteryAlarm is ready and key control is on, volume-down is consumed here and
     * never reaches the system; every other key goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        FullBatteryAlarm.apply {
            if (isReady() && isKeyControl()) {
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                finish()
                true
            }
            item.itemId == Ids.aboutItem -> {
                this.runOnUiThread { showAboutDialog() }
                true
            }
            item.itemId == Ids.privacyItem -> {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://${AppConfig.host()}/privacy_policy.html"))
                )
                true
            }
            item.itemId == Ids.consentItem -> {
                // Every selection builds a new form and sends a new info request, replacing any
                // earlier form in consentForm.
                loadConsentForm()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
