package com.telteza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Category pager: one prepared page view per page; lastIndex is the index of the last page. */
public class ViewPage_Meua_Adapter extends PagerAdapter {

	private final List<View> pages;
	private final int lastIndex;

	public ViewPage_Meua_Adapter(Context context, List<View> pages, int lastIndex) {
		this.pages = pages;
		this.lastIndex = lastIndex;
	}

	@Override
	public int getCount() {
		return Math.min(pages.size(), lastIndex + 1);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
