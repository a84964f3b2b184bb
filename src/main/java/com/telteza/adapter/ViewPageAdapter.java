/*
 * Each page is a prepared View from the caller. When a page is created, an ImageView at a position
 * that has an ad gets that ad's content loaded through Universal Image Loader, but only once the
 * loader is initialised.
 */
package com.telteza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telteza.entity.AdBean;

import java.util.List;

/**
 * 拨号页广告轮播：每页一个 ImageView，显示时载入对应广告图片
 */
public class ViewPageAdapter extends PagerAdapter {
	private final List<View> views;
	private final List<AdBean> ads;

	public ViewPageAdapter(List<View> views, List<AdBean> ads, Context context) {
		this.views = views;
		// Ads are matched to views by index. Views beyond the end of the ads list get no image.
		this.ads = ads;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		// A view that already has a parent is not added again, because a View can have only one
		// parent.
		if (view.getParent() == null)
			container.addView(view);
		// All three checks must pass: the view is an image, an ad exists at this index, and the
		// loader is initialised. Otherwise the page shows whatever the view already holds.
		if (view instanceof ImageView && position < ads.size() && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(ads.get(position).content, (ImageView) view);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page's view when it leaves the pager's window. The same view is added back
		// by instantiateItem if its position returns.
		container.removeView((View) object);
	}
}
