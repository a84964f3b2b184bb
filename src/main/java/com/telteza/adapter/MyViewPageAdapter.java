package com.telteza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telteza.entity.AdBean;

import java.util.List;

/**
 * Banner pager: position i shows image i % count, so the callers' rotation can move forward
 * without end. Clicks are set on the images by the callers.
 */
public class MyViewPageAdapter extends PagerAdapter {

	private final List<ImageView> views;

	/** views: one image per ad of ads, in the same order. */
	public MyViewPageAdapter(Context context, List<ImageView> views, List<AdBean> ads) {
		this.views = views;
	}

	@Override
	public int getCount() {
		if (views.isEmpty()) {
			return 0;
		}
		return views.size() == 1 ? 1 : Integer.MAX_VALUE / 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position % views.size());
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// With fewer than 3 images one image serves several live positions; it stays until re-placed.
		if (views.size() >= 3 || !views.contains(object)) {
			container.removeView((View) object);
		}
	}
}
