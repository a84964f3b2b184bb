package com.telteza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for the next page when its last row comes into view. It asks
 * once per list length: the next request waits until rows have been added.
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

	public interface ILoadListener {
		void onLoad();
	}

	private ILoadListener listener;
	private int askedAtCount = -1;

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setInterface(ILoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (listener != null && totalItemCount > 0 && totalItemCount != askedAtCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			askedAtCount = totalItemCount;
			listener.onLoad();
		}
	}
}
