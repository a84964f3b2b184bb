/*
 * Base for the money-detail adapters: it keeps the rows, inflates the given layout, reuses
 * recycled views and hands each one with its record to the subclass's bind. Subclasses supply only
 * the layout and bind, using setText for the TextViews inside the row.
 */
package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the money detail tabs: one record type shown in one row layout; a subclass fills a row.
 */
public abstract class DepositRowAdapter<T> extends BaseAdapter {
	private final LayoutInflater inflater;
	private final int layout;
	private final List<T> list = new ArrayList<T>();

	protected DepositRowAdapter(Context context, int layout) {
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
	}

	public void addList(List<T> data) {
		// A null list is ignored; addList does not redraw, so callers call notifyDataSetChanged
		// afterwards.
		if (data != null) {
			list.addAll(data);
		}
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
			convertView = inflater.inflate(layout, parent, false);
		}
		bind(convertView, list.get(position));
		return convertView;
	}

	protected abstract void bind(View row, T item);

	/**
	 * id must name a TextView inside row, since the result of findViewById is cast and used
	 * directly.
	 */
	protected static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
