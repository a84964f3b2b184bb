/*
 * Shows goods cards in a grid: a picture, a title, a price, a coupon and sales. Goods go into the
 * adapter's own list through the constructor, setData or addData. None of these calls
 * notifyDataSetChanged, so the caller calls it after a change. getView reuses the views it found
 * once, through a Holder kept in the row's tag.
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
import com.telteza.entity.CommodyList;

import java.util.ArrayList;
import java.util.List;

/** Goods cards of the home page's goods grid. */
public class GridAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This is the adapter's own list: the input is copied in, so later changes to the caller's
	 * list are not shown. A null input leaves it empty.
	 */
	private final List<CommodyList.Data> list = new ArrayList<CommodyList.Data>();

	public GridAdapter(Context context, List<CommodyList.Data> data) {
		this.context = context;
		if (data != null) {
			list.addAll(data);
		}
	}

	/** Replaces the shown goods. */
	public void setData(List<CommodyList.Data> data) {
		// Clearing first makes a null argument show an empty grid.
		list.clear();
		if (data != null) {
			list.addAll(data);
		}
	}

	/** Appends goods (the next page). */
	public void addData(List<CommodyList.Data> data) {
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
		Holder holder;
		// The holder is stored with setTag only when a row is created, so every recycled row
		// carries the holder that getView expects.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
			holder.tx_price_new = (TextView) convertView.findViewById(R.id.tx_price_new);
			holder.tx_quan_money = (TextView) convertView.findViewById(R.id.tx_quan_money);
			holder.tx_people_num = (TextView) convertView.findViewById(R.id.tx_people_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CommodyList.Data data = list.get(position);
		String pic = data.getPic();
		if (!TextUtils.isEmpty(pic)) {
			Picasso.with(context).load(pic.startsWith("http") ? pic : "https:" + pic).into(holder.img);
		}
		holder.tx_title.setText(data.getTitle());
		holder.tx_price_new.setText("¥" + data.getPrice());
		// An empty coupon value clears the text so that a recycled row does not keep the previous
		// item's coupon. For example, a coupon value of "5" shows as "券 5元".
		if (TextUtils.isEmpty(data.getQuan_price())) {
			holder.tx_quan_money.setText("");
		} else {
			holder.tx_quan_money.setText("券 " + data.getQuan_price() + "元");
		}
		holder.tx_people_num.setText("销量 " + data.getSales_num());
		return convertView;
	}

	static class Holder {
		ImageView img;
		TextView tx_title, tx_price_new, tx_quan_money, tx_people_num;
	}
}
