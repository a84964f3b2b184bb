/*
 * Shows the goods list for one time slot, and each row opens a detail screen for its item. The
 * arguments carry the slot key under "timeCode" and an optional ready list under "beanList".
 * loadData shows that list when it is non-empty. Otherwise, when a slot key is present, getData
 * requests all slots, takes the array stored under that key and parses each entry with Gson. The
 * adapter keeps the very list it is given, so ddQbeanList and the adapter rows are one list and a
 * click position indexes both.
 */
package com.telteza.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telteza.R;
import com.telteza.activity.AllCommodyDitalActivity;
import com.telteza.custom.MyImageView;
import com.telteza.entity.DDQiangBean;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.PicassoRoundTransform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DDQ_Fragment extends BaseFragment {
    private ListView list_view;
    private String timeCode;
    private Gson gson;
    /**
     * Items on screen. This list comes from the arguments or is replaced by getData, and the
     * adapter shares it.
     */
    private List<DDQiangBean> ddQbeanList;
    private DDQListAdapter adapter;
    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle!=null) {
            timeCode = bundle.getString("timeCode");
            // Unchecked cast: the caller must put a serializable list of DDQiangBean under
            // "beanList".
            ddQbeanList = (List<DDQiangBean>) bundle.getSerializable("beanList");
        }
        gson = new Gson();
        return inflater.inflate(R.layout.ddq_fragment, null);
    }

    @Override
    public void loadData(View v) {
        list_view = (ListView) v.findViewById(R.id.list_view);
        adapter = new DDQListAdapter(getActivity());
        list_view.setAdapter(adapter);
        // A given non-empty list skips the network. With neither a list nor a slot key, the list
        // stays empty.
        if(ddQbeanList !=null && ddQbeanList.size()>0){
            if (adapter!=null){
                adapter.addList(ddQbeanList);
                adapter.notifyDataSetChanged();
            }
        }else {
            if (!TextUtils.isEmpty(timeCode)){
                getData();
            }
        }
          list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override
              public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                  try {
                      // Position i indexes ddQbeanList, the same list the adapter draws. Any
                      // exception here, such as a null list before data arrives, is swallowed and
                      // the tap does nothing.
                      DDQiangBean bean = ddQbeanList.get(i);
                      if (bean!=null){
                          startActivity(new Intent(getActivity(), AllCommodyDitalActivity.class).putExtra("ddQbean",bean));
                      }else {
                          Toast.makeText(getActivity(),"跳转失败",Toast.LENGTH_SHORT).show();
                      }
                  }catch (Exception e){
                  }
              }
          });
    }
    /**
     * 请求数据
     */
    private void getData() {
        new AppActionImpl(getActivity()).GetDDQGoods(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Code 1 marks success. The data object maps each slot key to its array of
                    // goods, and only this fragment's key is read.
                    if (response.getInt("code")==1){
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (jsonObject.has(timeCode)){
                            // A fresh list replaces the old one, so the adapter gets a new
                            // reference rather than appended rows.
                            ddQbeanList = new ArrayList<DDQiangBean>();
                            JSONArray jsonArray = jsonObject.getJSONArray(timeCode);
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                JSONObject js = jsonArray.getJSONObject(i);
                                DDQiangBean bean = gson.fromJson(js.toString(), DDQiangBean.class);
                                ddQbeanList.add(bean);
                            }
                            if (ddQbeanList !=null && ddQbeanList.size()>0){
                                if (adapter!=null){
                                    adapter.addList(ddQbeanList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Failures are ignored, and the list keeps what it showed.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

    }

    @Override
    public void initListener() {

    }

    public class DDQListAdapter extends BaseAdapter {

        /**
         * Starts empty so getCount returns 0 before addList. addList swaps in the caller's list by
         * assignment.
         */
        private List<DDQiangBean> DDQbeanList = new ArrayList<DDQiangBean>();
        private Context context;

        PicassoRoundTransform transform = new PicassoRoundTransform();

        public DDQListAdapter(Context context) {
            this.context = context;
        }

        public void addList(List<DDQiangBean> DDQbeanList) {
            this.DDQbeanList = DDQbeanList;
        }

        @Override
        public int getCount() {
            return DDQbeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return DDQbeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Each row is inflated once and its child views are cached in a ViewHolder tag.
            // Recycled rows reuse them.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.list_goods_item, null);
                holder.img = (MyImageView) convertView.findViewById(R.id.icon);
                holder.tx_title = (TextView) convertView.findViewById(R.id.tx_title);
                holder.price_tb = (TextView) convertView.findViewById(R.id.price_tb);
                holder.sales_volume = (TextView) convertView.findViewById(R.id.sales_volume);
                holder.Deductible_price = (TextView) convertView.findViewById(R.id.Deductible_price);
                holder.coupon = (TextView) convertView.findViewById(R.id.coupon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            DDQiangBean bean = DDQbeanList.get(position);
            if (bean != null) {
                holder.coupon.setText("立即抢购");
                String iconUrl = bean.getPic();
                // A scheme-relative address that begins with two slashes gets "https:" added in
                // front.
                if (!iconUrl.startsWith("http")) {
                    iconUrl = "https:" + iconUrl;
                }
                // Each image is scaled to 300 by 300, center-cropped and rounded before it goes
                // into the row's image view.
                Picasso.with(context).load(iconUrl).resize(300, 300).
                        centerCrop().transform(transform).into(holder.img);
                holder.tx_title.setText(bean.getD_title());
                // The labels show the original price, the sales count and the discount amount,
                // each read from the bean.
                holder.price_tb.setText("原价：" + bean.getYuanjia() + "元");
                holder.sales_volume.setText("销量：" + bean.getXiaoliang() + "人已购买");
                holder.Deductible_price.setText("可折扣：" + bean.getQuan_jine() + "元");
            }
            return convertView;
        }
    }

    /**
     * Caches the six child views of one row, so findViewById runs only when the row is first
     * inflated.
     */
    public class ViewHolder {
        public MyImageView img;
        public TextView tx_title;
        public TextView price_tb;
        public TextView sales_volume;
        public TextView Deductible_price;
        public TextView coupon;
    }

}
