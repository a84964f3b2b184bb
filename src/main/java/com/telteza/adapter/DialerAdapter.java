/*
 * Lists the contacts that match the dialer input, one row each with the contact's name and number.
 * The adapter reads the caller's list directly, so the caller changes that list and then calls
 * notifyDataSetChanged.
 */
package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.tools.Contact;

import java.util.List;

/**
 * 拨号盘输入匹配到的联系人：姓名和号码
 */
public class DialerAdapter extends BaseAdapter {
	/**
	 * Holds the context used only to build the layout inflater for new rows.
	 */
	private final Context context;
	/**
	 * Uses the caller's list without copying it, so the row count and contents follow whatever the
	 * caller puts in it.
	 */
	private final List<Contact> list;

	public DialerAdapter(Context context, List<Contact> list) {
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
		// A row is inflated only when there is no recycled view; a recycled row is refilled with
		// the new contact's texts.
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.dialer_search_cell, null);
		Contact c = list.get(position);
		((TextView) convertView.findViewById(R.id.dialer_search_name)).setText(c.name);
		((TextView) convertView.findViewById(R.id.dialer_search_num)).setText(c.num);
		return convertView;
	}
}
