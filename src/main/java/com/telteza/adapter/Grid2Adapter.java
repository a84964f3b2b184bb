package com.telteza.adapter;

import android.content.Context;

import com.telteza.R;
import com.telteza.entity.TBbean;

import java.util.List;

/** Category names under "大家都在搜" on the search page (search-history cells). */
public class Grid2Adapter extends GAdapter {

	public Grid2Adapter(Context context, List<TBbean> list) {
		super(context, list, R.layout.grid_search_history, R.id.tx_search_his);
	}
}
