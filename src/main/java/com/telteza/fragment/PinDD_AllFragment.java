/*
 * Shows one category's goods in a grid, with an ad banner pager above it. The category id comes
 * from the "PDDId" argument. initViews reads that id, and loadData wires up the grid and requests
 * the first page. While the fragment is resumed, a broadcast receiver listens on an action equal
 * to that id and either restarts the list under a new filter code or asks for the next page. Each
 * goods response appends the same batch to AllJdBean and to the adapter, so grid positions index
 * AllJdBean. The banner path builds one ImageView per ad, and a background thread then posts page
 * indices to the handler every five seconds.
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
import com.telteza.adapter.MyViewPageAdapter;
import com.telteza.adapter.PinDDGoodsAdapter;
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

public class PinDD_AllFragment extends BaseFragment
{
    private ViewPager viewpage;
    /**
     * Ads parsed from the account info response, in server order; setAd builds one banner view per
     * entry in this order.
     */
    private List<AdBean> listAdbean = new ArrayList<>();
    private List<ImageView> viewList= new ArrayList<>();
    /**
     * Banner index posted to the handler next; the pager thread increments it after each send and
     * sleep.
     */
    private int pos = 0;
    private int adNum;
    private LinearLayout ll_tag;
    /**
     * Gate read by the pager thread: setAd clears it while views are rebuilt, and getImageView
     * sets it once every view exists.
     */
    private boolean isStart;
    private MyThread thread;
    /**
     * Count of banner views built in the current setAd pass; it is compared with the list size to
     * detect the last view.
     */
    private int num;
    private ImageView[] tags;
    private MyViewPageAdapter pageAdapter;
    private MyGridview gridview;
    /**
     * Page number sent with each goods request: it starts at 1, the receiver raises it to load
     * more, and it goes back to 1 on a new filter.
     */
    private int page = 1;
    private int size = 14;
    private AppActionImpl app;
    private Gson gson;
    private UserConfig userConfig;
    private LoadBrocast loadBrocast;
    /**
     * Category id from the arguments, sent with each goods request and also used as the broadcast
     * action this fragment listens for.
     */
    private String JDId;

    @Override
    public void initVariables()
    {

    }

    @Override
    public View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        app = new AppActionImpl(getActivity());
        gson = new Gson();
        userConfig = UserConfig.instance();
        Bundle bundle= getArguments();
        if(bundle!=null)
        {
            JDId=bundle.getString("PDDId");
        }
        return inflater.inflate(R.layout.jd_all_frag, null);
    }

    @Override
    public void loadData(View view)
    {
        viewpage = (ViewPager) view.findViewById(R.id.viewpage);
        ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
        gridview = (MyGridview) view.findViewById(R.id.gridview);
        gridview.setFocusable(false);
        jdAdapter = new PinDDGoodsAdapter(getActivity());
        gridview.setAdapter(jdAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               try
               {
                   // A position is valid here because AllJdBean and the adapter receive the same
                   // batches in the same order; any exception, such as an out-of-range index, is
                   // swallowed by the empty catch.
                   JinDMeuaGoodsBean.GoodsDataBean bean= AllJdBean.get(position);
                   if(bean!=null)
                   {
                       String goodsId= bean.getSkuId();
                       if(!TextUtils.isEmpty(goodsId))
                       {
                           // Sets the shared UserConfig flag to false before opening the detail
                           // screen with the sku id in the "goodIds" extra.
                           userConfig.isJD=false;
                           startActivity(new Intent(getActivity(), CommodyJDDitalActivity.class).putExtra("goodIds",goodsId));
                       }
                   }
               }
               catch (Exception e){}
            }
        });
        // The first page is requested only when a category id was passed; JDCode is still empty
        // here, so this request carries no filter code.
        if(!TextUtils.isEmpty(JDId))
        {
            getJinDMeuaGoods(JDCode);
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A new receiver is registered on each resume, and onPause unregisters it, so each
        // registration is paired with one removal.
        regieBrocast();
    }

    private void regieBrocast()
    {
        IntentFilter intentFilter= new IntentFilter();
        // Using the category id as the action means each fragment instance only hears broadcasts
        // sent for its own category.
        intentFilter.addAction(JDId);
        loadBrocast = new LoadBrocast();
        getActivity().registerReceiver(loadBrocast,intentFilter);

    }

    @Override
    public void onPause()
    {
        super.onPause();
        if(loadBrocast!=null)
        {
            getActivity().unregisterReceiver(loadBrocast);
        }
    }

    private String JDCode="";
    private List<JinDMeuaGoodsBean.GoodsDataBean> AllJdBean= new ArrayList<>();
    private boolean isLoad = false;
    private PinDDGoodsAdapter jdAdapter;

    /**
     * The parameter shadows the JDCode field; callers pass the field's current value.
     */
    private void getJinDMeuaGoods(String JDCode)
    {
        app.GetPinDDMeuaGoods(page, size, JDCode,JDId, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject)
            {
                try
                {
                    // Only code 1 counts as success; any other code, or the empty error listener,
                    // leaves the list unchanged.
                    if(jsonObject.getInt("code")==1)
                    {
                        JinDMeuaGoodsBean jinDMeuaGoodsBean=gson.fromJson(jsonObject.toString(),JinDMeuaGoodsBean.class);
                        List<JinDMeuaGoodsBean.GoodsDataBean> jdBean= jinDMeuaGoodsBean.getData();
                        // A null or empty batch adds nothing, so the grid keeps what it already
                        // shows.
                        if(jdBean!=null&&jdBean.size()>0)
                        {
                            AllJdBean.addAll(jdBean);
                            jdAdapter.addList(jdBean);
                            jdAdapter.notifyDataSetChanged();
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {

            }
        });
    }


    /**
     * Reads two parallel arrays, pic4 with image URLs and pic4_url with click links, and matches
     * them by index.
     */
    private void getAdFromService()
    {
        app.AccountInfo(new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    if (response.getInt("code") == 1)
                    {
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (jsonObject.has("pic4"))
                        {
                            JSONArray array = jsonObject.getJSONArray("pic4");
                            // If the response has no pic4_url key, getJSONArray throws here, and
                            // the outer catch skips the whole banner.
                            JSONArray urlArray = jsonObject.getJSONArray("pic4_url");
                            if (array != null && array.length() > 0)
                            {
                                for (int i = 0; i < array.length(); i++)
                                {
                                    AdBean adBean = new AdBean();
                                    adBean.content = array.getString(i);
                                    try
                                    {
                                        adBean.link = urlArray.getString(i);
                                    }
                                    catch (Exception e)
                                    {
                                        adBean.link = "http://";
                                    }
                                    listAdbean.add(adBean);
                                }
                            }
                            setAd(listAdbean);

                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {

            }
        });
    }

    private void setAd(final List<AdBean> list)
    {
        // Resets the counter so that getImageView's last-view check counts from zero for this
        // list.
        num = 0;
        viewList.clear();
        ll_tag.removeAllViews();
        isStart=false;
        for(int i=0;i<list.size();i++)
        {
            getImageView(list.get(i).content,list,list.get(i).link);
        }
    }

    private void getImageView(final String img, final List<AdBean> list, final String link)
    {
        adNum=list.size();
        num++;
        ImageView iv = new ImageView(getActivity());
        // Loading is asynchronous, so num counts created views rather than loaded images. RGB_565
        // uses 2 bytes per pixel instead of ARGB_8888's 4, and the image bypasses Picasso's memory
        // cache in both directions.
        Picasso.with(getActivity()).load(img).fit().config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A click opens WebActivity only when the link is non-empty, the network is
                // available and the link starts with "http"; otherwise it does nothing.
                if(!TextUtils.isEmpty(link))
                {
                    if(NetWorkUtils.isNetWorkAvailable(getActivity()))
                    {
                        if(link.startsWith("http"))
                        {
                            Bundle bundle= new Bundle();
                            bundle.putString("url",link);
                            AppManager.getAppManager().startActivity(PinDD_AllFragment.this.getActivity(), WebActivity.class,bundle);
                        }
                    }
                }
            }
        });
        viewList.add(iv);
        // True only on the final call of a setAd pass. For example, with 3 ads the third call
        // raises num to 3 and builds the adapter and dots.
        if(num==list.size())
        {
            pageAdapter = new MyViewPageAdapter(getActivity(),viewList,list);
            viewpage.setAdapter(pageAdapter);
            creatTag(list.size());
            isStart=true;
            // The thread is created once per fragment; later setAd passes reuse it, and its size
            // stays the list size from the first pass.
            if(thread==null)
            {
                thread= new MyThread(list.size());
                thread.start();
            }
        }
    }

    private void onThreadWait()
    {
        try
        {
            // Object.wait needs the caller to hold the object's monitor, otherwise it throws
            // IllegalMonitorStateException; the pager thread calls this on itself.
            synchronized (thread)
            {
                thread.wait();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void creatTag(int size)
    {
        // Builds one indicator dot per ad, with the first dot marked selected to match page 0.
        tags= new ImageView[size];
        for(int i=0;i<size;i++)
        {
            ImageView image = new ImageView(getActivity());
            if(i==0)
            {
                image.setImageResource(R.drawable.page_point_selected);
            }
            else
            {
                image.setImageResource(R.drawable.page_point_normal);
            }
            image.setPadding(10,10,10,10);
            // Each dot is 40 by 40 pixels, with 10 pixels of padding on every side.
            image.setLayoutParams(new ViewGroup.LayoutParams(40,40));
            tags[i]=image;
            ll_tag.addView(image);
        }
    }

    @Override
    public void initListener()
    {

    }

    public class MyThread extends Thread
    {

        private int size;

        public MyThread(int num)
        {
            this.size = num;
        }

        /**
         * Loops forever. With more than one ad and isStart true, it posts the current index every
         * five seconds; otherwise it blocks in onThreadWait on its own monitor.
         */
        public void run()
        {
            super.run();
            while (true)
            {
                if(isStart)
                {
                    if(size>1)
                    {
                        Message msg = new Message();
                        msg.what = 1;
                        // The int is boxed into an Integer here and unboxed by the handler's cast.
                        msg.obj = pos;
                        // The handler was built on the thread that created the fragment, so
                        // setCurrentItem runs on that thread's looper rather than on this
                        // background thread.
                        handler.sendMessage(msg);
                        try
                        {
                            sleep(5000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        pos++;
                    }
                    else
                    {
                        onThreadWait();
                    }
                }
                else
                {
                    onThreadWait();
                }
            }

        }

    }

    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // what 1 moves the pager to the index in obj; 0 and 2 show the no-data and
            // network-error toasts.
            switch (msg.what)
            {
                case 1:
                    // This local shadows the field and holds the value captured when the message
                    // was built.
                    int pos = (int) msg.obj;
                    viewpage.setCurrentItem(pos);
                    break;
                case 0:
                    Toast.makeText(getActivity(), R.string.no_data, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };


    public class LoadBrocast extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String act= intent.getAction();
            // Repeats the filter's check so that only broadcasts for this category act on the
            // list.
            if(!TextUtils.isEmpty(act)&&act.equals(JDId))
            {
                // Non-empty data carries a new filter code, where "no" means no filter (empty
                // code); a missing or empty data extra is a request for the next page.
                if(!TextUtils.isEmpty(intent.getStringExtra("data")))
                {
                    String code= intent.getStringExtra("data");
                    if(code.equals("no"))
                    {
                        JDCode="";
                    }
                    else
                    {
                        JDCode=code;
                    }
                    // Clears both the backing list and the adapter so that grid positions stay
                    // aligned with AllJdBean.
                    AllJdBean.clear();
                    if(jdAdapter!=null)
                    {
                        jdAdapter.clear();
                    }
                    // a new filter starts again from the first page
                    page = 1;
                    getJinDMeuaGoods(JDCode);
                }
                else
                {
                    // Load more keeps the current filter code and appends the next page to the
                    // existing items.
                    page++;
                    getJinDMeuaGoods(JDCode);
                }
            }
        }
    }


}
