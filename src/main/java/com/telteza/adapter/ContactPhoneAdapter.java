/*
 * Lists the phone numbers of one contact, one contact_cell row each; the list is kept by
 * reference, so a caller's later changes show once notifyDataSetChanged is called.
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

/**
 * 联系人详情的号码列表
 */
public class ContactPhoneAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> numbers;

	public ContactPhoneAdapter(Context context, List<String> numbers) {
		this.context = context;
		this.numbers = numbers;
	}

	@Override
	public int getCount() {
		return numbers.size();
	}

	@Override
	public Object getItem(int position) {
		return numbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.contact_cell, null);
		((TextView) convertView.findViewById(R.id.contact_num)).setText(numbers.get(position));
		return convertView;
	}
}
