/*
 * Builds an expandable list where each AdBean is one group showing its title, and its content is
 * the only child. Expanding a question shows its answer through getChildView, which reads the same
 * list entry as getGroupView.
 */
package com.telteza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telteza.R;
import com.telteza.entity.AdBean;

import java.util.List;

/**
 * Questions as groups, each with its answer as the one child.
 */
public class HelpAdapter extends BaseExpandableListAdapter {
	/**
	 * Keeps the caller's list, so group i is list.get(i).
	 */
	private final List<AdBean> list;
	private final LayoutInflater inflater;

	public HelpAdapter(List<AdBean> list, Context context) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every question has exactly one child, the answer row.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the answer string itself, not the AdBean.
		return list.get(groupPosition).content;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they change whenever the list changes, and the method reports that
		// they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.help_center_group, parent, false);
		}
		((TextView) convertView.findViewById(R.id.gourp_title)).setText(list.get(groupPosition).title);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.help_center_child, parent, false);
		}
		((TextView) convertView.findViewById(R.id.help_content)).setText(list.get(groupPosition).content);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Answer rows do not react to clicks. Only the question rows expand and collapse.
		return false;
	}
}
