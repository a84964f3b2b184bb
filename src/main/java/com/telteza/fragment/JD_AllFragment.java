/*
 * Shows a paged grid of goods for one category, whose id arrives in the "JDId" argument, plus
 * banner code that builds rotating ad images. loadData restarts at page 1 with the current filter
 * code. While the fragment is resumed, a receiver listens for broadcasts whose action equals that
 * id. A broadcast with a "data" extra sets the filter code, empties the rows and fetches page 1. A
 * broadcast without it fetches the next page. A reply is applied only if AllJdBean is still the
 * list that was current when the request was sent.
 */
package com.telteza.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.telteza.R;
import com.telteza.activity.AppManager;
import com.telteza.activity.CommodyJDDitalActivity;
import com.telteza.activity.WebActivity;
import com.telteza.adapter.JDGoodsAdapter;
import com.telteza.adapter.MyViewPageAdapter;
import com.telteza.custom.MyGridview;
import com.telteza.entity.AdBean;
import com.telteza.entity.JinDMeuaGoodsBean;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JD_AllFragment extends BaseFragment {
    private AppActionImpl app;
    private Gson gson;
    /**
     * Category id. It is also the broadcast action this fragment listens for and a parameter of
     * every goods request.
     */
    private String JDId;

    private UserConfig userConfig;

    private MyViewPageAdapter pageAdapter;
    private List<AdBean> listAdbean = new ArrayList<AdBean>();
    private LinearLayout ll_tag;
    private ViewPager viewpage;
    /**
     * Counts the ad images getImageView has built so far. When it reaches the ad count, the pager
     * is set up.
     */
    private int num;
    private ImageView[] tags;
    private List<ImageView> viewList = new ArrayList<ImageView>();
    private int adNum;
    private MyThread thread;
    /**
     * Lets the rotation thread advance the pager. It is false while setAd rebuilds the ads.
     */
    private boolean isStart;
    /**
     * Next pager index the rotation thread posts. It only grows.
     */
    private int pos = 0;
    /**
     * 1-based page of goods to request next, at 14 rows per page.
     */
    private int page = 1;
    private int size = 14;
    /**
     * Filter code sent with each goods request. Empty means no filter.
     */
    private String JDCode = "";
    /**
     * All rows loaded so far, in grid order, so a tapped position indexes it. A new list object
     * marks a new query, and getJinDMeuaGoods uses that to drop stale replies.
     */
    private List<JinDMeuaGoodsBean.GoodsDataBean> AllJdBean = new ArrayList<JinDMeuaGoodsBean.GoodsDataBean>();
    private boolean isLoad = false;
    private MyGridview gridview;
    private JDGoodsAdapter jdAdapter;
    private LoadBrocast loadBrocast;

    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        userConfig = UserConfig.instance();
        Bundle bundle = getArguments();
        if(bundle!=null){
            JDId = bundle.getString("JDId");
        }
        return inflater.inflate(R.layout.jd_all_frag, null);
    }

    @Override
    public void loadData(View v) {
        viewpage = (ViewPager) v.findViewById(R.id.viewpage);
        ll_tag = (LinearLayout) v.findViewById(R.id.ll_tag);
        gridview = (MyGridview) v.findViewById(R.id.gridview);
        gridview.setFocusable(false);
        jdAdapter = new JDGoodsAdapter(getActivity());
        gridview.setAdapter(jdAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JinDMeuaGoodsBean.GoodsDataBean bean = AllJdBean.get(position);
                    if (bean!=null){
                        String goodsId = bean.getSkuId();
                        if (!TextUtils.isEmpty(goodsId)){
                            // Sets the flag on the shared user config before the detail screen
                            // opens with the item's sku id. Rows without a sku id do nothing.
                            userConfig.isJD = true;
                            startActivity(new Intent(getActivity(), CommodyJDDitalActivity.class).putExtra("goodIds",goodsId));
                        }
                    }
                }catch (Exception e){
                }
            }
        });
        if(!TextUtils.isEmpty(JDId)){
            // a new view (the page came back) starts again from the first page
            page = 1;
            AllJdBean = new ArrayList<>();
            // JDCode keeps the last filter a broadcast set, so a rebuilt view reloads with that
            // filter.
            getJinDMeuaGoods(JDCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers a new receiver on each resume. onPause unregisters it, so registration follows
        // the resumed state.
        regieBrocast();
    }
    private void regieBrocast() {
        IntentFilter inten = new IntentFilter();
        inten.addAction(JDId);
        loadBrocast = new LoadBrocast();
        getActivity().registerReceiver(loadBrocast, inten);

    }

    @Override
    public void onPause() {
        super.onPause();
        if(loadBrocast!=null)
        getActivity().unregisterReceiver(loadBrocast);
    }

    private void getJinDMeuaGoods(String code){
        // a reply that comes after a new filter code replaced AllJdBean is dropped
        final List<JinDMeuaGoodsBean.GoodsDataBean> rows = AllJdBean;
        app.GetJinDMeuaGoods(page, size, code, JDId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Rows are added only for a code 1 reply. AllJdBean gets the page appended and
                    // the adapter is handed the same page.
                    if(response.getInt("code") ==1 && rows == AllJdBean){
                        JinDMeuaGoodsBean jinDMeuaGoodsBean = gson.fromJson(response.toString(),JinDMeuaGoodsBean.class);
                        List<JinDMeuaGoodsBean.GoodsDataBean> jdBean = jinDMeuaGoodsBean.getData();
                        if(jdBean!=null && jdBean.size()>0){
                            AllJdBean.addAll(jdBean);
                            jdAdapter.addList(jdBean);
                            jdAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed next-page request rolls page back so the next scroll broadcast asks for
                // it again. If page 3 fails, page becomes 2 and the next broadcast raises it to 3.
                // Page 1 and requests for a replaced list are left alone.
                if (rows == AllJdBean && page > 1)
                    page--;
            }
        });
    }

    private void getAdFromService() {
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("code") == 1) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (jsonObject.has("pic4")) {
                            JSONArray adArray = jsonObject.getJSONArray("pic4");
                            JSONArray adLink = jsonObject.getJSONArray("pic4_url");
                            if (adArray != null && adArray.length() > 0) {
                                for (int i = 0; i < adArray.length(); i++) {
                                    AdBean bean = new AdBean();
                                    bean.content = adArray.getString(i);
                                    try {
                                        bean.link = adLink.getString(i);
                                    }catch (Exception e){
                                        bean.link = "http://";
                                    }
                                    listAdbean.add(bean);
                                }
                            }
                            setAd(listAdbean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void setAd(List<AdBean> adArray) {
        // Resets the counter, the image views and the dots, and pauses rotation before rebuilding.
        num = 0;
        viewList.clear();
        ll_tag.removeAllViews();
        isStart = false;
        for (int i = 0; i < adArray.size(); i++) {
            getImageView(adArray.get(i).content, adArray,
                    adArray.get(i).link);
        }
    }

    private void getImageView(String adUrl, final List<AdBean> adArray,
                              final String link) {
        adNum = adArray.size();
        num++;
        ImageView imageView = new ImageView(getActivity());
        // Images are fitted to the view in RGB_565 and kept out of Picasso's memory cache.
        Picasso.with(getActivity()).load(adUrl).fit()
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the link in WebActivity only when the link is non-empty, the network
                // is up and the link starts with "http".
                if (TextUtils.isEmpty(link)) {

                } else {
                    if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
                        if (link.startsWith("http")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", link);
                            AppManager.getAppManager().startActivity(
                                    getActivity(), WebActivity.class, bundle);
                        }
                    }
                }
            }
        });
        viewList.add(imageView);
        // Runs once the last ad's view exists; with 3 ads this is the third call. The rotation
        // thread starts only the first time. Later rebuilds reuse it and just set isStart again.
        if (num == adArray.size()) {
            pageAdapter = new MyViewPageAdapter(getActivity(),
                    viewList, adArray);
            viewpage.setAdapter(pageAdapter);
            creatTag(adArray.size());
            isStart = true;
            if (thread == null) {
                thread = new MyThread(adArray.size());
                thread.start();
            }
        }
    }

    public class MyThread extends Thread {
        private int size;

        public MyThread(int size) {
            this.size = size;
        }

        public void run() {
            super.run();
            while (true) {
                // Rotates only when enabled and when there are at least two ads. Each round posts
                // pos to the handler, sleeps 5 seconds, then advances pos.
                if (isStart && size > 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = pos;
                    handler.sendMessage(msg);
                    try {
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pos++;
                } else
                    onThreadWait();
            }
        }
    }

    /**
     * Called from the rotation thread when rotation is off.
     */
    private void onThreadWait() {
        try {
            synchronized (this) {
                thread.wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one 40 by 40 dot per ad with 10 pixels of padding. The first dot starts selected.
     */
    private void creatTag(int size) {
        tags = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(getActivity());
            if (i == 0)
                iv.setImageResource(R.drawable.page_point_selected);
            else
                iv.setImageResource(R.drawable.page_point_normal);
            iv.setPadding(10, 10, 10, 10);
            iv.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            tags[i] = iv;
            ll_tag.addView(tags[i]);
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Runs on the looper of the thread that created the fragment, so the rotation thread moves the
     * pager through messages instead of touching it directly. What 1 carries the pager index in
     * obj. What 0 and 2 show the no-data and network-error toasts.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), R.string.no_data,
                            Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    int position = (Integer) msg.obj;
                    viewpage.setCurrentItem(position);
                    break;
                case 2:
                    Toast.makeText(getActivity(), R.string.net_error,
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public class LoadBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            // Ignores broadcasts for other category ids.
            if (!TextUtils.isEmpty(act) && act.equals(JDId)) {
                if (!TextUtils.isEmpty(intent.getStringExtra("data"))) {
                    String code = intent.getStringExtra("data");
                    // A filter broadcast: "no" clears the code, and anything else becomes the
                    // code. Replacing the list also makes getJinDMeuaGoods drop replies still
                    // pending for the old one. Then page 1 is fetched.
                    if(code.equals("no"))JDCode = "";
                    else
                    JDCode = code;
                    AllJdBean = new ArrayList<>();
                    if(jdAdapter!=null)
                    jdAdapter.clear();
                    page = 1;
                    getJinDMeuaGoods(JDCode);
                }else {
                    // No data extra means load more: page 1 becomes 2, and the reply is appended
                    // to the current rows.
                    page++;
                    getJinDMeuaGoods(JDCode);
                }

            }
        }

    }
}
