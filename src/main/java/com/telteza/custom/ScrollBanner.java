/*
 * Shows a rotating list of strings in two text lines: the first holds the current entry, the
 * second the entry after it, or empty text when there is only one. setList copies the list and
 * shows entry 0. While the list has at least two entries, startScroll queues run every 3 s on the
 * view's own message queue. Each run advances the index, refreshes both lines, slides the first
 * line up from below over 500 ms and queues itself again until stopScroll removes it.
 */
package com.telteza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telteza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息横幅：第一行显示当前标题，每 3 秒从下方滚入下一条；第二行显示下一条，可隐藏
 */
public class ScrollBanner extends FrameLayout implements Runnable {
	private static final int PERIOD = 3000;
	private final TextView line1;
	private final TextView line2;
	private List<String> list = new ArrayList<String>();
	private int index;

	public ScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_scroll_banner, this, true);
		line1 = (TextView) findViewById(R.id.tv_banner1);
		line2 = (TextView) findViewById(R.id.tv_banner2);
	}

	/** 第二行（下一条）是否显示 */
	public void isVisiber(boolean visible) {
		line2.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setList(List<String> list) {
		// The copy keeps later changes to the caller's list from altering what index points into
		// between ticks.
		this.list = new ArrayList<String>(list);
		index = 0;
		show();
	}

	public void startScroll() {
		// Removing first stops repeated calls from stacking several callbacks, which would rotate
		// faster than every 3 s.
		removeCallbacks(this);
		if (list.size() > 1)
			postDelayed(this, PERIOD);
	}

	public void stopScroll() {
		removeCallbacks(this);
	}

	@Override
	public void run() {
		// Wraps around: with 3 entries the index goes 0, 1, 2, 0.
		index = (index + 1) % list.size();
		show();
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(500);
		line1.startAnimation(in);
		postDelayed(this, PERIOD);
	}

	private void show() {
		line1.setText(list.isEmpty() ? "" : list.get(index));
		line2.setText(list.size() > 1 ? list.get((index + 1) % list.size()) : "");
	}
}
