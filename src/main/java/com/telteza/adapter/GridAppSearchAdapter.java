/*
 * Shows one history word per cell in grid_search_history, and reuses recycled cells by only
 * replacing their text.
 */
package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.R;

import java.util.List;

/** Search history words; keeps the caller's list, so clearing it empties the grid. */
public class GridAppSearchAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> list;

	public GridAppSearchAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the String at that position, which is what a click handler gets back from
		// getItemAtPosition.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates without attaching to the parent, so the cell's layout parameters are built
			// for the grid.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_search_history, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tx_search_his)).setText(list.get(position));
		return convertView;
	}
}
