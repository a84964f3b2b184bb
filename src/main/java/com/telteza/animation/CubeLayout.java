/*
 * A FrameLayout with no added behaviour. It provides only the constructor that XML inflation uses.
 */
package com.telteza.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 拨号页上的容器，拨号页把它设为隐藏
 */
public class CubeLayout extends FrameLayout {
	public CubeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
