/*
 * Shows today's flash-sale time slots as swipeable tabs. It reads the clock once at creation,
 * requests the sale data, and keeps only the keys made of today's day of month followed by a
 * two-digit hour. Each kept key becomes a DDQ_Fragment page, and its tab title comes from
 * timeList, which is filled in the same loop so titles stay aligned with pages. Goods for the slot
 * running at the current hour are parsed into beanList and given only to that slot's fragment. The
 * pager then opens on that slot.
 */
package com.telteza.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telteza.R;
import com.telteza.custom.PagerSlidingTabStrip;
import com.telteza.entity.DDQiangBean;
import com.telteza.fragment.DDQ_Fragment;
import com.telteza.net.AppActionImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//限时抢购商品
public class DDQ_Goods_Activity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Matching response keys in the response's iteration order; a key's position here is its page
	 * position.
	 */
	private List<String> strList;
	/**
	 * Tab titles, one for each entry of strList at the same position.
	 */
	private List<String> timeList;
	/**
	 * Goods of the slot running now, filled in getData before initFragment reads it.
	 */
	private List<DDQiangBean> beanList=new ArrayList<>();
	private DDQ_Goods_Activity instance;
	private ImageView img_back;
	private ViewPager ddq_viewPage;
	private PagerSlidingTabStrip	get_record_tab;
	private List<Fragment> fragmentList;
	private AppActionImpl 	app;
	private Gson gson;
	private Calendar calendar;
	private int day;
	private int hour;
	/**
	 * Position in strList of the running slot; it stays 0 when no slot matches, so the pager then
	 * opens on the first page.
	 */
	private int index;
	private DisplayMetrics dm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				// Drawing of system bar backgrounds must be enabled for the status bar colour set
				// next to take effect.
				Window window = getWindow();
				// 允许绘制系统栏背景
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);   
				// 设置状态栏颜色
				window.setStatusBarColor(getResources().getColor(R.color.main_app_color));
		super.onCreate(savedInstanceState);
		strList=new ArrayList<>();
		timeList=new ArrayList<>();
		fragmentList=new ArrayList<>();
		instance=this;
		app=new AppActionImpl(instance);
		gson=new Gson();
		// Captured once, so day and hour reflect when the screen was created, not when the
		// response arrives.
		calendar = Calendar.getInstance();
		setContentView(R.layout.ddq_lay);
		loadData();
	}
	/**
	 * Views are looked up here, so this must run after setContentView in onCreate.
	 */
	public void loadData(){
		dm = getResources().getDisplayMetrics();
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		ddq_viewPage=(ViewPager) findViewById(R.id.DDQ_viewPage);
		get_record_tab=(PagerSlidingTabStrip) findViewById(R.id.get_record_tab);
		getData();
	}
	private void getData(){
		app.GetDDQGoods(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code=response.getInt("code");
					String msg=response.getString("msg");
					if (code==1) {
						JSONObject object=response.getJSONObject("data");
						Iterator<String> iterator=object.keys();
						while (iterator.hasNext()) {
							String str=iterator.next();
							// The length check rejects keys of other days that share the prefix:
							// with day 1, "114" passes (length 3), but "1214" for day 12 fails
							// because its length is 4.
							if (str.startsWith(day+"") && str.length() == (day+"").length() + 2) {
								//添加数据key
								strList.add(str);
								//公布时间
								String time=str.substring((day+"").length());
								//判断是否是正在抢购的商品
								int hour_temp=Integer.parseInt(time);
								// A slot runs for two hours from its start: slot 14 is current at
								// hours 14 and 15, but not at 16.
								if (hour_temp<=hour&&hour_temp+2>hour) {
									//获取商品数据转成list，并记录当前是第几个item
									index=strList.indexOf(str);
									JSONArray arr = object.getJSONArray(str);
									for (int i = 0; i <arr.length(); i++) {
										JSONObject ob = arr.getJSONObject(i);
										DDQiangBean bean = gson.fromJson(ob.toString(), DDQiangBean.class);
										beanList.add(bean);
									}
								}
								//添加时间数据
								if (hour_temp<=hour) {
									// Any slot that has started, including one that has already
									// ended, is labelled as selling, and later slots as not open;
									// at hour 16, slot "14" reads "14 ：00" then 抢购中.
									timeList.add(time+" ："+"00"+"\n"+"抢购中");
								}else {
									timeList.add(time+" ："+"00"+"\n"+"未开启");
								}
							}
						}
						// Pages are built only for a successful code; otherwise the server message
						// is shown as a toast.
						initFragment(strList);
					}else {
						Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * Creates one fragment per key with the key as "timeCode"; only the fragment at index also
	 * gets the goods under "beanList", because the other slots have no parsed goods.
	 */
	private void initFragment(List<String> strList){
		if(strList!=null&&strList.size()>0)
			for (String string : strList) {
				Bundle bundle=new Bundle();
				bundle.putString("timeCode", string);
				if(strList.indexOf(string)==index){
					bundle.putSerializable("beanList", (Serializable) beanList);
				}
				DDQ_Fragment f=new DDQ_Fragment();
				f.setArguments(bundle);
				fragmentList.add(f);
			}
		// Nothing is bound when no key matched today, so the pager stays empty.
		if(fragmentList!=null&&fragmentList.size()>0){
			GetRecordsPagerAdapter comAdapter =new GetRecordsPagerAdapter(getSupportFragmentManager(), fragmentList);
			ddq_viewPage.setAdapter(comAdapter);
			ddq_viewPage.setOffscreenPageLimit(0);
			get_record_tab.setViewPager(ddq_viewPage);
			get_record_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}
				@Override
				public void onPageSelected(int page) {
					
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			// Falls back to the first page if moving to index throws.
			try {
				if(index>=0){
					ddq_viewPage.setCurrentItem(index);//默认当前的页面
				}
			} catch (Exception e) {
				ddq_viewPage.setCurrentItem(0);
			}
			setTabsValue();
		}
	}
	/**
	 * Converts dp and sp sizes to pixels with the screen metrics read in loadData, e.g. 2dp at
	 * density 3.0 becomes 6px.
	 */
	private void setTabsValue() {
		get_record_tab.setShouldExpand(true);
		get_record_tab.setDividerColor(Color.TRANSPARENT);
		get_record_tab.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
		get_record_tab.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));												
		get_record_tab
				.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
		get_record_tab.setTextColor(getResources().getColor(R.color.gray_));
		get_record_tab.setSelectedTextColor(getResources().getColor(R.color.white));
		get_record_tab.setUnderlineColor(getResources().getColor(R.color.white));
		get_record_tab.setIndicatorColor(getResources().getColor(R.color.black));
		get_record_tab.setTabBackground(R.drawable.recomm_bg);
	}
	public class GetRecordsPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragmentLists = new ArrayList<Fragment>();

		public GetRecordsPagerAdapter(FragmentManager fm,
				List<Fragment> fragmentLists) {
			super(fm);
			this.fragmentLists = fragmentLists;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from the activity's timeList, which lines up with fragmentLists because
			// both were filled in the same key order.
			return timeList.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentLists.get(position);
		}

		@Override
		public int getCount() {
			return fragmentLists.size();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
}
