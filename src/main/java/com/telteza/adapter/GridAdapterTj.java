/*
 * Reuses GridAdapter's goods cards unchanged. The list is copied into GridAdapter's own list when
 * the adapter is built.
 */
package com.telteza.adapter;

import android.content.Context;

import com.telteza.entity.CommodyList;

import java.util.List;

/**
 * 商品详情页底部的推荐商品格子
 */
public class GridAdapterTj extends GridAdapter {

	public GridAdapterTj(Context context, List<CommodyList.Data> list) {
		super(context, list);
	}
}
