/*
 * Draws the contact list: each row shows its letter heading only where a new letter begins, a
 * colored badge with the first character of the name, the name and the number.
 */
package com.telteza.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.tools.Contact;

import java.util.List;
import java.util.Map;

/**
 * 联系人列表：每个字母段的第一行带字母标题，头像为姓名首字
 */
public class ContactsListAdapter extends BaseAdapter {
	/**
	 * Badge colors; a contact's id picks one by remainder, so id 7 gets 7 % 5 = 2, contacts_bg3,
	 * and a contact keeps its color wherever it appears.
	 */
	private static final int[] COLORS = { R.color.contacts_bg1, R.color.contacts_bg2, R.color.contacts_bg3,
			R.color.contacts_bg4, R.color.contacts_bg5 };
	private final LayoutInflater inflater;
	private final List<Contact> list;

	public ContactsListAdapter(LayoutInflater inflater, List<Contact> list, Map<String, Integer> sectionStart) {
		this.inflater = inflater;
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

	/** 字母与上一行不同的行是字母段首行（搜索过滤后的表也适用，sectionStart 只对全表成立） */
	private boolean isSectionStart(int position) {
		// Needs rows sorted by letter: with letters A, A, B, only positions 0 and 2 start a
		// section.
		return position == 0 || !list.get(position - 1).letter.equals(list.get(position).letter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.contacts_cell, null);
		Contact c = list.get(position);
		TextView separator = (TextView) convertView.findViewById(R.id.separator);
		separator.setVisibility(isSectionStart(position) ? View.VISIBLE : View.GONE);
		separator.setText(c.letter);
		TextView head = (TextView) convertView.findViewById(R.id.name_title);
		// An empty name gives an empty badge instead of a substring exception.
		head.setText(c.name.length() > 0 ? c.name.substring(0, 1) : "");
		head.setBackgroundColor(inflater.getContext().getResources().getColor(COLORS[(int) (c.id % COLORS.length)]));
		((TextView) convertView.findViewById(R.id.contact_name)).setText(c.name);
		((TextView) convertView.findViewById(R.id.contact_num)).setText(c.num);
		return convertView;
	}
}
