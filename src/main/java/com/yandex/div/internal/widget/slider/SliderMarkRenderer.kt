/*
 * Positions and draws slider drawables vertically centered in the height given to setSize.
 * Horizontally, a drawable spans a given range, spans the full width, or is centered on an x.
 * drawMarkWithText draws a mark, then, if a text drawable is present, its value as text centered
 * on the same x.
 */
package com.yandex.div.internal.widget.slider

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import drawable.TextDrawable

/**
 * Renders slider marks represented by drawables and text marks represented by [TextDrawable]
 */
internal class SliderMarkRenderer {

    /**
     * Both stay 0 until setSize is called, so marks drawn before then center on y 0.
     */
    private var width: Int = 0
    private var height: Int = 0

    fun drawInRange(canvas: Canvas, drawable: Drawable?, start: Int, end: Int) {
        if (drawable == null) return
        drawable.setBounds(start, computeTop(drawable), end, computeBottom(drawable))
        drawable.draw(canvas)
    }

    fun drawOnTrack(
        canvas: Canvas,
        drawable: Drawable?
    ) {
        if (drawable == null) return
        drawable.setBounds(0, computeTop(drawable), width, computeBottom(drawable))
        drawable.draw(canvas)
    }

    fun drawCentered(canvas: Canvas, drawable: Drawable?, centerX: Int) {
        if (drawable == null) return
        // Integer halving trims odd widths: an intrinsic width of 9 gives a half of 4, so the
        // bounds run from x-4 to x+4 and are 8 pixels wide.
        val halfWidth = drawable.intrinsicWidth / 2
        drawable.setBounds(centerX - halfWidth, computeTop(drawable), centerX + halfWidth, computeBottom(drawable))
        drawable.draw(canvas)
    }

    fun drawMarkWithText(canvas: Canvas, x: Int, drawable: Drawable?, value: Int, textDrawable: TextDrawable?) {
        drawCentered(canvas, drawable, x)
        if (textDrawable != null) {
            textDrawable.text = value.toString()
            drawCentered(canvas, textDrawable, x)
        }
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    private fun computeTop(drawable: Drawable): Int {
        // With height 40 and intrinsic height 10, the bounds run from 15 to 25.
        return centerY - (drawable.intrinsicHeight / 2)
    }

    private fun computeBottom(drawable: Drawable): Int {
        return centerY + (drawable.intrinsicHeight / 2)
    }

    private val centerY: Int get() = height / 2
}
