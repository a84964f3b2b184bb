/*
 * Shows a column per recommended item in hz_item, with a picture, a title and a price prefixed
 * with "¥". The list is the caller's own and is not copied, so the caller updates it and then
 * notifies the adapter.
 */
package com.telteza.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.telteza.R;
import com.telteza.entity.CommodyListTj;

import java.util.List;

/** Columns of the home page's horizontal recommended strip. */
public class GridviewAdapter extends BaseAdapter {

	private final Context context;
	private final List<CommodyListTj.Data> list;

	public GridviewAdapter(Context context, List<CommodyListTj.Data> list) {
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
			// Only a missing view is inflated. Recycled columns are refilled below, looking their
			// child views up again on each call.
			convertView = LayoutInflater.from(context).inflate(R.layout.hz_item, parent, false);
		}
		CommodyListTj.Data data = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		if (!TextUtils.isEmpty(data.getPic())) {
			// Passes the picture address to Picasso as given, with no "https:" prefix added, so it
			// must already be a full address.
			Picasso.with(context).load(data.getPic()).into(img);
		}
		((TextView) convertView.findViewById(R.id.tx_title)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.tx_price_new)).setText("¥" + data.getPrice());
		return convertView;
	}
}
