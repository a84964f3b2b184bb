/*
 * Makes every scroll take mDuration milliseconds, 1500 unless setmDuration changes it, whatever
 * duration the caller passes.
 */
package com.telteza.tools;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，替换 ViewPager 的 mScroller 以控制翻页速度
 */
public class FixedSpeedScroller extends Scroller {
	private int mDuration = 1500;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setmDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The passed duration is ignored, so both startScroll forms run for mDuration.
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
