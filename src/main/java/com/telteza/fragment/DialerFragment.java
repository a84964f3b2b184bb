/*
 * Runs the main dial screen: a numpad that types into an address field, a call-history list, a
 * contact search list, a message banner, an ad carousel and a popup ad. Text changes in the
 * address field swap the history list for matching contacts, and a tap on a row in either list
 * places a call through CallManager. View changes for the numpad panel, the offline banner and the
 * history reload go through the handler, and background work (call-log reload, image decode) hands
 * its result back to the UI thread. loadData binds the views and starts the ad, banner and popup
 * requests. The ad response builds the carousel pages and starts a self-reposting runnable, which
 * onPause and onDestroyView cancel.
 */
package com.telteza.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.App;
import com.telteza.R;
import com.telteza.activity.AppManager;
import com.telteza.activity.BalanceActivity;
import com.telteza.activity.MyMessageActivity;
import com.telteza.activity.NetWorkActivity;
import com.telteza.activity.RechargeActivity;
import com.telteza.activity.WebActivity;
import com.telteza.adapter.CallHistoryAdapter;
import com.telteza.adapter.DialerAdapter;
import com.telteza.adapter.ViewPageAdapter;
import com.telteza.animation.CubeLayout;
import com.telteza.custom.ScrollBanner;
import com.telteza.entity.AdBean;
import com.telteza.net.AppAction;
import com.telteza.net.AppActionImpl;
import com.telteza.net.ImageLoadUtil;
import com.telteza.tools.CallManager;
import com.telteza.tools.CallsLogDB;
import com.telteza.tools.CallsLogUtils;
import com.telteza.tools.Contact;
import com.telteza.tools.ContactBean;
import com.telteza.tools.ContactDB;
import com.telteza.tools.FixedSpeedScroller;
import com.telteza.tools.IcallUtils;
import com.telteza.tools.NetWorkUtils;
import com.telteza.ui.AddressText;
import com.telteza.ui.AlwaysMarqueeTextView;
import com.telteza.ui.CallButton;
import com.telteza.ui.Numpad;
import com.telteza.ui.SwipeMenu;
import com.telteza.ui.SwipeMenuCreator;
import com.telteza.ui.SwipeMenuItem;
import com.telteza.ui.SwipeMenuListView;
import com.telteza.xiaoxi.XiaoXi;
import com.telteza.xiaoxi.dbutil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.Log;

/**
 * 主键盘界面
 * 
 */
public class DialerFragment extends BaseFragment implements
		AddressText.AddressTextListener, ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Message codes read by handler: updateDate reloads the history list, the NETWORK codes toggle
	 * the offline banner, and CLEAN empties the typed number. HIDE_ON_KEY shows the numpad panel
	 * and HIDE_OFF_KEY hides it. TIME is the carousel interval in milliseconds.
	 */
	public static final int updateDate = 900;
	public static final int NETWORK_ERROR = 901;
	public static final int NETWORK_AVAILABLE = 902;
	public static final int CLEAN = 909;
	public static final int HIDE_ON_KEY = 999;
	public static final int HIDE_OFF_KEY = 998;
	public static final int TIME = 4000;
	private ListView dialerList;
	private Brocast brocast;
	/**
	 * Contact search results. dialerAdapter is built once on this same list, so it is changed in
	 * place with clear and addAll and never replaced.
	 */
	private List<Contact> lists;
	/**
	 * Banner titles; after getMessage it always holds exactly one entry.
	 */
	private List<String> strList;
	/**
	 * Rows of the history list. refresh replaces it together with its adapter, and swipe-delete
	 * removes rows from it by position.
	 */
	private LinkedList<ContactBean> showLogs;
	/**
	 * Popup ad dialog, created in showImageDialog and dismissed from onClick.
	 */
	private Dialog dialog;

	private DialerAdapter dialerAdapter;
	private CallHistoryAdapter callAdapter;
	public RelativeLayout dialer_num;
	private AddressText dialerText;
	private Numpad dialer_numpad;
	private CallButton dialer_call;
	private ScrollBanner tv_banner;
	public ViewPager vp;
	public ViewGroup viewGroup;
	private ViewPageAdapter vpAdapter;
	private List<AdBean> list_ad;
	private List<View> list_view;
	/**
	 * Page-indicator dots, one per ad; select sets which one is marked.
	 */
	private ImageView[] tips;
	private dbutil db;
	private RelativeLayout network_state;
	private SwipeMenuListView historyList;
	private RelativeLayout view_layout;
	private TextView balance;
	private TextView center_msg;

	/**
	 * A Handler made with no arguments binds to the Looper of the thread that constructs the
	 * fragment, and every view change below runs on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// network_state is only set in loadData, so any message that arrives before the views
			// exist is dropped.
			if (network_state == null)
				return;
			// A failure in any case is printed and swallowed, and super.handleMessage still runs.
			try {
				switch (msg.what) {
				case updateDate:
					refresh();
					break;
				case NETWORK_ERROR:
					network_state.setVisibility(View.VISIBLE);
					break;
				case NETWORK_AVAILABLE:
					network_state.setVisibility(View.GONE);
					break;
				case HIDE_OFF_KEY:
					// Slides the numpad panel out and hides the carousel and its dots with it;
					// HIDE_ON_KEY below does the reverse.
					Animation show1 = AnimationUtils.loadAnimation(
							getActivity(), R.anim.push_up_out);
					dialer_num.startAnimation(show1);
					dialer_num.setVisibility(View.GONE);
					view_layout.setVisibility(View.GONE);
					viewGroup.setVisibility(View.GONE);
					break;
				case HIDE_ON_KEY:
					Animation show = AnimationUtils.loadAnimation(getActivity(),
							R.anim.push_up_in);
					dialer_num.startAnimation(show);
					dialer_num.setVisibility(View.VISIBLE);
					view_layout.setVisibility(View.VISIBLE);
					viewGroup.setVisibility(View.VISIBLE);
					break;
				case CLEAN:
					clean();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	private AlwaysMarqueeTextView main_title;
	private Runnable viewpagerRunnable;
	/**
	 * Re-reads the cached log from CallsLogUtils and installs a fresh adapter, so the click and
	 * delete handlers, which index showLogs, match the rows on screen.
	 */
	public void refresh() {
		showLogs = CallsLogUtils.instance().getCallsLogs();
		callAdapter = new CallHistoryAdapter(getActivity(), showLogs);
		historyList.setAdapter(callAdapter);
	}

	@Override
	public void initVariables() {
		showLogs = CallsLogUtils.instance().getCallsLogs();
		lists = new ArrayList<Contact>();
	}

	@Override
	public View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created here because getMessage, called from loadData, reads from db.
		db = new dbutil(getActivity());
		return inflater.inflate(R.layout.fragment_dialer, null);
	}

	private String url;
	private AppAction app;

	@Override
	public void loadData(View view) {
		// app must exist before getad and getPageHomeAD run at the end of this method.
		app = new AppActionImpl(getActivity());
		historyList = (SwipeMenuListView) view.findViewById(R.id.historyList);
		callAdapter = new CallHistoryAdapter(getActivity(), showLogs);
		historyList.setAdapter(callAdapter);
		tv_banner = (ScrollBanner) view.findViewById(R.id.tv_banner);
		tv_banner.isVisiber(false);
		tv_banner.setOnClickListener(this);
		strList = new ArrayList<String>();
		CubeLayout cubelayout = (CubeLayout) view.findViewById(R.id.cubelayout);
		// Hidden. The empty listener makes it clickable, so taps on it would not reach views
		// beneath.
		cubelayout.setVisibility(View.GONE);
		cubelayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		dialerText = (AddressText) view.findViewById(R.id.dialerText);
		dialerText.setListener(this);
		// Runs after historyList is found above, since it installs the menu and listeners on it.
		initListView();
		dialer_numpad = (Numpad) view.findViewById(R.id.dialer_numpad);
		// Numpad and call button share dialerText; text changes there reach onTextChange through
		// the listener set above.
		dialer_numpad.setAddressWidget(dialerText);
		RelativeLayout num_layout = (RelativeLayout) view
				.findViewById(R.id.num_layout);
		// Gives the numpad area the height from getviewpagerheight.
		setsize(num_layout);
		dialer_call = (CallButton) view.findViewById(R.id.dialer_call);
		dialer_call.setAddressWidget(dialerText);
		view_layout = (RelativeLayout) view.findViewById(R.id.view_layout);
		dialer_num = (RelativeLayout) view.findViewById(R.id.dialer_num);
		balance = (TextView) view.findViewById(R.id.balance);
		balance.setOnClickListener(this);
		center_msg = (TextView) view.findViewById(R.id.center_msg);
		center_msg.setOnClickListener(this);
		dialerList = (ListView) view.findViewById(R.id.dialerList);
		// A tap calls the matching contact; arg2 indexes lists, the same list dialerAdapter shows.
		// Any failure is ignored.
		dialerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					CallManager call = new CallManager(getActivity());
					call.DialBack(lists.get(arg2).name, lists.get(arg2).num);

				} catch (Exception e) {
				}
			}

		});
		network_state = (RelativeLayout) view.findViewById(R.id.network_state);
		// The first state comes from a direct check; later changes arrive as NETWORK_ERROR and
		// NETWORK_AVAILABLE messages.
		network_state.setVisibility(NetWorkUtils.isNetWorkAvailable(getActivity()) ? View.GONE : View.VISIBLE);
		network_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getAppManager().startActivity(getActivity(),
						NetWorkActivity.class); // 打开设置页面
			}
		});
		viewGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
		vp = (ViewPager) view.findViewById(R.id.viewpager);
		vp.setOnPageChangeListener(this);
		list_ad = new ArrayList<AdBean>();
		list_view = new ArrayList<View>();
		// Starts the carousel request and the banner load now, and the popup-ad request one second
		// later through the handler.
		getad();
		getMessage();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getPageHomeAD();
			}
		}, 1000);
	}
	
	// 请求首页弹窗广告
	private void getPageHomeAD() {
		// Only a response with code 1 and a data object leads on, and only a non-empty pic shows
		// the dialog. url is kept in the field so onClick can open it; a missing key ends in the
		// caught JSONException, and network errors are ignored.
		app.getHomepageAd(new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					if (arg0.getInt("code") == 1) {
						if (arg0.has("data")) {
							JSONObject object = arg0.getJSONObject("data");
							String pic = object.getString("pic");
							url  = object.getString("url");
							if (!TextUtils.isEmpty(pic)) {
								showImageDialog(pic, url);
							}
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
	
	/**
	 * Shows the popup sized to 72% of the display width and 75% of its height; for example, a
	 * 1080x1920 display gives a 777x1440 window.
	 */
	private void showImageDialog(final String icon,final String url) {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.imagedialog, null);
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.setCanceledOnTouchOutside(true);
		// The window is resized and given the custom layout after show(), once the dialog's window
		// exists.
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数
														
		p.height = (int) (d.getHeight() * 0.75); // 高度设置为屏幕的0.75
													
		p.width = (int) (d.getWidth() * 0.72); // 宽度设置为屏幕的0.72
		// Copied into a final local so the worker thread can use it as the decode width.
		final int ww = p.width;
		dialogWindow.setAttributes(p);
		dialog.getWindow().setContentView(layout);
		final ImageView lin_bt =  (ImageView)layout.findViewById(R.id.imageView);
		ImageView deleter =  (ImageView)layout.findViewById(R.id.deleter);
		// Decodes the image off the main thread and posts it back to the UI thread; a null bitmap
		// clears the view. Any failure, including the fragment having no activity by then, is
		// printed and dropped.
		new Thread(new Runnable() {
			public void run() {
				try {
					final Bitmap bitmap = ImageLoadUtil.decodeBitmap(icon, ww);
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(bitmap!=null){
								lin_bt.setImageBitmap(bitmap);
							}else{
								lin_bt.setImageBitmap(null);
							}
						}
					}) ;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// Both views route to this fragment's onClick, where each dismisses the dialog.
		lin_bt.setOnClickListener(this);
		deleter.setOnClickListener(this);
	}

	private void initTitle(String message) {
	}

	/**
	 * Sets v's height to getviewpagerheight, truncated to int.
	 */
	public void setsize(RelativeLayout v) {
		int height = (int) getviewpagerheight();
		RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		laParams.height = height;
		v.setLayoutParams(laParams);

	}

	public float getviewpagerheight() {
		// 68% of the second value from IcallUtils.getpx; for example, 1920 gives 1305.6, which
		// setsize truncates to 1305.
		return (float) (0.68 * IcallUtils.getpx(getActivity())[1]);
	}

	private void initListView() {
		try {

			// Builds the swipe menu for each history row. The menu gets a single red delete
			// button, 90 dp wide.
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					// create "open" item
					SwipeMenuItem openItem = new SwipeMenuItem(getActivity());
					// set item background
					openItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
							0xC9, 0xCE)));
					// set item width
					openItem.setWidth(dp2px(90));
					// set item title
					openItem.setTitle("Open");
					// set item title fontsize
					openItem.setTitleSize(18);
					// set item title font color
					openItem.setTitleColor(Color.WHITE);
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(dp2px(90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			// set creator
			historyList.setMenuCreator(creator);
			historyList
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

						@Override
						public void onMenuItemClick(int position, SwipeMenu menu,
								int index) {
							// Deletes every stored log entry for that number, and removes the row
							// locally only when the database reports success.
							ContactBean item = showLogs
									.get(position);
							CallsLogDB mCallsLogDB = new CallsLogDB(
									getActivity());

							boolean isdelete = mCallsLogDB
									.deleteNumAll(item.contactNumber);
							if (isdelete) {
								showLogs.remove(position);
								callAdapter.notifyDataSetChanged();
							}
						}

					});
			historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					// Calls back the chosen entry, then hides the numpad panel.
					ContactBean cBean = showLogs
							.get(position);
					CallManager call = new CallManager(getActivity());
					call.DialBack(cBean.contactName, cBean.contactNumber);
					handler.sendEmptyMessage(HIDE_OFF_KEY);
					view_layout.setVisibility(View.GONE);
				}
			});
			// A touch on the history list while the numpad panel shows hides the panel. Returning
			// false leaves scrolling and clicks to the list.
			historyList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (dialer_num.getVisibility() == View.VISIBLE) {
						handler.sendEmptyMessage(HIDE_OFF_KEY);
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts dp to pixels with the display density; for example, 90 dp at density 2.0 is 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onPause() {
		// Stops the banner and carousel and unregisters the receiver that onResume registers, so
		// each resume and pause stay paired.
		super.onPause();
		tv_banner.stopScroll();
		handler.removeCallbacks(viewpagerRunnable);
		if (brocast != null) {
			getActivity().unregisterReceiver(brocast);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		tv_banner.stopScroll();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field keeps onResume from reposting the old loop; initRunnable builds a new
		// one.
		handler.removeCallbacks(viewpagerRunnable);
		viewpagerRunnable = null;
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onTextChange(String str) {
		if(str!=null&&!"".equals(str)){
			lists.clear();
			// Refilled in place because dialerAdapter holds this same list.
			lists.addAll(ContactDB.Instance().searchList(str));
			
			historyList.setVisibility(View.GONE);
			dialerList.setVisibility(View.VISIBLE);
			view_layout.setVisibility(View.GONE);
			viewGroup.setVisibility(View.GONE);
			initDialerList();
			if (dialerText != null) {
				dialerText.setVisibility(View.VISIBLE);
				tv_banner.setVisibility(View.GONE);
			}
			
		}else{
			historyList.setVisibility(View.VISIBLE);
			dialerList.setVisibility(View.GONE);
			view_layout.setVisibility(View.VISIBLE);
			viewGroup.setVisibility(View.VISIBLE);
			if (dialerText != null) {
				dialerText.setVisibility(View.GONE);
				tv_banner.setVisibility(View.VISIBLE);
			}
		}
	}
	

	public void initDialerList() {
		// The first call creates the adapter on lists; later calls invalidate it so it re-reads
		// the changed list.
		if (dialerAdapter == null) {
			dialerAdapter = new DialerAdapter(getActivity(), lists);
			dialerList.setAdapter(dialerAdapter);
		} else {
			dialerAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void onResume() {
		//通知
		IntentFilter intentFilter = new IntentFilter();
		// "date" reloads the call log in the background; the other two actions re-read the banner
		// title.
		intentFilter.addAction("date");
		intentFilter.addAction("Mes_Title");
		intentFilter.addAction("No_Title");
		brocast = new Brocast();
		getActivity().registerReceiver(brocast, intentFilter);
		// Calls logged while paused (from a contact's detail) show on return.
		new ChildThread().execute();
		// Each resume starts with an empty number and the numpad panel shown.
		clean();
		handler.sendEmptyMessage(HIDE_ON_KEY);
		super.onResume();
		if(tv_banner!=null){
			// Half a second after resume, the banner restarts with the current strList.
			tv_banner.postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_banner.setList(strList);
					tv_banner.startScroll();
					tv_banner.isVisiber(false);
				}
			}, 500);
		}
		// The carousel stopped in onPause turns again, one TIME interval after resume.
		if (viewpagerRunnable != null) {
			handler.removeCallbacks(viewpagerRunnable);
			handler.postDelayed(viewpagerRunnable, TIME);
		}
	}

	private void getMessage() {
		// Shows the title of the first record from db.find. With no records, one empty string is
		// added so the banner still has one entry.
		strList.clear();
		xiaoXlist = db.find();
		if (xiaoXlist != null&&xiaoXlist.size() > 0) {
			strList.add(xiaoXlist.get(0).getTitle());
			if(strList!=null&&strList.size()>0&&!"".equals(strList.get(0))){
				tv_banner.setVisibility(View.VISIBLE);
			}
		} else {
			strList.add("");
		}
		// Stopped before setList so scrolling restarts on the new list.
		tv_banner.stopScroll();
		tv_banner.setList(strList);
		tv_banner.startScroll();
	}

	private List<XiaoXi> xiaoXlist;

	/**
	 * A receiver registered without a handler runs onReceive on the main thread, so it can touch
	 * views and start the task directly.
	 */
	public class Brocast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("date")) {
				new ChildThread().execute();
			}
			if (intent.getAction().equals("Mes_Title")||intent.getAction().equals("No_Title")) {
				getMessage();
			}
		}
	}

	public void clean() {
		// dialerText is null until loadData; otherwise this empties the number and shows the
		// banner in its place.
		if (dialerText != null) {
			dialerText.setText("");
			dialerText.setVisibility(View.GONE);
			tv_banner.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reloads the whole call log from CallsLogDB off the main thread into the CallsLogUtils cache.
	 * onPostExecute runs on the main thread and rebuilds the list through refresh.
	 */
	public class ChildThread extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			CallsLogDB db = new CallsLogDB(getActivity());
			CallsLogUtils.instance().setCallsLogs(db.getAllCallsLog());
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			refresh();
		}
	}

	private void getad() {
		// Logs the raw response. With code 1, each entry of pic1 becomes an ad whose link comes
		// from pic1_url at the same index, or "" if there is none. For example, three pics and two
		// urls give the third ad an empty link.
		app.AccountInfo(new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject arg0) {
				Log.e("ecall", arg0.toString());
				try {
					if (arg0.getInt("code") == 1) {
						JSONObject data = arg0.getJSONObject("data");
						if (data.has("pic1")) {
							JSONArray pic1 = data.getJSONArray("pic1");
							JSONArray pic1_url = data.getJSONArray("pic1_url");
							for (int i = 0; i < pic1.length(); i++) {
								AdBean ad = new AdBean();
								ad.content = pic1.getString(i);
								try {
									ad.link = pic1_url.getString(i);
								} catch (Exception e) {
									ad.link = "";
								}
								list_ad.add(ad);
							}
							// The dots are hidden when there is one ad or none.
							if (list_ad.size() <= 1) {
								viewGroup.setVisibility(View.GONE);
							}else {
								viewGroup.setVisibility(View.VISIBLE);
							}
						}
						// Stores the first element of each of txt1, pic3 and pic3_url in App's
						// static fields.
						if (data.has("txt1")) {
							App.title = data.getJSONArray("txt1").getString(0);
						}
						if (data.has("pic3")) {
							String img_url = data.getJSONArray("pic3")
									.getString(0);
							if (img_url != null) {
								App.imgAdUrl = img_url;
							}
						}
						if (data.has("pic3_url")) {
							String url = data.getJSONArray("pic3_url")
									.getString(0);
							if (url != null) {
								App.imgAdlink = url;
							}

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs whatever the code or parsing outcome, building pages from whatever list_ad
				// holds.
				initAdapter();
			}

		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {

			}
		});
	}

	private void initAdapter() {
		// Adds one full-size image page per ad; tapping a page opens that ad's link in
		// WebActivity.
		for (int i = 0; i < list_ad.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			ViewGroup.LayoutParams viewPagerImageViewParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(viewPagerImageViewParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final int n = i;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Bundle bundle = new Bundle();
					bundle.putString("url", list_ad.get(n).link);
					AppManager.getAppManager().startActivity(getActivity(),
							WebActivity.class, bundle);
				}
			});
			list_view.add(imageView);
		}
		if (list_ad.size() > 0) {
			// The adapter is created when none is set; otherwise the existing one is notified.
			if (vpAdapter == null || vp.getAdapter() == null) {
				vpAdapter = new ViewPageAdapter(list_view, list_ad,
						getActivity());
				vp.setAdapter(vpAdapter);
				// Starts on index 1, without animation.
				vp.setCurrentItem(1, false);
			} else {
				vpAdapter.notifyDataSetChanged();
			}
			// One 15x15 px dot with 8 px margins per ad, appended to viewGroup.
			tips = new ImageView[list_ad.size()];
			for (int j = 0; j < list_ad.size(); j++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
				lp.setMargins(8, 8, 8, 8);
				imageView.setLayoutParams(lp);
				imageView.setBackgroundResource(R.drawable.page_point);
				tips[j] = imageView;
				viewGroup.addView(tips[j]);
			}
			// 开启轮询
			initRunnable();
		}
	}

	/**
	 * 初始化轮询的Runnable
	 */
	protected void initRunnable() {
		// Removes any pending old runnable before replacing it, so two loops never run at once.
		handler.removeCallbacks(viewpagerRunnable);
		viewpagerRunnable = new Runnable() {
			public void run() {
				// 反射替换 mScroller 以控制滑动速度
				try {
					// Each tick swaps ViewPager's private mScroller for a FixedSpeedScroller set
					// to 800 ms. If the swap fails, the pager keeps its default speed.
					Field field = ViewPager.class.getDeclaredField("mScroller");
					field.setAccessible(true);
					FixedSpeedScroller scroller = new FixedSpeedScroller(
							vp.getContext(), new AccelerateInterpolator());
					field.set(vp, scroller);
					scroller.setmDuration(800);
				} catch (Exception e) {
				}
				// Advances one page and wraps at the end; for example, index 3 of 4 goes back to
				// 0.
				int nowIndex = vp.getCurrentItem();
				int count = vp.getAdapter().getCount();
				if (nowIndex + 1 >= count) {
					// 如果当前是最后一个节点，则滑动到第一个节点（实例中就是第一张图）
					vp.setCurrentItem(0);
				} else {
					// 否则滑动到下一个节点
					vp.setCurrentItem(nowIndex + 1);
				}
				if (handler != null)
				{
					// The runnable reposts itself, so the carousel keeps turning every TIME (4000
					// ms) until onPause or onDestroyView removes it.
					handler.postDelayed(viewpagerRunnable, TIME);// 延时4000ms后继续执行循环
				}
			}
		};
		// The first tick comes one TIME interval after setup.
		if (handler != null && viewpagerRunnable != null) {
			handler.postDelayed(viewpagerRunnable, TIME);
		}
	}

	/**
	 * 当前PAGE被滑动时调用
	 */

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 当新的页面被选中时调用
	 */
	@Override
	public void onPageSelected(int arg0) {
		select(arg0);
	}

	/**
	 * Marks the dot at point as selected and clears the rest; nothing happens before tips is
	 * built.
	 */
	private void select(int point) {
		if (tips != null) {
			for (int i = 0; i < tips.length; i++) {
				if (i == point) {
					tips[i].setSelected(true);
				} else {
					tips[i].setSelected(false);
				}
			}
		}
	}

	/**
	 * 滑动状态改变时调用
	 */

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onClick(View v) {
		// The imageView and deleter cases come from the popup dialog and both dismiss it.
		// imageView first opens the url stored by getPageHomeAD.
		switch (v.getId()) {
		case R.id.balance:
			AppManager.getAppManager()
					.startActivity(getActivity(), BalanceActivity.class);
			break;
		case R.id.center_msg:
			AppManager.getAppManager().startActivity(getActivity(),
					RechargeActivity.class);
			break;
		case R.id.tv_banner:
			AppManager.getAppManager().startActivity(getActivity(), MyMessageActivity.class) ;
			break;
		case R.id.imageView:
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			AppManager.getAppManager().startActivity(getActivity(),WebActivity.class, bundle);
			dialog.dismiss();
			break;
		case R.id.deleter:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
}
