/*
 * Vertical progress bar whose background goes from red through yellow to green as progress rises.
 * setProgress stores the value and then recolors the bar, and draw turns the bar a quarter turn.
 */
package com.solrerio.batterychargeralarm.utility

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar

class CustomProgressBar(context: Context?, attrs: AttributeSet?) :
    ProgressBar(context, attrs) {

    private fun setColor(progress:Int) {
        val drawable = progressDrawable as LayerDrawable

        // setting background color
        val background = drawable.getDrawable(0) as GradientDrawable
        var color = 0
        // Maps 0–50 onto 0–255, e.g. 25 * 510 / 100 = 127, hex 7f, giving #FF7F00.
        val scaledProgress = progress *255*2 / 100
        if (progress<=50) {
            color = Color.parseColor("#FF" + Integer.toHexString(scaledProgress).let { if(it.length==1)"0$it" else it } + "00")
        } else  {
            // Above 50 the red channel falls instead: 75 gives #7FFF00, and 100 gives 0, padded to
            // 00, so #00FF00.
            color = Color.parseColor("#" + Integer.toHexString((100-progress)*255*2 / 100).let { if(it.length==1)"0$it" else it } + "FF00")
        }
        background.setColor(color)
    }

    override fun draw(canvas: Canvas) {
        val px = measuredWidth / 2f
        val py = measuredHeight / 2f
        // Turning 270 degrees clockwise about the center puts the bar's start at the bottom.
        val angle = 270f
        canvas.save()
        canvas.rotate(angle, px, py)
        super.draw(canvas)
        canvas.restore()
    }

    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Progress outside 0–100, or a drawable other than a LayerDrawable with a GradientDrawable
        // first layer, throws here; the color then stays as it was.
        try {
            setColor(progress)
        }catch (e:Exception){}

    }

}
