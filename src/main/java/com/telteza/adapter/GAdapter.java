/*
 * Shows each TBbean's cate_name in one TextView of a small item layout. The public constructor
 * uses the home pop-up cell. The package-private constructor lets a subclass such as Grid2Adapter
 * keep the same binding and choose another layout and text id.
 */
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

/** Category names in the home page's category pop-up. */
public class GAdapter extends BaseAdapter {

	private final Context context;
	private final List<TBbean> list;
	/**
	 * Sets the layout to inflate for each cell and the id of the TextView inside it that receives
	 * the name.
	 */
	private final int layout, textId;

	public GAdapter(Context context, List<TBbean> list) {
		// Uses meua_item with the TextView tx_meua, which are the cells of the category pop-up.
		this(context, list, R.layout.meua_item, R.id.tx_meua);
	}

	/** Shows each name in the TextView textId of the given item layout. */
	GAdapter(Context context, List<TBbean> list, int layout, int textId) {
		this.context = context;
		this.list = list;
		this.layout = layout;
		this.textId = textId;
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
			// Inflates against the parent without attaching it, so the layout's own size
			// attributes apply. Recycled views skip this step and only get a new text.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(textId)).setText(list.get(position).cate_name);
		return convertView;
	}
}
