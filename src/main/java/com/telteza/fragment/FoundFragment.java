/*
 * Runs a shopping home screen with four content areas: a rotating ad banner, a paged category
 * pager, a horizontally auto-scrolling recommendation strip and a paged goods grid with sort
 * options. loadData runs once through lazyLoad. It binds the views and, when the network is up,
 * fires the ad, menu, recommendation and goods requests, whose callbacks fill the adapters. The
 * flags page, order, isLoad and isRefresh control when goods requests go out. The fields pos and
 * isStart are shared between the main thread and the banner thread MyThread, and scrollTimer with
 * scrollerSchedule drives the strip. loadData must run before any request or click handler,
 * because it assigns app, gson, viewList and the views they use.
 */
package com.telteza.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.telteza.App;
import com.telteza.R;
import com.telteza.activity.AppManager;
import com.telteza.activity.CommodyDitalActivity;
import com.telteza.activity.CommodyMoreListActivity;
import com.telteza.activity.DDQ_Goods_Activity;
import com.telteza.activity.MyZYCommodyListActivity;
import com.telteza.activity.Pptj_jindActivity;
import com.telteza.activity.SearchActivity;
import com.telteza.activity.WebActivity;
import com.telteza.adapter.GAdapter;
import com.telteza.adapter.GridAdapter;
import com.telteza.adapter.GridviewAdapter;
import com.telteza.adapter.MyViewPageAdapter;
import com.telteza.adapter.ViewPage_Meua_Adapter;
import com.telteza.custom.MyGridview;
import com.telteza.custom.MyScrollView;
import com.telteza.custom.ViewpagerView;
import com.telteza.entity.AdBean;
import com.telteza.entity.CommodyList;
import com.telteza.entity.CommodyListTj;
import com.telteza.entity.TBbean;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.AsynImageLoadFromService;
import com.telteza.tools.ImageLruCache;
import com.telteza.tools.NetWorkUtils;
import com.telteza.ui.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable view and dispatches on the view id. The page-change, scroll
 * and refresh callbacks from the implemented interfaces are also handled by this fragment.
 */
public class FoundFragment extends MyBaseFragment implements OnClickListener,
		OnPageChangeListener, OnScrollListener, OnRefreshListener {

	private View view;
	private ViewPager viewpage;
	private int[] pic = { R.drawable.number_bg1, R.drawable.number_bg2,
			R.drawable.number_bg3, R.drawable.number_bg4, R.drawable.number_bg5 };

	private MyViewPageAdapter pageAdapter;
	private LayoutInflater inflater;

	private GridAdapter adapter;
	private RelativeLayout rel_host1, rel_host2, rel_host3, rel_host4;
	private LinearLayout lin_list, ll_tag;
	private AlwaysMarqueeTextView main_title;

	private TextView text_search, tx_price1, tx_newest1, tx_pople1, tx_top1,
			tx_anmition;
	private TextView tx_title;
	private AsynImageLoadFromService loadImage;
	private ImageLruCache lruCache;
	private List<ImageView> viewList;
	private PopupWindow popupWindow;
	private ImageView[] tags;
	/**
	 * Counts the banner image views created during the current setAd pass. When it reaches the ad
	 * count, getImageView installs the pager adapter and the dots.
	 */
	private int num = 0;
	/**
	 * Index of the banner page to show next. MyThread increments it and onPageSelected overwrites
	 * it, so it is read and written from two threads.
	 */
	private volatile int pos = 0;
	private MyThread thread;
	/**
	 * Tells MyThread whether to advance the banner. It is cleared while the user drags the banner
	 * or while ads are reloading.
	 */
	private volatile boolean isStart = false;
	private GridView grid, gridview_meua;
	private MyGridview gridview;
	private Gson gson;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Goods are fetched 14 at a time. page restarts at 1 whenever the sort order changes or the
	 * screen is refreshed.
	 */
	private int page = 1, page_size = 14;
	private List<Integer> list = new ArrayList<Integer>();
	/**
	 * Sort key sent with each goods request. It holds "" (default), "popular", "newest", "sales",
	 * "price1" or "price2", depending on the last sort click.
	 */
	private String order = "";

	/**
	 * Chooses the next price sort: true requests "price1" and false requests "price2". Each price
	 * click flips it.
	 */
	private boolean isCheap = true;
	private ImageView img_price, img_price_up, img1_price, img2_price_up;
	private LinearLayout lin_pptj_jd, lin_pptj_tb, lin_pptj_tm, lin_pptj_xsg;
	private MyScrollView scroll_view;

	private HorizontalScrollView hori_sctoll;
	private AppActionImpl app;

	private int lastY = -1;

	private ViewpagerView viewpagemeua;

	private ArrayList<TBbean> listTb = new ArrayList<TBbean>();

	/**
	 * Runs UI work for callers on other threads. Message 0 shows the no-data toast, 1 moves the
	 * banner to the page in obj (sent by MyThread), and 2 shows the network-error toast.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getActivity(), R.string.no_data,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				int page = (Integer) msg.obj;
				viewpage.setCurrentItem(page);
				break;
			case 2:
				Toast.makeText(getActivity(), R.string.net_error,
						Toast.LENGTH_SHORT).show();
				break;
			}

		}
	};

	/**
	 * Holds the sort labels of both sort rows, filled in loadData. setView recolors them and
	 * setBackView resets them.
	 */
	private List<TextView> tx_list = new ArrayList<>();

	private CommodyListTj commodyListTj;

	/**
	 * Mirrors the goods grid in display order, so a click position maps straight to a goods id.
	 */
	private List<CommodyList.Data> datalist = new ArrayList<>();

	private List<TBbean> sublist = new ArrayList<TBbean>();

	private Timer scrollTimer;

	private TimerTask scrollerSchedule;

	/**
	 * scrollPos is the x offset last requested for the strip, and flag is the offset requested one
	 * tick earlier. moveScrollView compares the two to detect the end of the strip.
	 */
	private int scrollPos = 0;

	private int flag = 0;

	private boolean isLoading = false;

	/**
	 * lastVisibleItem and totalItems are recorded by onScroll and compared in
	 * onScrollStateChanged.
	 */
	private int lastVisibleItem;

	private int totalItems;

	/**
	 * True while a pull-to-refresh or re-sort is pending. onRefresh ignores new pulls while it is
	 * set.
	 */
	private boolean isRefresh = false;

	/**
	 * Blocks the bottom-of-scroll page load while a goods request is pending and for 1.5 s after
	 * its answer, so one drag cannot request several pages.
	 */
	private boolean isLoad;

	/**
	 * isPrepared is set once the view is inflated, and mHasLoadedOnce keeps lazyLoad from running
	 * loadData twice.
	 */
	private boolean isPrepared;

	private boolean mHasLoadedOnce;

	private TextView tx_top;

	private TextView tx_newest;

	private RelativeLayout rel_price_sel1;

	private TextView tx_price;

	private RelativeLayout rel_price_sel;

	private TextView tx_pople;

	private RelativeLayout rel_img_net;

	private boolean isnet = true;

	private ImageView img;

	private RelativeLayout rel_anmiyion;

	private ImageView back_btn;

	private ImageView img_net;
	private List<AdBean> listAdbean;
	/**
	 * Ad count of the latest setAd pass. Drag-to-pause of the rotation applies only when it is
	 * above one.
	 */
	private int adNum;

	/**
	 * One dialog instance is reused for every sign-in result; showMyDialog swaps its content each
	 * time.
	 */
	private Dialog dialog;

	/**
	 * Filled from the draw-link response and joined into the URL opened in WebActivity.
	 */
	private String getUrl;
	private String getPhone;
	private int getBalance;
	private String agent_id;

	/**
	 * Sort clicks all follow one pattern: highlight the chosen label pair, reset page to 1, set
	 * isRefresh and isLoad, then request goods. Setting isLoad holds off scroll paging until the
	 * new first page has answered.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok_one:
			if (dialog != null)
				dialog.dismiss();
			break;
		case R.id.lin_pptj_tb:// 淘宝
			startActivity(new Intent(getActivity(),
					CommodyMoreListActivity.class).putExtra("str", "tb")
					.putExtra("PPTJ", true));
			break;
		case R.id.lin_pptj_tm:// 天猫
			startActivity(new Intent(getActivity(),
					CommodyMoreListActivity.class).putExtra("str", "tm")
					.putExtra("PPTJ", true));
			break;
		case R.id.lin_pptj_jd:
			startActivity(new Intent(getActivity(), DDQ_Goods_Activity.class));
			break;
		case R.id.lin_pptj_xsg:
			startActivity(new Intent(getActivity(), Pptj_jindActivity.class));
			break;
		case R.id.rel_host1:
			startActivity(new Intent(getActivity(),
					MyZYCommodyListActivity.class).putExtra("flagCode", 1));
			break;

		case R.id.rel_host2:
			startActivity(new Intent(getActivity(),
					MyZYCommodyListActivity.class).putExtra("flagCode", 2));
			break;
		case R.id.rel_host3:
			startActivity(new Intent(getActivity(),
					MyZYCommodyListActivity.class).putExtra("flagCode", 3));
			break;
		// The check-in tile asks the server for the sign-in state and shows the result in the
		// dialog.
		case R.id.rel_host4:// 签到
			getSignInState();
			break;
		case R.id.tx_pople:
		case R.id.tx_pople1:
			setView(tx_pople, tx_pople1);
			page = 1;
			order = "popular";
			isRefresh = true;
			isLoad = true;
			getGoodsFromService(order);
			break;
		case R.id.tx_newest:
		case R.id.tx_newest1:
			order = "newest";
			page = 1;
			setView(tx_newest, tx_newest1);
			isRefresh = true;
			isLoad = true;
			getGoodsFromService(order);
			break;
		case R.id.tx_top:
		case R.id.tx_top1:
			order = "sales";
			page = 1;
			setView(tx_top, tx_top1);
			isRefresh = true;
			isLoad = true;
			getGoodsFromService(order);
			break;
		// setView runs before isCheap flips, so the arrows show the order being requested. For
		// example, the first click sees isCheap true, draws the ascending arrows, requests
		// "price1" and leaves isCheap false, so the next click requests "price2".
		case R.id.rel_price_sel:
		case R.id.rel_price_sel1:
			page = 1;
			setView(tx_price, tx_price1);
			isRefresh = true;
			isLoad = true;
			if (isCheap) {
				order = "price1";
				getGoodsFromService(order);
				isCheap = isCheap ? false : true;
			} else {
				order = "price2";
				getGoodsFromService(order);
				isCheap = isCheap ? false : true;
			}
			break;
		// The retry overlay is shown when the network was down. A tap reruns the same four loads
		// as loadData, or shows the network-error toast again if still offline.
		case R.id.rel_img_net:
			if (NetWorkUtils.isNetWorkAvailable(getActivity())) {
				rel_img_net.setVisibility(View.GONE);
				isnet = true;
				getAdFromService();
				getMenuFromService();
				getRecommendFromService();
				getGoodsFromService(order);
			} else {
				rel_img_net.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2);
			}
			break;
		// This id belongs to the popup built in showPopuWindow, which registers the click, so
		// popupWindow exists by the time it fires.
		case R.id.tx_hidepopuwindow:
			popupWindow.dismiss();
			break;
		// commodyListTj stays null until the recommendation request answers, so an early tap
		// passes null to the search screen.
		case R.id.text_search:// 搜索
			startActivity(new Intent(getActivity(), SearchActivity.class)
					.putParcelableArrayListExtra("listTb", listTb).putExtra(
							"commodyTj", commodyListTj));
			break;
		case R.id.lin_list:// 显示淘宝分类栏
			if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
				handler.sendEmptyMessage(2);
			} else
				showPopuWindow();
			break;
		}
	}

	
	/**
	 * 抽奖链接
	 */
	private void getAnmiyionLink() {
		// Only code 1 opens a page. For example, url "u", phone "p", balance 5 and agent_id "a"
		// open "u?phone=p&balance=5&agent_id=a". An empty url opens nothing, other codes toast the
		// server message, and errors are ignored.
		app.GetChouJiangLink(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				try {
					int code = jsonObject.getInt("code");
					String msg = jsonObject.getString("msg");
					if (code == 1) {
						JSONObject data = jsonObject.getJSONObject("data");
						getUrl = data.getString("url");
						getPhone = data.getString("phone");
						getBalance =  data.getInt("balance");
						agent_id = data.getString("agent_id");
						if (!TextUtils.isEmpty(getUrl)) {
							String urlStr = getUrl+"?phone="+getPhone+"&balance="+getBalance+"&agent_id="+agent_id;
							startActivity(new Intent(getActivity(),
									WebActivity.class).putExtra("url", urlStr));
						}
						
					} else {
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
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
	 * Both outcomes show the dialog: code 1 shows data.remark (or an empty text when data is
	 * absent), and any other code shows the server msg. A request failure only toasts.
	 */
	private void getSignInState() {
		app.GetSignIn(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					String msg = response.getString("msg");
					if (code == 1) {
						String str = "";
						if (response.has("data")) {
							JSONObject data = response.getJSONObject("data");
							str = data.getString("remark");
						}
						showMyDialog(str);

					} else {
						showMyDialog(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Labels matching the chosen pair turn red and all others turn black. The arrow images are
	 * rewritten on every pass of the loop, so the last label in tx_list (tx_price1) decides them.
	 * Choosing "popular" therefore ends with the neutral arrows j_1/j_2, while choosing price ends
	 * with the arrows that match isCheap.
	 */
	private void setView(TextView tx, TextView tx1) {
		if (tx_list != null && tx_list.size() != 0) {
			for (TextView tx_view : tx_list) {
				if (tx == tx_view || tx1 == tx_view) {
					tx.setTextColor(Color.RED);
					tx1.setTextColor(Color.RED);

					if (isCheap) {
						img_price.setImageResource(R.drawable.j_1);
						img_price_up.setImageResource(R.drawable.j_2_1);
						img1_price.setImageResource(R.drawable.j_1);
						img2_price_up.setImageResource(R.drawable.j_2_1);
					} else {
						img_price.setImageResource(R.drawable.j_1_1);
						img_price_up.setImageResource(R.drawable.j_2);
						img1_price.setImageResource(R.drawable.j_1_1);
						img2_price_up.setImageResource(R.drawable.j_2);
					}

				} else if (tx_view != tx && tx_view != tx1) {
					tx_view.setTextColor(Color.BLACK);
					img_price.setImageResource(R.drawable.j_1);
					img_price_up.setImageResource(R.drawable.j_2);
					img1_price.setImageResource(R.drawable.j_1);
					img2_price_up.setImageResource(R.drawable.j_2);
				}
			}

		}

	}

	/**
	 * Builds a new popup on each call unless one is already showing. It is focusable and has a
	 * background drawable, which lets touches outside and the back key dismiss it. A category tap
	 * opens that category's list and closes the popup, or only toasts when offline.
	 */
	private void showPopuWindow() {
		if (popupWindow == null || !popupWindow.isShowing()) {
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.meualist, null);
			GridView gridview_meua = (GridView) layout.findViewById(R.id.gridview_meua);
			GAdapter adapter = new GAdapter(getActivity(), listTb);
			gridview_meua.setAdapter(adapter);
			gridview_meua
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
								handler.sendEmptyMessage(2);
							} else {
								String goodsid = listTb.get(position).id;
								String name = listTb.get(position).cate_name;
								startActivity(new Intent(getActivity(),
										CommodyMoreListActivity.class).putExtra(
										"id", goodsid).putExtra("name", name)
										.putParcelableArrayListExtra("listTb",
												listTb).putExtra("commodyTj",
												commodyListTj));
								popupWindow.dismiss();
							}
						}

					});

			TextView tx_hidepopuwindow = (TextView) layout
					.findViewById(R.id.tx_hidepopuwindow);
			tx_hidepopuwindow.setOnClickListener(this);

			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			int[] location = new int[2];
			lin_list.getLocationOnScreen(location);
			popupWindow.showAsDropDown(lin_list);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lruCache = new ImageLruCache(getActivity());
		loadImage = new AsynImageLoadFromService();

	}

	/**
	 * The inflated view is kept in a field and reused when the fragment's view is recreated. A
	 * View can have only one parent, so it is detached from its previous parent before being
	 * returned. lazyLoad is tried right after the first inflation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_found, container, false);
			isPrepared = true;
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Proceeds only when the view exists, the base-class flag isVisible is set and no load has
	 * happened yet. This makes loadData run at most once per fragment instance.
	 */
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		mHasLoadedOnce = true;
		loadData();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Bindings and listeners come first because the request callbacks and click handlers use these
	 * fields. When offline, only the retry overlay is shown and no request is made.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void loadData() {
		viewpage = (ViewPager) view.findViewById(R.id.viewpage);
		ll_tag = (LinearLayout) view.findViewById(R.id.ll_tag);
		grid = (GridView) view.findViewById(R.id.grid);
		gridview = (MyGridview) view.findViewById(R.id.gridview);
		gridview.setFocusable(false);
		lin_list = (LinearLayout) view.findViewById(R.id.lin_list);
		text_search = (TextView) view.findViewById(R.id.text_search);

		viewpagemeua = (ViewpagerView) view.findViewById(R.id.viewpagemeua);

		rel_host1 = (RelativeLayout) view.findViewById(R.id.rel_host1);
		rel_host2 = (RelativeLayout) view.findViewById(R.id.rel_host2);
		rel_host3 = (RelativeLayout) view.findViewById(R.id.rel_host3);
		rel_host4 = (RelativeLayout) view.findViewById(R.id.rel_host4);
		rel_host1.setOnClickListener(this);
		rel_host2.setOnClickListener(this);
		rel_host3.setOnClickListener(this);
		rel_host4.setOnClickListener(this);
		lin_pptj_jd = (LinearLayout) view.findViewById(R.id.lin_pptj_jd);
		lin_pptj_tb = (LinearLayout) view.findViewById(R.id.lin_pptj_tb);
		lin_pptj_tm = (LinearLayout) view.findViewById(R.id.lin_pptj_tm);
		lin_pptj_xsg = (LinearLayout) view.findViewById(R.id.lin_pptj_xsg);
		lin_pptj_jd.setOnClickListener(this);
		lin_pptj_tb.setOnClickListener(this);
		lin_pptj_tm.setOnClickListener(this);
		lin_pptj_xsg.setOnClickListener(this);

		scroll_view = (MyScrollView) view.findViewById(R.id.scroll_view);
		View v = view.findViewById(R.id.head1);
		scroll_view.setStickyHeader(v);
		hori_sctoll = (HorizontalScrollView) view
				.findViewById(R.id.hori_sctoll);
		// A finger on the strip stops its auto-scroll, and lifting the finger restarts it.
		hori_sctoll.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancelAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					startAutoScrolling();
					break;
				}

				return false;
			}
		});

		main_title = (AlwaysMarqueeTextView) view.findViewById(R.id.main_title);
		initTitle(App.title);
		back_btn = (ImageView) view.findViewById(R.id.img_animation);
		rel_anmiyion = (RelativeLayout) view.findViewById(R.id.rel_anmiyion);
		tx_anmition = (TextView) view.findViewById(R.id.tx_anmition);

		swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);

		tx_pople = (TextView) view.findViewById(R.id.tx_pople);
		tx_pople.setOnClickListener(this);
		tx_list.add(tx_pople);
		tx_newest = (TextView) view.findViewById(R.id.tx_newest);
		tx_newest.setOnClickListener(this);
		tx_list.add(tx_newest);
		tx_top = (TextView) view.findViewById(R.id.tx_top);
		tx_top.setOnClickListener(this);
		tx_list.add(tx_top);
		tx_price = (TextView) view.findViewById(R.id.tx_price);
		tx_list.add(tx_price);
		rel_price_sel = (RelativeLayout) view
				.findViewById(R.id.rel_price_sel);
		rel_price_sel.setOnClickListener(this);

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
		tx_list.add(tx_price1);
		rel_price_sel1 = (RelativeLayout) view
				.findViewById(R.id.rel_price_sel1);
		rel_price_sel1.setOnClickListener(this);

		img_price = (ImageView) view.findViewById(R.id.img_price);
		img_price_up = (ImageView) view.findViewById(R.id.img_price_up);
		img1_price = (ImageView) view.findViewById(R.id.img1_price);
		img2_price_up = (ImageView) view.findViewById(R.id.img2_price_up);

		img_net = (ImageView) view.findViewById(R.id.img_net);
		rel_img_net = (RelativeLayout) view.findViewById(R.id.rel_img_net);
		rel_img_net.setOnClickListener(this);

		swipeLayout.setColorSchemeColors(getResources().getColor(
				R.color.gray_del), Color.GREEN, Color.BLUE);
		swipeLayout.setDistanceToTriggerSync(300);
		viewList = new ArrayList<>();
		app = new AppActionImpl(getActivity());
		gson = new Gson();

		if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
			rel_img_net.setVisibility(View.VISIBLE);
			isnet = false;
		} else {
			isnet = true;
			getAdFromService();
			getMenuFromService();
			getRecommendFromService();
			getGoodsFromService(order);

		}

		// Pages in more goods when a move reaches the bottom. For example, content 3000 px tall,
		// scrolled to 2200 in an 800 px view gives 3000 <= 3000, so the next page is requested.
		// isLoad then blocks further requests until 1.5 s after the answer.
		scroll_view.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							break;
						case MotionEvent.ACTION_MOVE:
							if (scroll_view.getScrollY() <= 0) {

							}
							int innerHeight = scroll_view.getChildAt(0)
									.getMeasuredHeight();
							int scrollTop = scroll_view.getScrollY();
							int height = scroll_view.getHeight();
							if (innerHeight <= (scrollTop + height)
									&& !isLoad) {// 滚动加载数据
								page++;
								isLoad = true;
								getGoodsFromService(order);
							}
							break;
						case MotionEvent.ACTION_UP:
							startAutoScrolling();
							break;
						}
						return false;
					}
				});
		// Pull-to-refresh is turned off while a finger is on the category pager, so horizontal
		// swipes there are not taken as a refresh pull.
		viewpagemeua.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					swipeLayout.setEnabled(false);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					swipeLayout.setEnabled(true);
					break;
				}
				return false;
			}
		});

		// Registers the banner page listener and the popup and search clicks. They are attached
		// only after viewpage is bound.
		initListener();
	}

	/**
	 * On code 1, passes data.num to showDialog. Errors and other codes are ignored.
	 */
	private void getDoodsNum() {
		app.getGoodsNum(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject data = response.getJSONObject("data");
						String num = data.getString("num");
						if (num != null && num != "") {
							showDialog(num);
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
	 * num must be decimal integer text; Integer.valueOf throws NumberFormatException otherwise.
	 */
	protected void showDialog(String num) {
		int number = Integer.valueOf(num);
		Toast.makeText(getActivity(), "刷新了 " + number + " 条商品数据",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The dialog is created on the first call and reused after that. Its content is replaced with
	 * a new layout after show(). The image and the about text both open App.imgAdlink when it is
	 * non-empty and then close the dialog, while deleter only closes it.
	 */
	protected void showMyDialog(final String str) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
				getActivity()).inflate(R.layout.myimagedialog, null);
		if (dialog == null) {
			dialog = new AlertDialog.Builder(getActivity()).create();
		}
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setContentView(layout);
		ImageView lin_bt = (ImageView) layout.findViewById(R.id.imageView);
		ImageView deleter = (ImageView) layout.findViewById(R.id.deleter);
		TextView tx_sign_in = (TextView) layout.findViewById(R.id.tx_sign_in);
		tx_sign_in.setText(str);
		TextView tx_about = (TextView) layout.findViewById(R.id.tx_about);

		Picasso.with(getActivity()).load(App.imgAdUrl).fit()
				.config(Bitmap.Config.RGB_565).into(lin_bt);

		lin_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(App.imgAdlink)&&App.imgAdlink!="") {
					startActivity(new Intent(getActivity(), WebActivity.class)
							.putExtra("url", App.imgAdlink));
				}
				if (dialog != null)
					dialog.dismiss();
			}
		});
		tx_about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(App.imgAdlink)&&App.imgAdlink!="") {
					startActivity(new Intent(getActivity(), WebActivity.class)
							.putExtra("url", App.imgAdlink));
				}
				if (dialog != null)
					dialog.dismiss();
			}
		});
		deleter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null)
					dialog.dismiss();

			}
		});
	}

	/**
	 * Called from loadData with the stored title, and again when the ad response brings a new txt1
	 * title.
	 */
	private void initTitle(String string) {
		main_title.setText(string);
		main_title.init(getActivity().getWindowManager());
		main_title.startScroll();
	}

	private void getAdFromService() {
		// Banners, the dialog image (App.imgAdUrl) and the marquee title all come from this one
		// response. Nothing changes unless code is 1 and data has pic4. If pic4_url has fewer
		// entries than pic4, getString throws, and the catch skips pic3, txt1 and setAd.
		app.AccountInfo(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONObject jsonObject = response.getJSONObject("data");

						// pic4 and pic4_url are parallel arrays, so image i pairs with link i.
						// pic3 and txt1 are read only when pic4 is present, and only their first
						// entries are used. listAdbean always holds the banners shown.
						if (jsonObject.has("pic4")) {
							listAdbean = new ArrayList<AdBean>();
							JSONArray pic = jsonObject.getJSONArray("pic4");
							JSONArray url = jsonObject
									.getJSONArray("pic4_url");

							if (pic != null && pic.length() > 0) {
								for (int i = 0; i < pic.length(); i++) {
									AdBean adBean = new AdBean();
									adBean.content = pic.getString(i);
									adBean.link = url.getString(i);
									listAdbean.add(adBean);
								}
							}

							if (jsonObject.has("pic3")) {
								JSONArray img_url = jsonObject
										.getJSONArray("pic3");
								String data = img_url.getString(0);
								if (data != null) {
									App.imgAdUrl = data;
								}
							}

							if (jsonObject.has("txt1")) {
								JSONArray array_title = jsonObject
										.getJSONArray("txt1");
								String title = array_title.getString(0);
								App.title = title;
								initTitle(App.title);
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
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
	}

	/**
	 * Resets the build state and pauses rotation, then creates one image view per ad. getImageView
	 * installs the adapter after the last one. An empty list sets no adapter or dots and leaves
	 * isStart false.
	 */
	protected void setAd(List<AdBean> list) {
		num = 0;
		viewList.clear();
		ll_tag.removeAllViews();
		isStart = false;
		for (int i = 0; i < list.size(); i++) {
			final String adUrl = list.get(i).content;
			final String adLink = list.get(i).link;
			getImageView(adUrl, list, adLink);
		}
	}

	/**
	 * Code 1 fills the grid and code 4009 shows the no-data toast. Any answer clears isRefresh at
	 * once, but isLoad is cleared only 1.5 s later so the same bottom drag cannot page again right
	 * away.
	 */
	private void getGoodsFromService(String order) {
		app.GetTBCommody(page, page_size, "", order, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				CommodyList commodyList = gson.fromJson(response.toString(),
						CommodyList.class);
				if (commodyList.getCode() == 1) {
					initGridview(commodyList.getList());
				} else if (commodyList.getCode() == 4009) {
					handler.sendEmptyMessage(0);
				}
				isRefresh = false;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						isLoad = false;
					}
				}, 1500);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// A failed load ends like an answered one, so scrolling and pull-to-refresh work again.
				isRefresh = false;
				isLoad = false;
			}
		});
	}

	/**
	 * commodyListTj is replaced by every answer, even one whose code is not 1. It is passed on to
	 * the search, category and detail screens, and the strip is built only on code 1.
	 */
	private void getRecommendFromService() {
		app.GetTBRecomment(new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				commodyListTj = gson.fromJson(response.toString(),
						CommodyListTj.class);
				if (commodyListTj.getCode() == 1) {
					setGridView(commodyListTj);
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
			}
		});
	}

	/**
	 * listTb is replaced only when data is a non-empty array. A missing field throws after the
	 * clear, leaving listTb partly filled, and the catch then skips setMeuaData.
	 */
	private void getMenuFromService() {
		app.GetTBMenu(new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						JSONArray arr = response.getJSONArray("data");
						if (arr != null && arr.length() > 0) {
							listTb.clear();
							for (int i = 0; i < arr.length(); i++) {
								TBbean data = new TBbean();
								JSONObject object = arr.getJSONObject(i);
								data.cate_name = object.getString("cate_name");
								data.cate_icon = object.getString("cate_icon");
								data.id = object.getString("id");
								listTb.add(data);
							}
							setMeuaData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Toast.makeText(getActivity(), "网络错误", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Only called with a non-empty listTb, so at least one page is built.
	 */
	protected void setMeuaData() {
		// Categories are split into pager pages of ten: page i holds items 10*i to 10*i+9. For
		// example, 7 items give one page of 7, exactly 10 give one page, 25 give pages of 10, 10, 5.
		int num = (listTb.size() - 1) / 10;
		List<View> listView = new ArrayList<View>();
		for (int i = 0; i <= num; i++) {
			sublist = listTb.subList(10 * i, Math.min(10 * i + 10, listTb.size()));

			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.gridelist_meua, null);
			gridview_meua = (GridView) view.findViewById(R.id.gridview_meua);
			GridMeuaAdapter adapter = new GridMeuaAdapter(getActivity(),
					sublist);
			gridview_meua.setAdapter(adapter);
			listView.add(view);
			// The pager adapter is set once, after the last page view is added.
			if (i == num) {
				ViewPage_Meua_Adapter adapter_meua = new ViewPage_Meua_Adapter(
						getActivity(), listView, i);
				viewpagemeua.setAdapter(adapter_meua);
			}
		}
	}

	/**
	 * Page 1 replaces the grid content: the adapter is created on the first call, and datalist is
	 * cleared when an adapter already exists. Later pages append only when data is present and an
	 * adapter exists. The click listener is set again on every call and reads datalist, so it
	 * always matches the latest content.
	 */
	private void initGridview(final List<CommodyList.Data> com) {
		if (page == 1) {

			if (adapter == null) {
				adapter = new GridAdapter(getActivity(), com);
				gridview.setAdapter(adapter);
			} else {
				datalist.clear();
				adapter.setData(com);
				adapter.notifyDataSetChanged();
			}

		} else {
			if (com != null && com.size() > 0 && adapter != null) {
				adapter.addData(com);
				adapter.notifyDataSetChanged();
			}
		}
		// datalist receives every batch shown, so a grid position indexes it directly.
		datalist.addAll(com);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
					handler.sendEmptyMessage(2);
				} else {
					startActivity(new Intent(getActivity(),
							CommodyDitalActivity.class).putExtra("goodIds",
							datalist.get(position).getID()).putExtra("list",
							commodyListTj));
				}

			}
		});
	}

	/**
	 * Lays the recommendations out as one row with a column per item, wide enough to scroll inside
	 * hori_sctoll. For example, 10 items at density 2 give a grid 10 * 124 * 2 = 2480 px wide with
	 * 240 px columns. Auto-scroll starts when it is built.
	 */
	private void setGridView(final CommodyListTj com) {
		final List<CommodyListTj.Data> list = com.getList();
		int size = list.size();
		int length = 120;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		float density = dm.density;
		int gridviewWidth = (int) (size * (length + 4) * density);
		int itemWidth = (int) (length * density);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		grid.setLayoutParams(params);
		grid.setColumnWidth(itemWidth);
		grid.setHorizontalSpacing(5);
		grid.setStretchMode(GridView.NO_STRETCH);
		grid.setNumColumns(size);
		GridviewAdapter adapter = new GridviewAdapter(getActivity(), list);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
					handler.sendEmptyMessage(2);
				} else {
					startActivity(new Intent(getActivity(),
							CommodyDitalActivity.class).putExtra("goodIds",
							list.get(position).getID()).putExtra("list", com));
				}

			}
		});
		grid.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					cancelAutoScroll();
					break;
				case MotionEvent.ACTION_UP:
					startAutoScrolling();
					break;
				default:
					break;
				}
				return false;
			}
		});
		startAutoScrolling();
	}

	/**
	 * Both are cleared to null because a cancelled java.util.Timer cannot schedule again.
	 * startAutoScrolling creates a new timer only when scrollTimer is null.
	 */
	protected void cancelAutoScroll() {
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
		if (scrollerSchedule != null) {
			scrollerSchedule.cancel();
			scrollerSchedule = null;
		}
	}

	/**
	 * The strip scrolls only while the fragment is resumed; onPause stops the timer.
	 */
	@Override
	public void onResume() {
		super.onResume();
		startAutoScrolling();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelAutoScroll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner rotation thread: it loops only while it is still this fragment's thread.
		MyThread rotation = thread;
		thread = null;
		if (rotation != null)
			rotation.interrupt();
	}

	/**
	 * Does nothing while a timer already runs, so repeated finger lifts do not stack timers. The
	 * timer runs on its own thread, so each tick posts to handler to move the view.
	 */
	private void startAutoScrolling() {
		if (scrollTimer == null) {
			scrollTimer = new Timer();
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}
			scrollerSchedule = new TimerTask() {
				@Override
				public void run() {
					if (hori_sctoll != null)
						handler.post(new Runnable() {
							@Override
							public void run() {
								moveScrollView();
							}
						});
				}
			};
			// Only one timer exists at a time. Ticks start after 500 ms and then repeat every 50
			// ms until cancelAutoScroll; each tick moves the strip on the main thread.
			scrollTimer.schedule(scrollerSchedule, 500, 50);
		}
	}

	/**
	 * Moves the strip 2 px past its current offset on each tick, and jumps back to 0 once the end
	 * is reached. For example, with a maximum offset of 1000: the first tick requests 1002, which
	 * is clamped to 1000. The next tick sees 1002 > 1000 with flag 1000 and keeps the target at
	 * 1002. The tick after that sees flag equal to 1002 and scrolls back to 0.
	 */
	protected void moveScrollView() {
		if (hori_sctoll != null) {
			if (scrollPos > hori_sctoll.getScrollX()) {
				if (scrollPos > 1 && flag == scrollPos) {
					hori_sctoll.smoothScrollTo(0, 0);
					scrollPos = 0;
				} else {
					flag = scrollPos;
					scrollPos = hori_sctoll.getScrollX() + 2;
					hori_sctoll.smoothScrollTo(scrollPos, 0);
				}
			} else {
				flag = scrollPos;
				scrollPos = hori_sctoll.getScrollX() + 2;
				hori_sctoll.smoothScrollTo(scrollPos, 0);
			}
		}
	}

	@SuppressLint("NewApi")
	private void getImageView(final String icon, List<AdBean> list,
			final String link) {
		adNum = list.size();
		num++;
		ImageView imageView = new ImageView(getActivity());
		Picasso.with(getActivity()).load(icon).fit()
				.config(Bitmap.Config.RGB_565)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.into(imageView);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(link)) {
					if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
						handler.sendEmptyMessage(2);
					} else {
						if (link.startsWith("http")) {
							Bundle bundle = new Bundle();
							bundle.putString("url", link);
							AppManager.getAppManager().startActivity(
									getActivity(), WebActivity.class, bundle);
						} else if (link.startsWith("shop://")) {
							String str = link.replace("shop://", "");
							startActivity(new Intent(getActivity(),
									CommodyDitalActivity.class).putExtra(
									"goodIds", str).putExtra("list",
									commodyListTj));
						}
					}

				}

			}
		});
		viewList.add(imageView);
		if (num == list.size()) {
			pageAdapter = new MyViewPageAdapter(getActivity(), viewList, list);
			viewpage.setAdapter(pageAdapter);
			creatTag(list.size());
			isStart = true;
			// Only one rotation thread is ever started. Later setAd passes reuse it, and its size
			// stays the ad count it was created with.
			if (thread == null) {
				thread = new MyThread(list.size());
				thread.start();
			}
		}
	}

	/**
	 * Adds one dot per ad to ll_tag, 40 by 40 px with 10 px padding. The first dot starts selected
	 * to match page 0.
	 */
	private void creatTag(int size) {
		tags = new ImageView[size];
		for (int i = 0; i < size; i++) {
			ImageView view = new ImageView(getActivity());
			if (i == 0) {
				view.setImageResource(R.drawable.page_point_selected);
			} else {
				view.setImageResource(R.drawable.page_point_normal);
			}
			view.setPadding(10, 10, 10, 10);
			view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
			tags[i] = view;

			ll_tag.addView(view);
		}
	}

	public void initListener() {
		if (viewpage != null) {
			viewpage.setOnPageChangeListener(this);
			lin_list.setOnClickListener(this);
			text_search.setOnClickListener(this);
		}
	}

	/**
	 * Nothing in this class notifies the thread's monitor, so the wait ends after 5 seconds or on
	 * interrupt, and MyThread rechecks isStart about that often. After onDestroy clears thread,
	 * the synchronized block throws, the outer catch prints it, and the loop ends.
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
	public void onPageScrollStateChanged(int arg0) {
		// Dragging stops the banner rotation and going idle resumes it, while settling leaves
		// isStart unchanged. Only applies when there is more than one ad.
		if (adNum != 1 && adNum > 1) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_IDLE:
				startRun();
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				stopRun();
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

	@Override
	public void onPageScrolled(int pageIndex, float arg1, int arg2) {

	}

	// 更新小圆点状态
	@Override
	public void onPageSelected(int position) {
		pos = position;
		int currentIndex = position % listAdbean.size();
		for (int i = 0; i < tags.length; i++) {
			if (i == currentIndex) {
				tags[i].setImageResource(R.drawable.page_point_selected);
			} else {
				tags[i].setImageResource(R.drawable.page_point_normal);
			}
		}
	}

	/**
	 * Shows a loading toast when scrolling stops with the last item visible and isLoading is
	 * false.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (lastVisibleItem == totalItems
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!isLoading) {
				Toast.makeText(getActivity(), "加载中", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * lastVisibleItem is one past the last visible index, so the last item is visible when it
	 * equals totalItems. For example, first 10, visible 5 and total 15 give 15 == 15.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		totalItems = totalItemCount;
	}

	/**
	 * Ignores pulls while isRefresh is set. When offline, it shows the retry overlay and stops the
	 * spinner. When online, it waits 3 s, then pauses rotation, reloads ads, menu and
	 * recommendations, clears the label colors, and reloads page 1 in the default order.
	 */
	@Override
	public void onRefresh() {
		if (!isRefresh) {
			isRefresh = true;
			if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
				rel_img_net.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2);
				swipeLayout.setRefreshing(false);
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isStart = false;
						getAdFromService();
						swipeLayout.setRefreshing(false);
						isRefresh = false;
						getMenuFromService();
						getRecommendFromService();
						setBackView();
						page = 1;
						isLoad = true;
						order = "";
						getGoodsFromService(order);
					}

				}, 3000);
			}
		}
	}

	/**
	 * Resets only the label colors; the price arrows keep their last images.
	 */
	protected void setBackView() {
		for (TextView view : tx_list) {
			view.setTextColor(Color.BLACK);
		}
	}

	/**
	 * Advances the banner from a background thread; size is the ad count passed at creation. It
	 * sends page changes through handler, because the ViewPager must be changed on the handler's
	 * thread.
	 */
	public class MyThread extends Thread {
		private int size;

		public MyThread(int num) {
			super();
			this.size = num;
		}

		@Override
		public void run() {
			super.run();
			// Sends the current pos to the main thread, sleeps 5 seconds, then advances pos.
			// onPageSelected also writes pos, so a manual swipe moves the rotation to that page.
			// With one ad (size 1) it only idles in onThreadWait. It ends once onDestroy has let
			// go of it.
			while (thread == this) {
				if (isStart && size > 1) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = pos;
					handler.sendMessage(msg);
					try {
						// An interrupt during the sleep is caught. pos still advances and the loop
						// then rechecks whether it is still the current thread.
						sleep(5000);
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
	 * Adapter for one category page of up to ten items, built by setMeuaData. A tap opens that
	 * category's list with the full listTb and the recommendation data.
	 */
	public class GridMeuaAdapter extends BaseAdapter {
		private Context context;
		private TextView tx_title;
		private List<TBbean> list;

		public GridMeuaAdapter(Context con, List<TBbean> list) {
			this.context = con;
			this.list = list;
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
			// Recycled rows keep their child views in a Holder stored as the tag, so findViewById
			// runs only on first inflation.
			Holder holder = null;
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.meua_item_page, null);
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.tx_title = (TextView) convertView
						.findViewById(R.id.tx_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			final TBbean bean = list.get(position);
			ImageLoader.getInstance().displayImage(bean.cate_icon, holder.img);
			holder.tx_title.setText(bean.cate_name);
			// The listener is set again on every bind so a recycled row opens the category it now
			// shows, not the one it showed before.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!NetWorkUtils.isNetWorkAvailable(getActivity())) {
						handler.sendEmptyMessage(2);
					} else {
						startActivity(new Intent(getActivity(),
								CommodyMoreListActivity.class).putExtra("id",
								bean.id)
								.putExtra("name", bean.cate_name)
								.putParcelableArrayListExtra("listTb", listTb)
								.putExtra("commodyTj", commodyListTj));
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Child views of one category row, cached by GridMeuaAdapter.getView.
	 */
	public class Holder {
		public ImageView img;
		public TextView tx_title;
	}
}
