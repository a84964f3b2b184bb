/*
 * Shows a screen with an auto-advancing ad banner above category tabs, where each tab holds a
 * fragment, plus two rows of sort labels and a search entry. loadData starts two requests. The ad
 * reply builds banner ImageViews, page dots and a MyThread that posts page moves to the handler
 * every five seconds. The category reply builds one fragment per category and binds them to the
 * tab strip. The activity talks to those fragments through broadcasts whose action is the selected
 * category id, while isStart, pos and selectedTab are the state shared between the touch, page,
 * click and thread callbacks.
 */
package com.telteza.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.telteza.adapter.MyViewPageAdapter;
import com.telteza.custom.CustomViewPager;
import com.telteza.custom.MyScrollView;
import com.telteza.custom.PagerSlidingTabStrip;
import com.telteza.entity.AdBean;
import com.telteza.entity.JinDMeuaBean;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.FragmentFactory;
import com.telteza.tools.NetWorkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, sort and search views, and as the page-change listener
 * for the ad banner; the category pager gets its own listener in initView.
 */
public class Pptj_jindActivity extends FragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    /**
     * Self reference used as the Context inside anonymous listeners, the handler and inner
     * classes, where this would mean the inner object.
     */
    private Pptj_jindActivity instance;

    private ImageView img_back;
    private ViewPager viewpage;
    private CustomViewPager FragviewPage;
    private AppActionImpl app;
    private DisplayMetrics dm;
    private Gson gson;
    /**
     * One fragment per category, in the same order as listStr and beanList, so one tab index picks
     * the title, the fragment and the category id alike.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();

    private PagerSlidingTabStrip get_record_tab;
    private List<String> listStr;

    private List<AdBean> listAdbean=new ArrayList<AdBean>();
    /**
     * Replaced by the parsed category list when that reply arrives; until then it is empty, so
     * both broadcast senders do nothing.
     */
    private List<JinDMeuaBean.DataBean> beanList=new ArrayList<JinDMeuaBean.DataBean>();
    private LinearLayout ll_tag;
    /**
     * Counts the ImageViews built in the current setAd pass; when it reaches the ad count the
     * banner adapter, dots and thread are set up.
     */
    private int num;
    /**
     * Index of the selected category tab, starting at 0; the tab strip's page listener keeps it in
     * step.
     */
    private int selectedTab;
    private MyThread thread;
    /**
     * Written on the UI thread and read by MyThread, hence volatile; true lets the banner advance,
     * false makes the thread wait in five second steps.
     */
    private volatile boolean isStart;
    private ImageView[] tags;
    /**
     * Banner position shared with MyThread: onPageSelected sets it on every page change and the
     * thread increments it after each sleep.
     */
    private AtomicInteger pos=new AtomicInteger(0);
    /**
     * Holds all eight sort labels; each sort exists twice, as the plain and the 1-suffixed view,
     * and setView colours both copies together.
     */
    private List<TextView> tx_list=new ArrayList<TextView>();
    private TextView tx_pople,tx_newest,tx_top,tx_price,tx_pople1,tx_newest1,tx_top1,tx_price1;
    /**
     * Number of ads; onPageScrollStateChanged pauses and resumes auto-advance only when it is
     * above 1.
     */
    private int adNum;
    private String code_type;
    private MyScrollView scroll_view;
    private TextView text_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect;
        // setStatusBarColor exists only from API 21.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.main_app_color));
        super.onCreate(savedInstanceState);
        // instance and app must be ready before loadData, because loadData starts both requests
        // through app.
        instance=this;
        app=new AppActionImpl(instance);
        gson=new Gson();
        setContentView(R.layout.pptj_jind);
        // Runs after setContentView because it looks every view up by id.
        loadData();
    }


    public void loadData(){

        // Kept for the dp and sp to pixel conversions done later in setTabsValue.
        dm = getResources().getDisplayMetrics();
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        scroll_view=(MyScrollView)findViewById(R.id.myScrollview);
        final View v=findViewById(R.id.head1);
        scroll_view.setStickyHeader(v);
        FragviewPage=(CustomViewPager)findViewById(R.id.viewPage);
        get_record_tab=(PagerSlidingTabStrip)findViewById(R.id.get_record_tab);

        viewpage=(ViewPager)findViewById(R.id.viewpage);
        // Banner page changes reach this activity's onPageSelected and onPageScrollStateChanged,
        // which move the dots and pause or resume auto-advance.
        viewpage.setOnPageChangeListener(this);

        ll_tag=(LinearLayout)findViewById(R.id.ll_tag);

        tx_pople=(TextView)findViewById(R.id.tx_pople);
        tx_pople.setOnClickListener(this);
        tx_list.add(tx_pople);

        tx_newest=(TextView)findViewById(R.id.tx_newest);
        tx_newest.setOnClickListener(this);
        tx_list.add(tx_newest);

        tx_top=(TextView)findViewById(R.id.tx_top);
        tx_top.setOnClickListener(this);
        tx_list.add(tx_top);

        tx_price=(TextView)findViewById(R.id.tx_price);
        tx_price.setOnClickListener(this);
        tx_list.add(tx_price);

        tx_pople1=(TextView)findViewById(R.id.tx_pople1);
        tx_pople1.setOnClickListener(this);
        tx_list.add(tx_pople1);

        tx_newest1=(TextView)findViewById(R.id.tx_newest1);
        tx_newest1.setOnClickListener(this);
        tx_list.add(tx_newest1);

        tx_top1=(TextView)findViewById(R.id.tx_top1);
        tx_top1.setOnClickListener(this);
        tx_list.add(tx_top1);

        tx_price1=(TextView)findViewById(R.id.tx_price1);
        tx_price1.setOnClickListener(this);
        tx_list.add(tx_price1);

        text_search=(TextView)findViewById(R.id.text_search);
        text_search.setOnClickListener(this);



        // listStr has to exist before getJDMeua, whose reply appends the category names to it.
        listStr=new ArrayList<String>();
        // The two listeners fill the banner and the tabs separately; neither reply depends on the
        // other.
        getAdFromService();
        getJDMeua();

        // Only ACTION_MOVE does any work; returning false leaves the event to the scroll view, so
        // normal scrolling still happens.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int scrollY = scroll_view.getScrollY();
                        if(scrollY > 0){
                        }
                        // With a 2000 px tall child, an 800 px tall view and scrollY 1200, the
                        // test 2000 <= 1200 + 800 holds, so the bottom counts as reached.
                        int scrollMeasuredHeight = scroll_view.getChildAt(0).getMeasuredHeight();
                        int scrollScrollY = scroll_view.getScrollY();
                        int scrollHeight = scroll_view.getHeight();

                        // Scrolled to the bottom: ask the current page to load more, at most once per 1.5s
                        if(scrollMeasuredHeight<=scrollScrollY+scrollHeight){
                            if(!isLoad) {
                                // isLoad is set before sending and cleared by the handler after
                                // 1500 ms, so the stream of MOVE events at the bottom yields one
                                // broadcast per window.
                                isLoad = true;
                                sendBrocast();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        isLoad = false;
                                    }
                                }, 1500);
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Touched only on the UI thread, by the touch callback and the delayed runnable.
     */
    private boolean isLoad;

    private void sendBrocast(){
        // Does nothing until the category list has arrived.
        if(beanList!=null && beanList.size()>0){
            Intent intent=new Intent();
            // The action is the id of the category tab that is currently selected. The same id was
            // passed to that tab's fragment as "JDId", so only that page reacts. selectedTab must stay
            // within the range of beanList.
            intent.setAction(beanList.get(selectedTab).getId());
            sendBroadcast(intent);
        }
    }

    private void getAdFromService() {
        // On code 1 with a pic2 array, builds one AdBean per image URL and passes the list to
        // setAd; any other code, a JSON error or a request error leaves the banner empty.
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if (jsonObject.getInt("code")== 1) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if(object.has("pic2")){
                            JSONArray pic2JsonArray=object.getJSONArray("pic2");
                            // Links are matched to images by index; if pic2_url itself is absent,
                            // the JSONException skips the whole banner.
                            JSONArray Pic_linkArray= object.getJSONArray("pic2_url");
                            if(pic2JsonArray!=null&&pic2JsonArray.length()>0){
                                for(int i=0;i<pic2JsonArray.length();i++){
                                    AdBean bean = new AdBean();
                                    bean.content =   pic2JsonArray.getString(i);
                                    try {
                                        bean.link =   Pic_linkArray.getString(i);
                                    } catch (Exception e) {
                                        bean.link = "http://";
                                    }
                                    listAdbean.add(bean);
                                }
                            }
                            // Also called when pic2 is empty; setAd then builds nothing and no
                            // thread is started.
                            setAd(listAdbean);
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

    private void setAd(List<AdBean> listAdbean) {
        // Resets the build counter, views and dots and pauses auto-advance, so the banner is built
        // from scratch for the given list.
        num=0;
        viewList.clear();
        ll_tag.removeAllViews();
        isStart = false;
        for(int i=0;i<listAdbean.size();i++){
            // Each call adds one view; the call for the last ad also finishes the banner.
            getImageView(listAdbean.get(i).content,listAdbean,listAdbean.get(i).link);
        }
    }

    private void getImageView(String content, final List<AdBean> listAdbean, final String link) {
        // Images load without Picasso's memory cache in either direction and in RGB_565, which
        // takes two bytes per pixel instead of four.
        adNum = listAdbean.size();
        num++;
        ImageView imageView=new ImageView(instance);
        Picasso.with(instance).load(content).fit().config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app web screen only for a non-empty link starting with http and
                // only while the network is available; otherwise the tap does nothing.
                if(!TextUtils.isEmpty(link)){
                        if (NetWorkUtils.isNetWorkAvailable(instance)) {
                            if (link.startsWith("http")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", link);
                                AppManager.getAppManager().startActivity(instance, WebActivity.class, bundle);
                            }
                        }
                }
            }
        });
        viewList.add(imageView);
        // Only when num equals the list size, on the last image, are the adapter, dots and thread
        // created, so each happens once per setAd pass.
        if(num==listAdbean.size()){
            MyViewPageAdapter pageAdapter = new MyViewPageAdapter(instance, viewList, listAdbean);
            viewpage.setAdapter(pageAdapter);
            creatTag(listAdbean.size());

            isStart = true;
            // The thread is created once, and its size is fixed at that moment; with one ad it
            // never advances.
            if (thread == null) {
                thread = new MyThread(listAdbean.size());
                thread.start();
            }
        }
    }

    /**
     * Parks MyThread while the banner is paused or has a single ad; the loop rechecks isStart
     * after each wake.
     */
    private void onThreadWait(){
        try {
            synchronized (thread){
                try {
                    // Nothing in this class calls notify, so each wait ends after the 5 second
                    // timeout or at the interrupt from onDestroy.
                    thread.wait(5000);
                }catch (Exception e){

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void creatTag(int size) {
        // One dot per ad with the first one selected; onPageSelected later moves the selection.
        // Sizes are raw pixels: 40 by 40 with 10 px padding on every side.
        tags = new ImageView[size];

        for(int i=0;i<size;i++){
            ImageView image=new ImageView(instance);
            if(i==0){
                image.setImageResource(R.drawable.page_point_selected);
            }else{
                image.setImageResource(R.drawable.page_point_normal);
            }
            image.setPadding(10, 10, 10, 10);
            image.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
            tags[i] = image;
            ll_tag.addView(tags[i]);
        }
    }

    private void getJDMeua(){
        // On code 1, Gson maps the whole reply to JinDMeuaBean and its data list becomes beanList;
        // only a non-empty list builds the tabs.
        app.GetJinDMeua(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    if(jsonObject.getInt("code")==1){
                            JinDMeuaBean jindBean = gson.fromJson(jsonObject.toString(), JinDMeuaBean.class);
                            if(jindBean!=null){
                                beanList=jindBean.getData();
                                if(beanList!=null && beanList.size()>0)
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

    private void initView(List<JinDMeuaBean.DataBean> list){
        // Names go into listStr first, because initFragment sizes its loop by listStr and the
        // adapter takes its titles from it.
        for(JinDMeuaBean.DataBean bean:list){
            listStr.add(bean.getCate_name());
        }
        initFragment(list);
        // The adapter keeps mFragments itself, so tab i shows mFragments.get(i) under the title
        // listStr.get(i).
        GetRecordsPagerAdapter adapter = new GetRecordsPagerAdapter(getSupportFragmentManager(), mFragments);
        FragviewPage.setAdapter(adapter);
        FragviewPage.setOffscreenPageLimit(0);
        get_record_tab.setViewPager(FragviewPage);
        get_record_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // selectedTab picks which category receives later broadcasts. Switching tabs also returns
                // the page to the top.
                selectedTab=i;
                scroll_view.scrollTo(0,0);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        setTabsValue();
    }

    private void setTabsValue() {
        // Sizes below are given in dp or sp and turned into pixels with dm: on a screen of density
        // 3.0 the 1 dp underline becomes 3 px and the 2 dp indicator 6 px, and the int cast drops
        // any fraction.
        get_record_tab.setShouldExpand(true);
        get_record_tab.setDividerColor(Color.TRANSPARENT);
        // 设置下划线的高度
        get_record_tab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                dm));
        // 设置下划指示器的高度
        get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                dm));
        // 设置字体大小
        get_record_tab.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                dm));
        get_record_tab.setTextColor(getResources().getColor(R.color.black));
        // 设置文字被选中时的颜色
        get_record_tab.setSelectedTextColor(getResources().getColor(R.color.blue));
        // 设置选项卡下面底部的颜色
        get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));
        get_record_tab.setIndicatorColor(getResources().getColor(R.color.black));
    }

    private void initFragment(List<JinDMeuaBean.DataBean> listBean) {
        if(listStr!=null && listStr.size()>0){
            for (int i = 0; i < listStr.size(); i++) {
                // FragmentFactory picks the fragment by index, and each fragment gets its category
                // id as the JDId argument; the broadcasts use that same id as their action.
                Fragment fragment= FragmentFactory.createFragment(i);
                Bundle bundle=new Bundle();
                bundle.putString("JDId",listBean.get(i).getId());
                try {
                    fragment.setArguments(bundle);
                }catch (Exception e){
                    addFragment(fragment);
                }
                addFragment(fragment);
            }
        }
    }

    private void addFragment(Fragment fragment) {
        // Null results from the factory are not added.
        if (fragment != null) {
            mFragments.add(fragment);
        }
    }


    /**
     * FragmentStatePagerAdapter over the given list; it stores the caller's list, not a copy, so
     * later changes to that list change getCount.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> mFragmentsList = new ArrayList<Fragment>();

        public PagerAdapter(FragmentManager fm, List<Fragment> fragmentLists) {
            super(fm);
            this.mFragmentsList = fragmentLists;
        }

        @Override
        public Fragment getItem(int arg0) {
            return mFragmentsList.get(arg0);
        }

        @Override
        public int getCount() {
            return mFragmentsList.size();
        }
    }

    /**
     * FragmentPagerAdapter over the category fragments, with titles read from listStr by the same
     * index; like PagerAdapter it stores the caller's list.
     */
    public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentLists = new ArrayList<Fragment>();

        public GetRecordsPagerAdapter(FragmentManager fm,
                                      List<Fragment> fragmentLists) {
            super(fm);
            this.fragmentLists = fragmentLists;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listStr.get(position);
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentLists.get(arg0);
        }

        @Override
        public int getCount() {
            return fragmentLists.size();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wakes the banner thread, so it sees the screen destroyed and ends.
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void onClick(View v) {
        // Each sort appears as two views with separate ids, and both ids share one case, so either
        // copy does the same thing.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tx_pople:
            case R.id.tx_pople1:
                setView(tx_pople,tx_pople1);
                code_type="no";
                // The codes sent are no, twohour, today and popular, one per sort pair, and only
                // the selected category's fragment is addressed.
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_newest:
            case R.id.tx_newest1:
                setView(tx_newest,tx_newest1);
                code_type="twohour";
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_top:
            case R.id.tx_top1:
                setView(tx_top,tx_top1);
                code_type="today";
                sendCodeBrocast(code_type);
                break;
            case R.id.tx_price:
            case R.id.tx_price1:
                setView(tx_price,tx_price1);
                code_type = "popular";
                sendCodeBrocast(code_type);
                break;
            case R.id.text_search:
                // Sets the isJD flag on the shared UserConfig before JDSearchActivity starts.
                com.telteza.entity.UserConfig.instance().isJD = true;
                startActivity(new Intent(instance,JDSearchActivity.class));
                break;
        }
    }

    private void sendCodeBrocast(String code) {
        // Without categories nothing is sent and the page does not scroll, though onClick has
        // already recoloured the labels.
        if(beanList!=null && beanList.size()>0){
            Intent intent=new Intent();
            intent.setAction(beanList.get(selectedTab).getId());
            intent.putExtra("data",code);
            sendBroadcast(intent);
            scroll_view.scrollTo(0,0);
        }
    }

    private void setView(TextView tx,TextView tx1){
        if(tx_list!=null && tx_list.size()!=0){
            for(TextView tx_view:tx_list){
                // The chosen pair turns red and every other label black, so exactly one sort shows
                // as selected in both rows.
                if(tx==tx_view || tx1==tx_view){
                    tx.setTextColor(Color.RED);
                    tx1.setTextColor(Color.RED);
                }else if(tx_view!=tx && tx_view!=tx1){
                    tx_view.setTextColor(Color.BLACK);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Storing the page in pos makes the thread continue from wherever a swipe left the banner.
        pos.set(position);
        // The modulo maps a page position to its dot: with three ads, position 4 lights dot 1.
        int currentIndex = position % listAdbean.size();
        for (int i = 0; i < tags.length; i++) {
            if (i == currentIndex) {
                tags[i].setImageResource(R.drawable.page_point_selected);
            } else {
                tags[i].setImageResource(R.drawable.page_point_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Drag pausing applies only with more than one ad; with one ad the thread never advances
        // anyway.
        if(adNum==1){

        }else if(adNum>1){
            // Dragging sets isStart false, so the thread stops posting moves; returning to idle
            // sets it true again, and a thread that is waiting resumes at its next five second
            // timeout.
            switch (arg0) {
                case ViewPager.SCROLL_STATE_IDLE: // 滚动结束
                    startRun();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING: // 开始滚动
                    stopRun();
                    break;
                default:
                    break;
            }
        }
    }

    private void startRun() {
        isStart = true;
    }

    private void stopRun() {
        isStart = false;
    }

    private List<ImageView> viewList=new ArrayList<ImageView>();

    /**
     * Created as an activity field on the main thread, so messages from MyThread run on the UI
     * thread, where the ViewPager may be changed. Only what 1 is sent in this class.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(instance, R.string.no_data, Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1:
                    // The Integer that MyThread read from pos.
                    int position = (Integer) msg.obj;
                    viewpage.setCurrentItem(position);
                    break;
                case 2:
                    Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    // Auto-advances the ad banner every 5 seconds while running
    public class MyThread extends Thread {

        private int size;
        public MyThread(int num){
            this.size=num;
        }

        @Override
        public void run() {
            super.run();
            // Ends with the screen, also when the ads came after it was closed.
            while(!isDestroyed()){
                // The first pass posts page 0, which is already shown; after the sleep pos becomes
                // 1, so the next pass moves to page 1. A swipe in between resets pos through
                // onPageSelected.
                if (isStart && size > 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = pos.get();
                    handler.sendMessage(msg);
                    try {
                        // An interrupt from onDestroy ends the sleep early, and pos is still
                        // incremented afterwards.
                        sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pos.incrementAndGet();
                }else{
                    onThreadWait();
                }
            }
        }
    }
}
