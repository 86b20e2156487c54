/*
 * Progress bar that rotates its canvas about the view's center before the normal drawing and
 * restores it afterwards; the angle is 0, so it draws unrotated.
 */
package com.solrerio.batterychargeralarm.utility

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ProgressBar

class BatteryProgressBar(context: Context?, attrs: AttributeSet?) : ProgressBar(context, attrs) {


    override fun draw(canvas: Canvas) {
        val px = measuredWidth / 2f
        val py = measuredHeight / 2f
        var angle = 0f
        canvas.save()
        canvas.rotate(angle, px, py)
        super.draw(canvas)
        canvas.restore()
    }
}
