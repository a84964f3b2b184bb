/*
 * Shows goods cells with a picture, a title, a price after the coupon, a coupon tag and sales.
 * Pages of goods are added into the adapter's own list with addList, and clear empties it. The
 * protected constructor lets subclasses such as PinDDGoodsAdapter use a different cell layout, as
 * long as that layout has the same view ids. getView keeps the found views in a ViewHolder stored
 * in each cell's tag.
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
import com.telteza.entity.JinDMeuaGoodsBean;

import java.util.ArrayList;
import java.util.List;

/** JD goods cells (jd_goods_item): picture, title, price after the coupon, coupon value and sales. */
public class JDGoodsAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Sets the cell layout to inflate. Every layout used here must contain the five ids looked up
     * in getView.
     */
    private final int layout;
    /**
     * The adapter's own list: addList copies items in, and the list starts empty.
     */
    private final List<JinDMeuaGoodsBean.GoodsDataBean> list = new ArrayList<>();

    public JDGoodsAdapter(Context context) {
        this(context, R.layout.jd_goods_item);
    }

    protected JDGoodsAdapter(Context context, int layout) {
        this.context = context;
        this.layout = layout;
    }

    /** Appends a page of goods; the caller calls notifyDataSetChanged. */
    public void addList(List<JinDMeuaGoodsBean.GoodsDataBean> goods) {
        if (goods != null) {
            list.addAll(goods);
        }
    }

    public void clear() {
        // Unlike addList, this method notifies the view itself, so an emptied list shows at once.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.img_goods_icon = (ImageView) convertView.findViewById(R.id.img_goods_icon);
            holder.tx_goods_title = (TextView) convertView.findViewById(R.id.tx_goods_title);
            holder.all_money = (TextView) convertView.findViewById(R.id.all_money);
            holder.tx_quan_money = (TextView) convertView.findViewById(R.id.tx_quan_money);
            holder.tx_pople_pay = (TextView) convertView.findViewById(R.id.tx_pople_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        JinDMeuaGoodsBean.GoodsDataBean bean = list.get(position);
        String url = bean.getPicUrl();
        // A missing picture clears the image so that a recycled cell does not keep the previous
        // item's picture.
        if (TextUtils.isEmpty(url)) {
            holder.img_goods_icon.setImageDrawable(null);
        } else {
            if (!url.startsWith("http")) {
                url = "https:" + url;
            }
            Picasso.with(context).load(url).into(holder.img_goods_icon);
        }
        holder.tx_goods_title.setText(bean.getSkuName());
        holder.all_money.setText("¥" + bean.getWlPrice_after());
        // An empty discount or a discount of "0" hides the coupon tag. Any other value shows it,
        // for example "10" as "券 ¥10". Visibility is set in both branches because cells are
        // reused.
        if (TextUtils.isEmpty(bean.getDiscount()) || "0".equals(bean.getDiscount())) {
            holder.tx_quan_money.setVisibility(View.GONE);
        } else {
            holder.tx_quan_money.setVisibility(View.VISIBLE);
            holder.tx_quan_money.setText("券 ¥" + bean.getDiscount());
        }
        holder.tx_pople_pay.setText("销量：" + bean.getSales());
        return convertView;
    }

    static class ViewHolder {
        ImageView img_goods_icon;
        TextView tx_goods_title, all_money, tx_quan_money, tx_pople_pay;
    }
}
