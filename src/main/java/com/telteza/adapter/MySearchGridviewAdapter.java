package com.telteza.adapter;

import android.content.Context;

import com.telteza.entity.CommodyList;

import java.util.List;

/** Goods cards of the in-app search results: the home grid's cards, replaced through GridAdapter.setData. */
public class MySearchGridviewAdapter extends GridAdapter {

	public MySearchGridviewAdapter(Context context, List<CommodyList.Data> data) {
		super(context, data);
	}
}
