/*
 * Groups the font size, typeface, offsets and color used for slider text.
 */
package com.yandex.div.internal.widget.slider

import android.graphics.Typeface

internal data class SliderTextStyle(
    val fontSize: Float,
    val fontWeight: Typeface,
    val offsetX: Float,
    val offsetY: Float,
    val textColor: Int
)
