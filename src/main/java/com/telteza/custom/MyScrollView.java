package com.telteza.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView with a sticky header: the view given to setStickyHeader (a copy, outside this view, of a bar
 * inside the content) is shown while the in-content bar, the view tagged "sticky"
 * (android:tag="sticky"), has scrolled above the top; hidden otherwise. Without such a view the
 * header shows as soon as the content scrolls.
 */
public class MyScrollView extends ScrollView {

	private View stickyHeader;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setStickyHeader(View v) {
		this.stickyHeader = v;
		if (stickyHeader != null) {
			stickyHeader.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (stickyHeader == null) {
			return;
		}
		int limit = 1;
		View bar = getChildCount() > 0 ? getChildAt(0).findViewWithTag("sticky") : null;
		if (bar != null) {
			limit = 0;
			for (View cur = bar; cur != null && cur != this; ) {
				limit += cur.getTop();
				cur = cur.getParent() instanceof View ? (View) cur.getParent() : null;
			}
		}
		stickyHeader.setVisibility(t >= limit ? View.VISIBLE : View.GONE);
	}
}
