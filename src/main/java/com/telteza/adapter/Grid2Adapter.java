package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.entity.TBbean;

import java.util.List;

/** Category names under "大家都在搜" on the search page. */
public class Grid2Adapter extends BaseAdapter {

	private final Context context;
	private final List<TBbean> list;

	public Grid2Adapter(Context context, List<TBbean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_search_history, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tx_search_his)).setText(list.get(position).getCate_name());
		return convertView;
	}
}
