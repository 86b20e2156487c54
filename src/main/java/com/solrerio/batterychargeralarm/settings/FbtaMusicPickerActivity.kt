/*
 * Hosts a music picker fragment and returns the user's choice to the caller as an activity result.
 * onCreate applies the theme, titles the action bar from the launching intent and adds the
 * fragment, handing it that same intent. The fragment reports back through the MusicPickListener
 * callbacks, which set the result and finish.
 */
package com.solrerio.batterychargeralarm.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import com.solrerio.batterychargeralarm.utility.ThemeUtils
import ump.music.picker.MusicPickListener
import ump.music.picker.MusicPickerFragment
import ump.music.picker.ui.BackPressAwareFragment

class FbtaMusicPickerActivity : AppCompatActivity(), MusicPickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(ThemeUtils.getThemeResId(this))
        // AppCompatDelegate.setDefaultNightMode is process-wide, so this also changes night mode
        // for other AppCompat activities.
        if (ThemeUtils.isNightMode(this)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setTitle(intent.getStringExtra("ump_window_title"))
        }

        // On recreation the fragment manager restores the existing picker, so adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            val fragment: Fragment = MusicPickerFragment.newInstance(intent)
            supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        }
    }

    /**
     * Up is routed through onBackPressed so the fragment can consume it exactly like Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The caller reads these two extra keys from the RESULT_OK intent.
     */
    override fun onMusicSelected(uri: Uri, title: String) {
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra("ump_selected_uri", uri)
                .putExtra("ump_selected_title", title)
        )
        finish()
    }

    override fun onPickCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(android.R.id.content)
        // Back is left to the activity only when there is no fragment, or the picker fragment did not consume it
        if (fragment != null && (fragment !is BackPressAwareFragment || fragment.handleBackPress())) {
            return
        }

        // With no result set, the default finish reports RESULT_CANCELED to the caller.
        super.onBackPressed()
    }


}
