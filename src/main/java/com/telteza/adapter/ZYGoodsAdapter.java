/*
 * Shows own-shop goods rows with a picture, a title, a price, a coupon and sales. setData replaces
 * the rows or adds to them, and then notifies the list itself. getView looks its child views up on
 * every call instead of keeping a holder.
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
import com.telteza.entity.ZYGoodsList;

import java.util.ArrayList;
import java.util.List;

/** Rows of the own-shop goods list. */
public class ZYGoodsAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * The adapter's own list, which is only ever changed through setData.
	 */
	private final List<ZYGoodsList.Data> list = new ArrayList<ZYGoodsList.Data>();

	public ZYGoodsAdapter(Context context) {
		this.context = context;
	}

	/** Shows the given goods after the current ones (append) or instead of them. */
	public void setData(List<ZYGoodsList.Data> data, boolean append) {
		if (!append) {
			list.clear();
		}
		// data must not be null, because addAll throws NullPointerException on null.
		list.addAll(data);
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.list_zygoods_item, parent, false);
		}
		ZYGoodsList.Data data = list.get(position);
		if (!TextUtils.isEmpty(data.getGoods_pic())) {
			Picasso.with(context).load(data.getGoods_pic()).into((ImageView) convertView.findViewById(R.id.img));
		}
		((TextView) convertView.findViewById(R.id.tx_title)).setText(data.getGoods_title());
		((TextView) convertView.findViewById(R.id.tx_price_new)).setText("¥" + data.getGoods_price());
		TextView quan = (TextView) convertView.findViewById(R.id.tx_quan_money);
		// The coupon view is hidden when the value is empty and shown otherwise. Its text is set
		// in both cases, for example "10" becomes "券 10元".
		quan.setVisibility(TextUtils.isEmpty(data.getQuan_price()) ? View.GONE : View.VISIBLE);
		quan.setText("券 " + data.getQuan_price() + "元");
		((TextView) convertView.findViewById(R.id.tx_people_num)).setText("销量 " + data.getSales_num());
		return convertView;
	}
}
