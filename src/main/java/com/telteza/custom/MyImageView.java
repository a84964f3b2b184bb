/*
 * Keeps the width that normal measuring produces and sets the height to the same value. The
 * incoming height spec is ignored.
 */
package com.telteza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A square ImageView: its height follows its width. */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is only known after the normal measurement. A width of 240 then gives a 240 x
		// 240 view.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = getMeasuredWidth();
		setMeasuredDimension(w, w);
	}
}
