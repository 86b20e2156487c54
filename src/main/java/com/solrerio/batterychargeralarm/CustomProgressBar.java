/*
 * A ProgressBar that turns its whole drawing by 270 degrees about the view's centre, so a
 * horizontal bar is shown standing upright; the three constructors only pass their arguments
 * through to ProgressBar.
 */
package com.solrerio.batterychargeralarm;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar
{

	public CustomProgressBar(Context context)
	{
		super(context);
	}

	public CustomProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas)
	{
		final int width = getMeasuredWidth();
		final int height = getMeasuredHeight();

		// Rotate around the center so the bar is drawn vertically
		canvas.save();
		canvas.rotate(270.0f,
				(width / 2),
				(height / 2));

		super.draw(canvas);
		// Restoring the matrix saved before the rotation keeps the turn from carrying over to
		// anything drawn on this canvas after the view.
		canvas.restore();
	}
}
