/*
 * Builds a shopping page that combines a rotating ad banner, a sticky row of sort buttons and a
 * tab pager of category pages, all filled from two server requests. loadData binds the views and
 * then starts both requests. The ad response rebuilds the banner and its dot indicators and starts
 * a background rotation thread. That thread posts page indexes to the handler, which moves the
 * banner on the handler's thread. The category response builds one page per category. Sort clicks
 * and scroll-to-bottom gestures send a broadcast whose action is the id of the selected category.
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

public class OnLineFragment extends BaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Display metrics used by setTabsValue to turn dp and sp sizes into pixels. They are set at
     * the start of loadData, before any network callback can reach setTabsValue.
     */
    private DisplayMetrics dm;
    private PagerSlidingTabStrip get_record_tab;
    private ViewPager viewpage;

    /**
     * Pager of category pages under the tab strip. It is separate from viewpage, which holds the
     * ad banner.
     */
    private CustomViewPager FragviewPage;
    private LinearLayout ll_tag;
    private TextView tx_pople, tx_newest, tx_top, tx_price;
    private TextView tx_pople1, tx_newest1, tx_top1, tx_price1;
    private TextView text_search;
    private MyScrollView scroll_view;
    private AppActionImpl app;
    private Gson gson;
    /**
     * Ads from the last successful ad response. It is cleared and refilled only when that response
     * has a "pic2" array.
     */
    private List<AdBean> listAdbean = new ArrayList<>();
    /**
     * Categories from the menu response. The entry at selectedTab supplies the broadcast action,
     * so an empty or null list turns both broadcast methods into no-ops.
     */
    private List<JinDMeuaBean.DataBean> beanList = new ArrayList<>();
    /**
     * All eight sort labels, both the tx_* set and the tx_*1 set, so setView can recolor every
     * label in one pass.
     */
    private List<TextView> tx_list = new ArrayList<>();
    private List<ImageView> viewList = new ArrayList<>();
    /**
     * Dot indicators, one per ad, rebuilt by creatTag.
     */
    private ImageView[] tags;
    private MyThread thread;
    /**
     * Set for 1.5 s after a load-more broadcast so that repeated move events at the bottom send
     * only one broadcast.
     */
    private boolean isLoad;
    /**
     * adNum is the ad count recorded while building the banner. onPageScrollStateChanged uses it
     * to decide whether drags pause rotation.
     */
    private int selectedTab, adNum;
    /**
     * pos and isStart are read by the rotation thread and written on the UI side, so both are
     * volatile.
     */
    private volatile int pos = 0;
    private volatile boolean isStart;
    private String code_type;
    /**
     * Counts how many banner image views have been built in the current setAd pass.
     */
    private int num;

    @Override
    public void initVariables() {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request helper and the Gson parser are created here because both network callbacks
        // started in loadData depend on them.
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        return inflater.inflate(R.layout.pptj_jind, container, false);
    }

    @Override
    public void loadData(View view) {
        dm = getResources().getDisplayMetrics();

        scroll_view = (MyScrollView) view.findViewById(R.id.myScrollview);
        View v = view.findViewById(R.id.head1);
        // head1 is handed to the scroll view as its sticky header.
        scroll_view.setStickyHeader(v);
        FragviewPage = (CustomViewPager) view.findViewById(R.id.viewPage);
        FragviewPage.setFocusable(false);

        get_record_tab = (PagerSlidingTabStrip) view.findViewById(R.id.get_record_tab);

        viewpage = (ViewPager) view.findViewById(R.id.viewpage);
        viewpage.setOnPageChangeListener(this);
        viewpage.setFocusable(true);
        viewpage.setFocusableInTouchMode(true);
        viewpage.requestFocus();

        // ll_tag holds the banner's dot indicators.
        ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        tx_pople = (TextView) view.findViewById(R.id.tx_pople);
        tx_pople.setOnClickListener(this);
        // Each sort option has two labels, tx_* and tx_*1. onClick treats both labels of a pair as
        // the same option.
        tx_list.add(tx_pople);
        tx_newest = (TextView) view.findViewById(R.id.tx_newest);
        tx_newest.setOnClickListener(this);
        tx_list.add(tx_newest);
        tx_top = (TextView) view.findViewById(R.id.tx_top);
        tx_top.setOnClickListener(this);
        tx_list.add(tx_top);
        tx_price = (TextView) view.findViewById(R.id.tx_price);
        tx_price.setOnClickListener(this);
        tx_list.add(tx_price);

        tx_pople1 = (TextView) view.findViewById(R.id.tx_pople1);
        tx_pople1.setOnClickListener(this);
        tx_list.add(tx_pople1);
        tx_newest1 = (TextView) view.findViewById(R.id.tx_newest1);
        tx_newest1.setOnClickListener(this);
        tx_list.add(tx_newest1);
        tx_top1 = (TextView) view.findViewById(R.id.tx_top1);
        tx_top1.setOnClickListener(this);
        tx_list.add(tx_top1);
        tx_price1 = (TextView) view.findViewById(R.id.tx_price1);
        tx_price1.setOnClickListener(this);
        tx_list.add(tx_price1);

        text_search = (TextView) view.findViewById(R.id.text_search);
        text_search.setOnClickListener(this);

        // Both requests start only after every view field is bound, because their callbacks write
        // to ll_tag, viewpage, FragviewPage and get_record_tab.
        getAdFromService();
        getJDMeua();
        // Watches only move events. It returns false so the scroll view still scrolls normally.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (scroll_view.getScrollY() <= 0) {
                        }
                        // The bottom is reached when the visible bottom edge, scrollY plus the
                        // view height, is at or past the content height. For example, with content
                        // 2000 px, view 800 px and scrollY 1200, the sum is 2000 and load-more
                        // fires.
                        int childHeight = scroll_view.getChildAt(0).getMeasuredHeight();
                        int scrollViewHeight = scroll_view.getScrollY() + scroll_view.getHeight();
                        // scrolled to the bottom: ask the current category page to load more
                        if (childHeight <= scrollViewHeight && !isLoad) {
                            isLoad = true;
                            sendBrocast();
                            // Clears the throttle flag 1500 ms later through the main handler, so
                            // at most one load-more broadcast goes out per 1.5 s window.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isLoad = false;
                                }
                            }, 1500);
                        }
                        break;
                }
                return false;
            }
        });
        scroll_view.scrollTo(0, 0);
    }


    /**
     * Sends an intent carrying no extras whose action is the selected category id. Nothing is sent
     * before the menu has loaded.
     */
    private void sendBrocast() {
        if (beanList != null && beanList.size() > 0) {
            Intent intent = new Intent();
            intent.setAction(beanList.get(selectedTab).getId());
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Requests the account data and rebuilds the banner from its "pic2" image URLs and the
     * matching "pic2_url" links. The error listener is empty, so a failed request leaves the
     * current banner in place.
     */
    private void getAdFromService() {
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A code other than 1, or a data object without "pic2", leaves listAdbean and
                    // the banner untouched.
                    if (response.getInt("code") == 1) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (jsonObject.has("pic2")) {
                            listAdbean.clear();
                            JSONArray picArray = jsonObject.getJSONArray("pic2");
                            // Without "pic2_url" links is null and each ad gets the fallback link.
                            JSONArray links = jsonObject.optJSONArray("pic2_url");
                            if (picArray != null && picArray.length() > 0) {
                                for (int i = 0; i < picArray.length(); i++) {
                                    AdBean b = new AdBean();
                                    b.content = picArray.getString(i);
                                    // A links array shorter than the image array also falls back.
                                    // For example, with 3 images and 2 links, the third getString
                                    // throws and that ad gets the fallback link.
                                    try {
                                        b.link = links.getString(i);
                                    } catch (Exception e) {
                                        b.link = "http://";
                                    }
                                    listAdbean.add(b);
                                }
                            }
                            // Runs even when "pic2" is empty. In that case setAd clears the dots
                            // and stops rotation without setting a new adapter.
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

    /**
     * Resets the build counter, the image list and the dots before rebuilding. isStart stays false
     * until getImageView has built the last view, so the rotation thread does not page through a
     * half-built banner.
     */
    private void setAd(List<AdBean> listAdbean) {
        num = 0;
        viewList.clear();
        ll_tag.removeAllViews();
        isStart = false;
        for (int i = 0; i < listAdbean.size(); i++) {
            getImageView(listAdbean.get(i).content, listAdbean, listAdbean.get(i).link);
        }
    }

    /**
     * Builds one banner image per call. Only the call that brings num up to the list size installs
     * the adapter, creates the dots and turns rotation on.
     */
    private void getImageView(String url, List<AdBean> listPic, final String link) {
        adNum = listPic.size();
        num++;
        ImageView imageView = new ImageView(getActivity());
        // Loads the image scaled to the view bounds as RGB_565, which takes 2 bytes per pixel. The
        // memory cache is neither read nor written, so each rebuild fetches the image again.
        Picasso.with(getActivity()).load(url).fit().config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens WebActivity with the link as "url" only when the link is non-empty,
                // the network is available and the link starts with "http". Any other tap does
                // nothing.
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
        viewList.add(imageView);
        if (num == listPic.size()) {
            MyViewPageAdapter pageAdapter = new MyViewPageAdapter(getActivity(), viewList, listPic);
            viewpage.setAdapter(pageAdapter);
            creatTag(listPic.size());
            isStart = true;
            // Only one rotation thread is started per view. A later setAd reuses it with the ad
            // count it was first given.
            if (thread == null) {
                thread = new MyThread(listPic.size());
                thread.start();
            }
        }
    }

    /**
     * Creates one dot per ad, with the first dot shown as selected to match page 0. Sizes are raw
     * pixels, 40x40 with 10 px padding, not dp.
     */
    private void creatTag(int size) {
        ImageView imageView;
        tags = new ImageView[size];
        for (int i = 0; i < size; i++) {
            imageView = new ImageView(getActivity());
            if (i == 0) {
                imageView.setImageResource(R.drawable.page_point_selected);
            } else {
                imageView.setImageResource(R.drawable.page_point_normal);
            }
            imageView.setPadding(10, 10, 10, 10);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            tags[i] = imageView;
            ll_tag.addView(imageView);
        }
    }

    /**
     * Blocks the rotation thread on its own monitor for up to 5 s or until it is interrupted, so
     * an idle loop re-checks isStart about every 5 s. If onDestroyView has already cleared the
     * thread field, synchronizing on null throws, the outer catch prints it, and the loop then
     * exits on its thread == this check.
     */
    private void onThreadWait() {
        try {
            synchronized (thread) {
                try {
                    thread.wait(5000);
                } catch (Exception e) {
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void initListener() {

    }

    /**
     * Requests the category menu and parses the whole response into JinDMeuaBean. beanList is
     * replaced by its data, which may be null, and the tabs are built only when there is at least
     * one category. The error listener is empty.
     */
    private void getJDMeua() {
        app.GetJinDMeua(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code") == 1) {
                        JinDMeuaBean jindBean = gson.fromJson(jsonObject.toString(), JinDMeuaBean.class);
                        if (jindBean != null) {
                            beanList = jindBean.getData();
                            if (beanList != null && beanList.size() > 0)
                                initView(beanList);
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

    /**
     * Installs a category adapter on FragviewPage and binds the tab strip to it. The strip then
     * forwards page changes to the listener below.
     */
    private void initView(List<JinDMeuaBean.DataBean> list) {
        GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getChildFragmentManager(), list);
        FragviewPage.setAdapter(adapter);
        FragviewPage.setOffscreenPageLimit(0);
        get_record_tab.setViewPager(FragviewPage);
        get_record_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // selectedTab picks which category the broadcasts address. The scroll resets to the
                // top on each tab change.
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
     * Converts 1 dp for the underline, 2 dp for the indicator and 15 sp for the text into pixels
     * with dm. This is why dm must be set before the menu callback arrives.
     */
    private void setTabsValue() {
        get_record_tab.setShouldExpand(true);
        get_record_tab.setDividerColor(Color.TRANSPARENT);
        get_record_tab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        get_record_tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        get_record_tab.setTextColor(getResources().getColor(R.color.black));
        get_record_tab.setSelectedTextColor(getResources().getColor(R.color.main_app_color));
        get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));
        get_record_tab.setIndicatorColor(getResources().getColor(R.color.black));
    }


    /**
     * Creates the category pages. Each page gets the category id under "JDId", the same id that
     * sendBrocast and sendCodeBrocast use as the broadcast action.
     */
    public class GetRecordsPagerAdapter extends FragmentPagerAdapter {

        private List<JinDMeuaBean.DataBean> fragmentLists = new ArrayList<>();

        public GetRecordsPagerAdapter(FragmentManager fm, List<JinDMeuaBean.DataBean> list) {
            super(fm);
            fragmentLists = list;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A null entry gets an empty title instead of a category name.
            return fragmentLists.get(position) != null ? fragmentLists.get(position).getCate_name() : "";
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it has no fragment stored for that
            // position, so a new page is built once per position and reused after that.
            JD_AllFragment myFragment = new JD_AllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("JDId", fragmentLists.get(position).getId());
            myFragment.setArguments(bundle);
            return myFragment;
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }

    /**
     * Each pair of sort labels shares a case. A tap on either copy highlights both, stores the
     * code and broadcasts it to the selected category.
     */
    @Override
    public void onClick(View v) {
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
            // Sets the shared isJD flag in UserConfig before starting the search screen.
            case R.id.text_search:
                UserConfig.instance().isJD = true;
                startActivity(new Intent(getActivity(), JDSearchActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Colors the chosen pair with the app color and every other sort label black. Nothing happens
     * if no labels have been bound yet.
     */
    private void setView(TextView tx, TextView tx1) {
        if (tx_list == null || tx_list.size() == 0) {
            return;
        }
        for (TextView tx_view : tx_list) {
            if (tx == tx_view || tx1 == tx_view) {
                tx.setTextColor(getResources().getColor(R.color.main_app_color));
                tx1.setTextColor(getResources().getColor(R.color.main_app_color));
            } else if (tx_view != tx && tx_view != tx1) {
                tx_view.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * Sends the sort code as the "data" extra to the selected category's action and scrolls back
     * to the top. Before the menu loads, a click only changes label colors.
     */
    private void sendCodeBrocast(String code) {
        if (beanList != null && beanList.size() > 0) {
            Intent intent = new Intent();
            intent.setAction(beanList.get(selectedTab).getId());
            intent.putExtra("data", code);
            getActivity().sendBroadcast(intent);
            scroll_view.scrollTo(0, 0);
        }
    }

    /**
     * Receives messages from the rotation thread. What 1 carries the page index as a boxed Integer
     * in obj, while 0 and 2 show the no-data and network-error toasts.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    int index = (int) msg.obj;
                    viewpage.setCurrentItem(index);
                    break;
                case 2:
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the shown page in pos so the rotation thread continues from the page the user landed
     * on. It then highlights the matching dot.
     */
    @Override
    public void onPageSelected(int position) {
        int currentIndex;
        pos = position;
        // Uses modulo so that indexes beyond the ad count still map to a dot. For example, with 3
        // ads, page 7 lights dot 1.
        currentIndex = position % listAdbean.size();
        for (int i = 0; i < tags.length; i++) {
            if (i == currentIndex) {
                tags[i].setImageResource(R.drawable.page_point_selected);
            } else {
                tags[i].setImageResource(R.drawable.page_point_normal);
            }
        }
    }

    /**
     * Pauses rotation while the user drags the banner and resumes it when paging settles. With
     * zero or one ad, the method does nothing.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (adNum == 1) {
            return;
        }
        if (adNum > 1) {
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:/*滑动时的状态，触摸viewpage滑动*/
                    stopRun();
                    break;
                case ViewPager.SCROLL_STATE_IDLE:/*滑动结束后的状态*/
                    startRun();
                    break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The field is cleared before the interrupt, so a thread woken from sleep or wait fails
        // its thread == this check and ends. The next view then starts a new thread.
        MyThread rotation = thread;
        thread = null;
        if (rotation != null)
            rotation.interrupt();
    }

    private void startRun() {
        isStart = true;
    }

    private void stopRun() {
        isStart = false;
    }


    /**
     * size is fixed when the thread is built. The loop ends once onDestroyView has let go of the
     * thread, and the next view starts a new one.
     */
    public class MyThread extends Thread {
        private int size;

        public MyThread(int size) {
            this.size = size;
        }

        @Override
        public void run() {
            super.run();
            // Ends as soon as the fragment's thread field no longer points to this instance.
            while (thread == this) {
                // With one ad or none, the thread never pages and only waits in 5 s slices.
                if (isStart && size > 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    // Sends the current index before sleeping, so the first message after starting
                    // shows page 0. The next message comes 5 s later, with pos advanced by one.
                    msg.obj = pos;
                    handler.sendMessage(msg);
                    try {
                        sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Advances from whatever pos is at this moment. If the user selected a page
                    // during the sleep, onPageSelected has already reset pos, and the next tick
                    // moves one page past that page.
                    pos++;
                } else {
                    onThreadWait();
                }
            }
        }
    }
}
