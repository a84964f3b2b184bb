/*
 * Adapter over its own list of goods: addList appends items, clear empties the list and redraws,
 * and getView fills one all_goods_list row per item, reusing recycled rows. Item ids are plain
 * positions, so they change when the list is cleared.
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
import com.telteza.entity.AllGoodsBean;

import java.util.ArrayList;
import java.util.List;

/** Goods of the all-goods search. */
public class AllGoodsAdapter extends BaseAdapter {

	private final Context context;
	private final List<AllGoodsBean> list = new ArrayList<AllGoodsBean>();

	public AllGoodsAdapter(Context context) {
		this.context = context;
	}

	/** Appends the given goods; the caller notifies. */
	public void addList(List<AllGoodsBean> beans) {
		list.addAll(beans);
	}

	public void clear() {
		list.clear();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.all_goods_list, parent, false);
		}
		// The text fields are set on every call, so a recycled row never shows the previous item's
		// title, price, coupon, sales or shop type; istmall 1 shows 天猫 and any other value 淘宝.
		AllGoodsBean bean = list.get(position);
		String pic = bean.getPic();
		if (!TextUtils.isEmpty(pic)) {
			// A picture address without "http" in it is treated as scheme-relative and gets
			// "https:" in front, so one starting with // becomes an https address; an empty
			// address loads nothing.
			Picasso.with(context).load(pic.contains("http") ? pic : "https:" + pic)
					.into((ImageView) convertView.findViewById(R.id.img));
		}
		((TextView) convertView.findViewById(R.id.tx_title)).setText(bean.getD_title());
		((TextView) convertView.findViewById(R.id.tx_price_new)).setText("¥" + bean.getJiage());
		((TextView) convertView.findViewById(R.id.tx_quan_money)).setText("券 " + bean.getQuan_jine() + "元");
		((TextView) convertView.findViewById(R.id.tx_people_num)).setText("销量 " + (int) bean.getXiaoliang());
		((TextView) convertView.findViewById(R.id.tx_tm)).setText((int) bean.getIstmall() == 1 ? "天猫" : "淘宝");
		return convertView;
	}
}
