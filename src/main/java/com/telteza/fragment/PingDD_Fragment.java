/*
 * Builds a shopping screen with an auto-advancing ad banner, a tab strip of columns whose pages
 * are child fragments, and two rows of sort buttons. loadData wires the views and sends two server
 * requests. The ad reply fills the banner through setAd, getImageView and creatTag, and the column
 * reply builds the tab pager through initView. A background MyThread posts page numbers to handler
 * every 5 s while isStart is set; dragging the banner clears isStart, going idle sets it again,
 * and onDestroyView ends the loop by clearing thread. Sort clicks, and reaching the bottom of the
 * scroll view, send broadcasts whose action is the selected column's id.
 */
package com.telteza.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.telteza.R;
import com.telteza.activity.AppManager;
import com.telteza.activity.JDSearchActivity;
import com.telteza.activity.WebActivity;
import com.telteza.adapter.MyViewPageAdapter;
import com.telteza.custom.CustomViewPager;
import com.telteza.custom.MyScrollView;
import com.telteza.custom.PagerSlidingTabStrip;
import com.telteza.entity.AdBean;
import com.telteza.entity.JinDMeuaBean;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingDD_Fragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager viewpage;
    private LinearLayout ll_tag;
    /**
     * Two rows of the same four sort buttons; onClick treats each pair, such as tx_pople and
     * tx_pople1, as one button and highlights both.
     */
    private TextView tx_pople, tx_newest, tx_top, tx_price, tx_pople1, tx_newest1, tx_top1, tx_price1;
    private TextView text_search;
    /**
     * Counts the banner images built in the current setAd pass; when it reaches the ad count, the
     * banner adapter is installed.
     */
    private int num;
    /**
     * isStart is read by MyThread on its own thread, hence volatile; isLoad limits
     * bottom-of-scroll broadcasts to one per 1500 ms.
     */
    private volatile boolean isStart, isLoad;
    private MyThread thread;
    /**
     * Ad count from the last getImageView call; with one ad or none, onPageScrollStateChanged
     * skips pausing and resuming the carousel.
     */
    private int adNum;
    private List<AdBean> listAdbean = new ArrayList<>();
    /**
     * Replaced wholesale by the column reply in getPddMeua, and indexed by selectedTab when a
     * broadcast is built.
     */
    private List<JinDMeuaBean.DataBean> beanList = new ArrayList<>();
    /**
     * Holds all eight sort buttons so setView can reset every one that is not in the clicked pair.
     */
    private List<TextView> tx_list = new ArrayList<>();
    private List<ImageView> viewList = new ArrayList<>();
    /**
     * One dot per ad, rebuilt by creatTag; onPageSelected lights the one matching the current ad.
     */
    private ImageView[] tags;
    private PagerSlidingTabStrip get_record_tab;
    private CustomViewPager FragviewPage;

    private Gson gson;
    private DisplayMetrics dm;
    private AppActionImpl app;
    private MyScrollView scroll_view;
    /**
     * Next banner page for MyThread to post; the UI thread writes it in onPageSelected and the
     * carousel thread increments it, hence volatile.
     */
    private volatile int pos = 0;
    private String code_type;
    @Override

    public void initVariables() {
    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup mViewGroup, Bundle savedInstanceState) {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        return inflater.inflate(R.layout.pptj_jind, mViewGroup, false);
    }

    @Override
    public void loadData(View mView) {
        // Read before the requests start, so setTabsValue can convert dp and sp sizes whenever the
        // column reply arrives.
        dm = getResources().getDisplayMetrics();
        scroll_view = (MyScrollView) mView.findViewById(R.id.myScrollview);
        View v = mView.findViewById(R.id.head1);
        scroll_view.setStickyHeader(v);
        FragviewPage = (CustomViewPager) mView.findViewById(R.id.viewPage);
        FragviewPage.setFocusable(false);
        get_record_tab = (PagerSlidingTabStrip) mView.findViewById(R.id.get_record_tab);

        viewpage = (ViewPager) mView.findViewById(R.id.viewpage);
        // Banner page events come back to this fragment's onPageSelected and
        // onPageScrollStateChanged.
        viewpage.setOnPageChangeListener(this);
        viewpage.setFocusable(true);
        viewpage.setFocusableInTouchMode(true);
        viewpage.requestFocus();

        ll_tag = (LinearLayout) mView.findViewById(R.id.ll_tag);

        tx_pople = (TextView) mView.findViewById(R.id.tx_pople);
        tx_pople.setOnClickListener(this);
        tx_list.add(tx_pople);
        tx_newest = (TextView) mView.findViewById(R.id.tx_newest);
        tx_newest.setOnClickListener(this);
        tx_list.add(tx_newest);
        tx_top = (TextView) mView.findViewById(R.id.tx_top);
        tx_top.setOnClickListener(this);
        tx_list.add(tx_top);
        tx_price = (TextView) mView.findViewById(R.id.tx_price);
        tx_price.setOnClickListener(this);
        tx_list.add(tx_price);



        // Second row, registered the same way as the first so both rows share one click handler
        // and one highlight list.
        tx_pople1 = (TextView) mView.findViewById(R.id.tx_pople1);
        tx_pople1.setOnClickListener(this);
        tx_list.add(tx_pople1);
        tx_newest1 = (TextView) mView.findViewById(R.id.tx_newest1);
        tx_newest1.setOnClickListener(this);
        tx_list.add(tx_newest1);
        tx_top1 = (TextView) mView.findViewById(R.id.tx_top1);
        tx_top1.setOnClickListener(this);
        tx_list.add(tx_top1);
        tx_price1 = (TextView) mView.findViewById(R.id.tx_price1);
        tx_price1.setOnClickListener(this);
        tx_list.add(tx_price1);
        text_search = (TextView) mView.findViewById(R.id.text_search);
        text_search.setOnClickListener(this);

        // Both requests are asynchronous and each reply builds only its own section, so they may
        // finish in either order.
        getAdFromService();
        getPddMeua();
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // 判断是否到达底部自动加载
                        // 判断是否滚动到顶部
                        if (scroll_view.getScrollY() <= 0) {
                        }
                        // Bottom test: content height against scroll offset plus viewport height.
                        // For example c = 2400, y = 1600 and s = 800 gives 2400 <= 2400, so a
                        // bottom broadcast is sent.
                        int c = scroll_view.getChildAt(0).getMeasuredHeight();
                        int y = scroll_view.getScrollY();
                        int s = scroll_view.getHeight();
                        // isLoad blocks further broadcasts from the repeated MOVE events until the
                        // delayed runnable clears it 1500 ms later.
                        if (c <= y + s && !isLoad) {
                            isLoad = true;
                            sendBrocast();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isLoad = false;
                                }
                            }, 1500);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the scroll view go on handling the touch as normal.
                return false;
            }
        });
        scroll_view.scrollTo(0, 0);
    }

    private void sendBrocast() {
        // Before the column reply arrives beanList is empty, so nothing is sent.
        if (beanList != null && beanList.size() > 0) {
            Intent intent = new Intent();
            // Carries no extras; this is how it differs from sendCodeBrocast, which adds a "data"
            // code to the same action.
            intent.setAction(beanList.get(selectedTab).getId());
            getActivity().sendBroadcast(intent);
        }
    }

    private void getAdFromService() {

        app.AccountInfo(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject arg0) {
                try {
                    // Only code 1 is processed; any other code, a JSON error or a request error
                    // leaves the banner as it is.
                    if (arg0.getInt("code") == 1) {
                        JSONObject jsonObject = arg0.getJSONObject("data");
                        if (jsonObject.has("pic2")) {
                            // The old ads are cleared only when pic2 is present, so a reply
                            // without it keeps the current banner.
                            listAdbean.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("pic2");
                            JSONArray urlArray = jsonObject.optJSONArray("pic2_url");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    AdBean bean = new AdBean();
                                    bean.content = jsonArray.getString(i);
                                    try {
                                        bean.link = urlArray.getString(i);
                                    } catch (Exception e) {
                                        bean.link = "http://";
                                    }
                                    listAdbean.add(bean);
                                }
                            }
                            // Called even when pic2 is empty; then no image is built and the
                            // previous banner adapter stays in place.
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

    private void setAd(List<AdBean> l) {
        // Resets the pass counter, images and dots before rebuilding; clearing isStart keeps
        // MyThread from posting until the new adapter is set.
        num = 0;
        viewList.clear();
        ll_tag.removeAllViews();
        isStart = false;
        for (int i = 0; i < l.size(); i++) {
            getImageView(l.get(i).content, l, l.get(i).link);
        }
    }

    private void getImageView(String url, List<AdBean> l, final String link) {
        adNum = l.size();
        num++;
        ImageView imgView = new ImageView(getActivity());
        // fit() scales to the view's size, RGB_565 uses 2 bytes per pixel instead of ARGB_8888's
        // 4, and the two NO_ policies skip reading and writing Picasso's memory cache.
        Picasso.with(getActivity()).load(url).fit().config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imgView);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WebActivity only when the link is non-empty, the network is available and
                // the link starts with "http".
                if (!TextUtils.isEmpty(link)) {
                    if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
                        if (link.startsWith("http")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", link);
                            AppManager.getAppManager().startActivity(getActivity(), WebActivity.class, bundle);
                        }
                    }
                }
            }
        });

        viewList.add(imgView);
        // Only the last image of the pass installs the adapter and the dots. With 3 ads that is
        // the third call, when num reaches 3.
        if (num == l.size()) {
            MyViewPageAdapter pager = new MyViewPageAdapter(getActivity(), viewList, l);
            viewpage.setAdapter(pager);
            creatTag(l.size());
            isStart = true;
            // There is one thread per view. A later setAd keeps the existing thread and the
            // size it was created with.
            if (thread == null) {
                thread = new MyThread(l.size());
                thread.start();
            }
        }
    }

    private void creatTag(int m) {
        // Dots are 40x40 px with 10 px padding, and the first one starts selected to match page 0.
        tags = new ImageView[m];
        for (int i = 0; i < m; i++) {
            ImageView ima = new ImageView(getActivity());
            if (i == 0) {
                ima.setImageResource(R.drawable.page_point_selected);
            } else {
                ima.setImageResource(R.drawable.page_point_normal);
            }
            ima.setPadding(10, 10, 10, 10);
            ima.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            tags[i] = ima;
            ll_tag.addView(ima);
        }

    }

    /**
     * Auto-advance loop that runs until onDestroyView lets go of the thread. While isStart is set
     * and there is more than one ad, it posts pos to the handler every 5 s. Otherwise it waits in
     * onThreadWait.
     */
    public class MyThread extends Thread {
        /**
         * Fixed at construction; a carousel built for one ad never advances.
         */
        private int size;

        public MyThread(int s) {
            size = s;
        }

        @Override
        public void run() {
            super.run();
            // The loop runs while the field still points to this thread; onDestroyView clears the
            // field and interrupts the thread to end it.
            while (thread == this) {
                if (isStart && size > 1) {
                    Message ms = new Message();
                    ms.what = 1;
                    // pos is posted before the sleep, so the first message shows the current page
                    // and the advance comes 5 s later. For example, 0 is posted, then after the
                    // sleep pos becomes 1 and is posted next.
                    ms.obj = pos;
                    handler.sendMessage(ms);
                    try {
                        sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pos++;
                } else {
                    // With the carousel paused or with one ad, the thread waits up to 5 s and then
                    // checks the conditions again.
                    onThreadWait();
                }
            }
        }

    }

    private void onThreadWait() {
        try {
            // wait needs the monitor of the object waited on; wait(5000) returns on timeout or
            // interrupt, and the loop then checks again.
            synchronized (thread) {
                try {
                    thread.wait(5000);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs there
     * and can touch the banner views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // what 1 comes from MyThread with pos boxed as an Integer.
                    int pp = (int) msg.obj;
                    viewpage.setCurrentItem(pp);
                    break;
                case 2:
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 获取拼多多栏目
     */
    private void getPddMeua() {
        app.GetPinDDMeua(new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getInt("code") == 1) {
                        // Gson maps the whole reply onto JinDMeuaBean, whose data list becomes the
                        // columns.
                        JinDMeuaBean jindBean = gson.fromJson(response.toString(), JinDMeuaBean.class);
                        if (jindBean != null) {
                            // beanList is replaced even when the new list is empty, but tabs are
                            // built only for a non-empty list.
                            beanList = jindBean.getData();
                            if (beanList != null && beanList.size() > 0) {
                                initView(beanList);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    private void initView(List<JinDMeuaBean.DataBean> beanList) {
        // The child fragment manager makes the column pages belong to this fragment rather than to
        // the activity.
        GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getChildFragmentManager(), beanList);
        FragviewPage.setAdapter(adapter);
        FragviewPage.setOffscreenPageLimit(0);
        get_record_tab.setViewPager(FragviewPage);
        get_record_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectedTab selects which column id the bottom and sort broadcasts target.
                // Scrolling to the top makes the new column start at its head.
                selectedTab = position;
                scroll_view.scrollTo(0, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setTabsValue();
    }


    /**
     * Gives each column a new PinDD_AllFragment whose PDDId argument is the column id, the same id
     * this fragment uses as the action of its broadcasts.
     */
    public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
        private List<JinDMeuaBean.DataBean> fragmentLists = new ArrayList<>();

        public GetRecordsPagerAdapter(FragmentManager fm, List<JinDMeuaBean.DataBean> beanList) {
            super(fm);
            this.fragmentLists = beanList;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null column entry gives an empty title.
            return fragmentLists.get(position) != null ? fragmentLists.get(position).getCate_name() : "";
        }

        @Override
        public Fragment getItem(int position) {
            PinDD_AllFragment mFragment = new PinDD_AllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("PDDId", fragmentLists.get(position).getId());
            mFragment.setArguments(bundle);
            return mFragment;
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }

    /**
     * Index into beanList of the visible column; it starts at 0 and is updated by the tab strip
     * listener.
     */
    private int selectedTab = 0;

    private void setTabsValue() {
        get_record_tab.setShouldExpand(true);
        get_record_tab.setDividerColor(Color.TRANSPARENT);
        // applyDimension multiplies by density and the cast truncates. At density 2.0 the
        // underline is 2 px and the indicator is 4 px.
        get_record_tab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // SP units scale by the user's font scale as well as the density.
        get_record_tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        get_record_tab.setTextColor(getResources().getColor(R.color.black));
        get_record_tab.setSelectedTextColor(getResources().getColor(R.color.main_app_color));
        get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));
        get_record_tab.setIndicatorColor(getResources().getColor(R.color.black));
    }

    @Override
    public void onClick(View v) {
        // Each button pair maps to one code: tx_pople "no", tx_newest "twohour", tx_top "today",
        // tx_price "popular".
        switch (v.getId()) {
            case R.id.tx_pople:
            case R.id.tx_pople1:
                setView(tx_pople, tx_pople1);
                code_type = "no";
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_newest:
            case R.id.tx_newest1:
                setView(tx_newest, tx_newest1);
                code_type = "twohour";
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_top:
            case R.id.tx_top1:
                setView(tx_top, tx_top1);
                code_type = "today";
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_price:
            case R.id.tx_price1:
                setView(tx_price, tx_price1);
                code_type = "popular";
                sendCodeBrocast(code_type);
                break;
            case R.id.text_search:
                // The isJD flag is set to false before the search screen opens.
                UserConfig.instance().isJD = false;
                startActivity(new Intent(getActivity(), JDSearchActivity.class));
                break;

        }
    }

    private void setView(TextView tx, TextView tx1) {
        if (tx_list == null || tx_list.size() == 0) {
            return;
        }
        for (TextView tx_view : tx_list) {
            // The clicked pair gets the app colour; every other button is set to black.
            if (tx == tx_view || tx1 == tx_view) {
                tx.setTextColor(getResources().getColor(R.color.main_app_color));
                tx1.setTextColor(getResources().getColor(R.color.main_app_color));
            } else {
                if (tx_view != tx && tx_view != tx1) {
                    tx_view.setTextColor(Color.BLACK);
                }
            }
        }
    }

    private void sendCodeBrocast(String code) {
        // With no columns loaded, neither the broadcast nor the scroll reset happens.
        if (beanList != null && beanList.size() > 0) {
            Intent intent = new Intent();
            intent.setAction(beanList.get(selectedTab).getId());
            intent.putExtra("data", code);
            getActivity().sendBroadcast(intent);
            // Scrolls back to the top so the re-sorted column is seen from its head.
            scroll_view.scrollTo(0, 0);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // A manual swipe also updates pos, so the carousel continues from the page the user left.
        pos = i;
        // The page number is reduced modulo the ad count to pick a dot. For example, page 7 with 3
        // ads lights dot 1.
        int current = i % listAdbean.size();
        for (int j = 0; j < tags.length; j++) {
            if (j == current) {
                tags[j].setImageResource(R.drawable.page_point_selected);
            } else {
                tags[j].setImageResource(R.drawable.page_point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // With at most one ad there is no carousel to pause or resume.
        if (adNum == 1 || adNum <= 1) {
            return;
        }
        switch (i) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // Dragging pauses the carousel so it does not move the page under the user's
                // finger, and going idle resumes it.
                stopRun();
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                startRun();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is cleared before interrupting so that the loop condition fails; the interrupt
        // cuts short a running sleep or wait.
        MyThread carousel = thread;
        thread = null;
        if (carousel != null)
            carousel.interrupt();
    }

    private void startRun() {
        isStart = true;
    }

    private void stopRun() {
        isStart = false;
    }

}
