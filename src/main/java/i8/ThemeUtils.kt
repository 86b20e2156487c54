package i8

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.Drawable
import app.notify.AlarmHelper

/** About's theme and resource look-ups, handed on to the app's theme code and AlarmHelper. */
object ThemeUtils {

    /**
     * Defers to the app's ThemeUtils, so About follows the same theme preference as the other
     * screens.
     */
    @JvmStatic
    fun themeResId(activity: Activity): Int =
        com.solrerio.batterychargeralarm.utility.ThemeUtils.getThemeResId(activity)

    @JvmStatic
    fun getDrawable(id: Int, resources: Resources): Drawable = AlarmHelper.loadDrawable(id, resources)

    @JvmStatic
    fun getColor(id: Int, resources: Resources): Int = AlarmHelper.resolveColor(id, resources)
}
