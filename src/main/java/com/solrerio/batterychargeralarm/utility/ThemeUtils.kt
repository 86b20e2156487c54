package com.solrerio.batterychargeralarm.utility

import android.app.Activity
import android.content.Context
import app.listeners.ResourceIdsStyle
import app.notify.AlarmHelper

/** Theme choice for the app's screens, from the theme preference. */
object ThemeUtils {

    /** The screen's theme from AlarmHelper; screens it does not list get the plain light/dark theme. */
    @JvmStatic
    fun getThemeResId(activity: Activity): Int {
        val theme = AlarmHelper.getActivityTheme(activity)
        // Resource ids are never 0, so a 0 from AlarmHelper means the screen has no theme of its
        // own.
        if (theme != 0) {
            return theme
        }
        return if (isNightMode(activity)) ResourceIdsStyle.darkTheme else ResourceIdsStyle.lightTheme
    }

    @JvmStatic
    fun isNightMode(context: Context): Boolean = AlarmHelper.isDarkTheme(context)
}
