/*
 * Holds the settings for one swipe menu button; SwipeMenuListView reads them when it builds the
 * button view.
 */
package com.telteza.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一项：宽度、背景、标题和图标
 */
public class SwipeMenuItem {
	private Context context;
	String title;
	int titleSize;
	int titleColor;
	Drawable icon;
	Drawable background;
	/**
	 * Width in pixels. The menu's width is the sum over its items, and a total of zero disables
	 * swiping for the row.
	 */
	int width;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setIcon(int resId) {
		this.icon = context.getResources().getDrawable(resId);
	}
}
