/*
 * Shows a paged grid of goods for the category id passed as "JDId", with an image carousel above
 * it. loadData binds the grid and fetches page 1. After that, broadcasts whose action equals JDId
 * either restart the list with a new keyword or ask for the next page; they are received only
 * between onResume and onPause. getJinDMeuaGoods appends each page to both AllJdBean and the
 * adapter, so grid positions match list indexes. The carousel goes through getAdFromService, setAd
 * and getImageView to build one ImageView per ad, then MyThread posts a position every 5 seconds,
 * which the handler applies to the ViewPager on the thread that created the fragment.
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
import com.telteza.adapter.JDGoodstestAdapter;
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

public class JD_AllFragment1 extends BaseFragment {
    private ViewPager viewpage;
    private LinearLayout ll_tag;//页码点
    private MyGridview gridview;

    private List<AdBean> listAdbean = new ArrayList<>();
    private List<ImageView> viewList = new ArrayList<ImageView>();//页面的view集合
    private int adNum;//传递过来图片的数量
    /**
     * Created once by getImageView and never replaced, so later ad reloads reuse the same thread.
     */
    private MyThread thread;
    /**
     * Read by MyThread to decide whether to advance. setAd clears it while views are rebuilt, and
     * getImageView sets it again once the pager adapter is in place.
     */
    private boolean isStart;
    /**
     * Next carousel item index. MyThread posts it and then increments it after each 5 second
     * sleep; nothing in this class resets it.
     */
    private int pos = 0;
    private ImageView[] tags;
    /**
     * Count of ImageViews built in the current setAd pass. getImageView sets the pager adapter
     * when this count reaches the list size.
     */
    private int num;
    private MyViewPageAdapter pageAdapter;
    private JDGoodstestAdapter jdAdapter;
    private AppActionImpl app;
    private Gson gson;
    private int page = 1;
    /**
     * Rows per page asked of the server.
     */
    private int size = 14;
    private String JDId;
    /**
     * Current search keyword, where empty means none. Only LoadBrocast changes it after the first
     * load.
     */
    private String JDCode = "";
    /**
     * Mirrors the adapter rows in the same order, because grid click positions index into this
     * list. Replace or append it together with jdAdapter.
     */
    private List<JinDMeuaGoodsBean.GoodsDataBean> AllJdBean = new ArrayList<>();
    private boolean isLoad = false;// 判断是否加载数据

    private boolean mHasLoadedOnce;
    private boolean isVisible;// 标志fragment是否对用户可见

    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getJinDMeuaGoods and getAdFromService use the app and gson created here, so this must
        // run before loadData.
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // JDId filters the goods request and is also the only broadcast action the receiver
            // listens for. Without it the first page is not fetched.
            JDId = bundle.getString("JDId");
        }
        return inflater.inflate(R.layout.jd_all_test_frag, null);
    }

    @Override
    public void loadData(View view) {
        viewpage = (ViewPager) view.findViewById(R.id.viewpage);
        ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        gridview = (MyGridview) view.findViewById(R.id.gridview);
        gridview.setFocusable(false);
        jdAdapter = new JDGoodstestAdapter(getActivity());
        gridview.setAdapter(jdAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // get throws for a position outside AllJdBean, and the catch below swallows
                    // that, so the tap does nothing.
                    JinDMeuaGoodsBean.GoodsDataBean bean = AllJdBean.get(position);
                    if (bean != null) {
                        String goodsId = bean.getSkuId();
                        if (!TextUtils.isEmpty(goodsId)) {
                            // The flag is set on the shared UserConfig instance before the detail
                            // screen opens with the sku id as "goodIds". A null or empty sku id
                            // ignores the tap.
                            UserConfig.instance().isJD = true;
                            startActivity(new Intent(getActivity(), CommodyJDDitalActivity.class).putExtra("goodIds", goodsId));

                        }
                    }

                } catch (Exception e) {

                }
            }
        });
        // The first page is fetched only when a category id was passed. JDCode starts empty, so
        // that request carries no keyword. A new view (the page came back) starts again from
        // the first page.
        if (!TextUtils.isEmpty(JDId)) {
            page = 1;
            AllJdBean = new ArrayList<>();
            getJinDMeuaGoods(JDCode);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new receiver is created and registered on every resume, and onPause unregisters it, so
        // at most one is registered at a time.
        regieBrocast();
    }

    private void regieBrocast() {
        IntentFilter inten = new IntentFilter();
        // The only action is JDId, so this fragment hears only broadcasts aimed at its own
        // category.
        inten.addAction(JDId);
        loadBrocast = new LoadBrocast();
        getActivity().registerReceiver(loadBrocast, inten);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadBrocast != null) {
            // Once unregistered, broadcasts sent while the fragment is paused are not delivered to
            // it, so a search or load-more issued then is not acted on.
            getActivity().unregisterReceiver(loadBrocast);
        }
    }

    /**
     * Fetches page `page` of `size` rows for JDId filtered by `name`. Only a code 1 response with
     * a non-empty list appends rows, and only while AllJdBean is still the list it was sent for
     * (a new search replaces it). Other codes, empty pages and network errors leave the grid
     * unchanged; a failed next page is asked for again on the next load.
     */
    private void getJinDMeuaGoods(String name) {
        // Records which list this request belongs to. Both callbacks compare it with AllJdBean by
        // identity, because loadData and LoadBrocast swap in a new list for a new search.
        final List<JinDMeuaGoodsBean.GoodsDataBean> rows = AllJdBean;
        app.GetJinDMeuaGoods(page, size, name, JDId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1 && rows == AllJdBean) {

                        // Gson parses the whole response string again into the bean rather than
                        // reading "data" from the JSONObject.
                        JinDMeuaGoodsBean jinDMeuaGoodsBean = gson.fromJson(jsonObject.toString(), JinDMeuaGoodsBean.class);
                        List<JinDMeuaGoodsBean.GoodsDataBean> jdBean = jinDMeuaGoodsBean.getData();
                        if (jdBean != null && jdBean.size() > 0) {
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
                // Undoes the increment LoadBrocast made before this request. For example, if page
                // 3 fails, page goes back to 2, so the next load-more asks for 3 again. Page 1 is
                // never lowered.
                if (rows == AllJdBean && page > 1)
                    page--;
            }
        });
    }

    private void getAdFromService() {
        // The "data" object supplies two arrays matched by index: "pic4" holds the image urls and
        // "pic4_url" holds the click targets.
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject arg0) {

                try {
                    int code = arg0.getInt("code");
                    if (code == 1) {
                        JSONObject jsonObject = arg0.getJSONObject("data");
                        // If "pic4" exists but "pic4_url" does not, getJSONArray throws and the
                        // outer catch skips setAd.
                        if (jsonObject.has("pic4")) {
                            JSONArray pic4 = jsonObject.getJSONArray("pic4");
                            JSONArray url = jsonObject.getJSONArray("pic4_url");
                            if (pic4 != null && pic4.length() > 0) {
                                for (int i = 0; i < pic4.length(); i++) {
                                    AdBean bean = new AdBean();
                                    bean.content = pic4.getString(i);
                                    try {

                                        bean.link = url.getString(i);
                                    } catch (Exception e) {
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
            public void onErrorResponse(VolleyError arg0) {


            }
        });
    }

    private void setAd(List<AdBean> listAdbean) {
        // Resets the build counter and clears the old views and dots. Setting isStart to false
        // keeps MyThread from paging until getImageView has handled the last ad.
        num = 0;
        viewList.clear(); //清除广告的view集合
        ll_tag.removeAllViews();//清除广告的点
        isStart = false;
        for (int i = 0; i < listAdbean.size(); i++) {
            getImageView(listAdbean.get(i).content, listAdbean, listAdbean.get(i).link);
        }

    }

    private void getImageView(String url, List<AdBean> list, final String link) {

        adNum = list.size();
        num++;
        ImageView iv = new ImageView(getActivity());
        // Picasso scales the image to the view's size, decodes at RGB_565 (2 bytes per pixel
        // instead of 4), and neither reads from nor writes to its memory cache.
        Picasso.with(getActivity()).load(url).fit().config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link) && NetWorkUtils.isNetWorkAvailable(getActivity())) {
                    if (link.startsWith("http")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", link);
                        AppManager.getAppManager().startActivity(getActivity(), WebActivity.class, bundle);
                    }

                }
            }
        });
        viewList.add(iv);
        // The adapter is built with all views, the dots drawn and paging enabled only on the last
        // ad, e.g. the third of three.
        if (num == list.size()) {
            pageAdapter = new MyViewPageAdapter(getActivity(), viewList, list);
            viewpage.setAdapter(pageAdapter);
            creatTag(list.size());
            isStart = true;
            // The thread is started only once, and its slide count is fixed at the size of the
            // list it was first built for.
            if (thread == null) {
                thread = new MyThread(list.size());
                thread.start();
            }
        }

    }

    private void onThreadWait() {
        try {
            synchronized (this) {
                thread.wait();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MyThread extends Thread {
        private int size;

        public MyThread(int num) {
            size = num;
        }

        @Override

        public void run() {
            super.run();
            while (true) {

                // Pages only after the adapter is set and when there are at least two ads;
                // otherwise it goes to onThreadWait and the loop checks again.
                if (isStart && size > 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    // The current pos is sent before it is incremented. So the first message shows
                    // item 0, and the next one, 5 seconds later, shows item 1.
                    msg.obj = pos;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pos++;
                } else {
                    onThreadWait();
                }

            }
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the fragment.
     * MyThread posts here instead of touching the ViewPager itself.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    break;

                case 1:
                    // msg.obj carries pos, boxed as an Integer by MyThread.
                    final int page = (int) msg.obj;
                    viewpage.setCurrentItem(page);

                    break;

                case 2:
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private void creatTag(int size) {
        tags = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(getActivity());
            if (i == 0) {
                // The first dot starts selected to match item 0.
                view.setImageResource(R.drawable.page_point_selected);
            } else {
                view.setImageResource(R.drawable.page_point_normal);
            }
            view.setPadding(10, 10, 10, 10);
            // Each dot is 40 by 40 pixels, with 10 pixels of padding on every side.
            view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            tags[i] = view;// 类型为ImageView的数组
            ll_tag.addView(view);
        }
    }

    private LoadBrocast loadBrocast;

    public class LoadBrocast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            // Ignores intents whose action is empty or is not JDId.
            if (!TextUtils.isEmpty(act) && act.equals(JDId)) {
                // A non-empty "data" starts a new search: "no" means no keyword, anything else is
                // the keyword. The list is replaced and page reset to 1 before fetching. An absent
                // or empty "data" loads the next page with the current keyword.
                if (!TextUtils.isEmpty(intent.getStringExtra("data"))) {
                    String code = intent.getStringExtra("data");
                    if (code.equals("no")) {//不搜索关键字
                        JDCode = "";
                    } else {
                        JDCode = code;
                    }
                    AllJdBean = new ArrayList<>();
                    if (jdAdapter != null) {

                        // The adapter is emptied to match the new empty AllJdBean, so grid
                        // positions still index the list.
                        jdAdapter.clear();
                    }
                    page = 1;
                    getJinDMeuaGoods(JDCode);
                } else {//加载下一页
                    page++;
                    getJinDMeuaGoods(JDCode);
                }
            }
        }
    }

    @Override
    public void initListener() {

    }

}
