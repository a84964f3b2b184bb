/*
 * Hands a ViewPager the caller's prepared page views, one per position, in list order. Pages are
 * moved into the pager when it asks for them and removed when it drops them.
 */
package com.telteza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Category pager: one prepared page view per page (the caller passes the last page's index too). */
public class ViewPage_Meua_Adapter extends PagerAdapter {

	private final List<View> pages;

	public ViewPage_Meua_Adapter(Context context, List<View> pages, int lastIndex) {
		// Keeps the caller's list itself, so the page count is whatever the list holds.
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position);
		// A View can have only one parent, and addView throws if the view is still attached
		// elsewhere, so it is detached from its old parent first.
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
