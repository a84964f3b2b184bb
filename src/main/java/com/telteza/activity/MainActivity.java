/*
 * Hosts the app's main screen: a pager of six fragment pages driven by five bottom-menu buttons.
 * onCreate builds the page list, binds it to the pager through FragmentAdapter, and wires each
 * button to ChangeFragment, which maps a menu constant to a fixed pager index. While the activity
 * is in the foreground, a broadcast receiver turns the "action_xiaoxi" action into a dialog built
 * from the default SharedPreferences keys "title" and "msg". mHandler ties things together on the
 * main looper: it clears the double-back-press exit flag and forwards network-state messages to
 * the dialer page at index 4. A static instance, set in initVariables, is what flush, postData and
 * the static accessors read.
 */
package com.telteza.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telteza.R;
import com.telteza.adapter.FragmentAdapter;
import com.telteza.entity.UserConfig;
import com.telteza.fragment.ContactFragment;
import com.telteza.fragment.DialerFragment;
import com.telteza.fragment.FoundFragment;
import com.telteza.fragment.MoreFragment;
import com.telteza.fragment.OnLineFragment;
import com.telteza.fragment.PingDD_Fragment;
import com.telteza.net.AppActionImpl;
import com.telteza.service.ContacterSyncService;
import com.telteza.tools.NetWorkUtils;
import com.telteza.tools.SystemBarTintManager;
import com.telteza.custom.CustomViewPager;
import com.telteza.ui.UpdateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {

	/**
	 * Message code that onKeyDown posts with a 2000 ms delay. When mHandler receives it, isExit is
	 * cleared, which closes the window for the second back press.
	 */
	public final static int EXIT_INFO = 1010;

	/**
	 * Assigned in initVariables to the most recently created activity and not reset by onDestroy;
	 * read by instance(), isInstanciated(), postData and flush.
	 */
	private static MainActivity instance;// 唯一实例

	/**
	 * Backing list for the pager. Its indices are what ChangeFragment and mHandler rely on, and
	 * onDestroy sets it to null.
	 */
	private List<Fragment> list_fragment = new ArrayList<Fragment>();

	/**
	 * Static so the static showbottom/dismissbottom can reach it. It is assigned in onCreate, so
	 * it holds the bar of the last activity created.
	 */
	private static LinearLayout menu_bottom;
	/** 底部按钮界面 **/
	private RelativeLayout menu_bottom_1, menu_bottom_2, menu_bottom_3, menu_bottom_4,
			menu_bottom_5;
	private CustomViewPager main_fragment;
	private ImageView image_1;
	/** adapter **/
	private FragmentAdapter fadapter;
	/**
	 * Default SharedPreferences, assigned in onCreate; showXiaoXi reads the "title" and "msg" keys
	 * from it.
	 */
	private SharedPreferences sp;
	/** 透传信息 **/
	Message m = null;

	/**
	 * Registered in onResume and unregistered in onPause, so it reacts only while the activity is
	 * resumed. Actions other than "action_xiaoxi" are ignored.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (null != intent) {
				if (intent.getAction().equals("action_xiaoxi")) {
					showXiaoXi();
				}
			}

		}
	};

	/**
	 * Sends a bare "Mes_Title" broadcast with no extras.
	 */
	protected void sendBroCastTo() {
		Intent intent = new Intent();
		intent.setAction("Mes_Title");
		this.sendBroadcast(intent);
	}

	/**
	 * Missing keys read as "", so the dialog is skipped only when both values are empty or absent.
	 * For example, title "" with msg "x" still shows the dialog, with an empty title line.
	 */
	protected void showXiaoXi() {
		String title = sp.getString("title", "");
		String msg = sp.getString("msg", "");

		if (title.equals("") && msg.equals("")) {

		} else {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.act_dialog, null);
			final Dialog dialog = new AlertDialog.Builder(this).create();
			// AlertDialog installs its own content when it is first shown, so the custom layout is
			// set after show() to replace it.
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			dialog.getWindow().setContentView(layout);
			Button dialog_cancel = (Button) layout
					.findViewById(R.id.dialog_cancel);
			Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
			dialog_cancel.setText("关闭");
			dialog_ok.setText("查看");
			dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The second button opens MyMessageActivity and then dismisses the dialog; the
					// first button only dismisses it.
					Intent intent = new Intent(MainActivity.this, MyMessageActivity.class);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			TextView dialog_text_about = (TextView) layout
					.findViewById(R.id.dialog_text_about);
			TextView dialog_text = (TextView) layout
					.findViewById(R.id.dialog_text);
			dialog_text.setText(title);
			dialog_text_about.setText(msg);
		}
	}

	/**
	 * Returns null until some MainActivity has run initVariables.
	 */
	public static MainActivity instance() {
		return instance;
	}

	public static final boolean isInstanciated() {
		return instance != null;
	}

	/**
	 * On KitKat and later, makes the status bar translucent and tints it with main_app_color;
	 * older versions keep the default bar.
	 */
	private void initSystemBar() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.main_app_color);
		}
	}

	/**
	 * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other window flags
	 * intact. setAttributes is what applies the change.
	 */
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	/**
	 * 功能描述：初始化变量
	 * */
	public void initVariables() {
		// Set before the pages are built, so flush and postData can use instance() as soon as
		// onCreate continues.
		instance = this;
		try {
			// Clearing first keeps a repeated call from adding the pages a second time.
			list_fragment.clear();
			Fragment found = new FoundFragment();
			Fragment onLine = new OnLineFragment();

			Fragment pingDD = new PingDD_Fragment();
			Fragment more = new MoreFragment();
			// The add order fixes the pager index of each page: 0 Found, 1 OnLine, 2 More, 3 PingDD,
			// 4 Dialer, 5 Contact (reached by swiping from the dialer).
			list_fragment.add(found);
			list_fragment.add(onLine);
			list_fragment.add(more);
			list_fragment.add(pingDD);
			list_fragment.add(new DialerFragment());
			list_fragment.add(new ContactFragment());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads the token through AppActionImpl, using the static instance as context. Only a
	 * response whose "code" is 1 is logged as success; other codes pass silently, and a missing
	 * "code" ends in a printed JSONException.
	 */
	protected void postData(String token) {

		AppActionImpl app = new AppActionImpl(instance);
		app.postToken(token, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject arg0) {

				try {

					if (arg0.getInt("code") == 1) {
						Log.i("err", "上传成功");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Log.e("err", "上传失败");
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// 处理手机键盘按钮
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Example: a press at 0 s sets isExit, shows a toast and posts EXIT_INFO for 2 s. A
			// second press at 1.5 s finishes and exits the process. A press at 2.5 s finds isExit
			// already cleared and starts the countdown again.
			if (!isExit) {
				isExit = true;
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				Message msg = new Message();
				msg.what = EXIT_INFO;
				mHandler.sendMessageDelayed(msg, 2000);
			} else {
				finish();
				System.exit(0);
			}
			// super.onKeyDown is not called for back, so the default handling that would finish
			// the activity never runs on the first press.
			result = false;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {

		try {
			// After this the list is null, so a later mHandler forward to index 4 throws inside
			// its try and is discarded.
			if (list_fragment != null) {
				list_fragment.clear();
				list_fragment = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();
		System.gc();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initSystemBar();
		// The pages must exist before loadData hands list_fragment to the adapter. The views must
		// be found before initListener attaches click handlers. flush runs last because it needs
		// instance, set in initVariables.
		initVariables();
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		menu_bottom_1 = (RelativeLayout) findViewById(R.id.menu_bottom_1);
		menu_bottom_2 = (RelativeLayout) findViewById(R.id.menu_bottom_2);
		menu_bottom_3 = (RelativeLayout) findViewById(R.id.menu_bottom_3);
		menu_bottom_4 = (RelativeLayout) findViewById(R.id.menu_bottom_4);
		menu_bottom_5 = (RelativeLayout) findViewById(R.id.menu_bottom_5);
		main_fragment = (CustomViewPager) findViewById(R.id.main_fragment);

		image_1 = (ImageView) findViewById(R.id.image_1);
		menu_bottom = (LinearLayout) findViewById(R.id.menu_bottom);
		initListener();
		loadData();
		flush();

		// Started on every onCreate, including recreations of the activity.
		startService(new Intent(this, ContacterSyncService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerBoardCast();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (null != mReceiver)
			unregisterReceiver(mReceiver);
	}

	private void registerBoardCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_xiaoxi");
		registerReceiver(mReceiver, filter);
	}

	private boolean isExit = false;

	/**
	 * Both static toggles act on the menu bar of the most recently created MainActivity.
	 */
	public static void showbottom() {
		menu_bottom.setVisibility(View.VISIBLE);
	}

	public static void dismissbottom() {
		menu_bottom.setVisibility(View.GONE);
	}

	/**
	 * Each button passes its own menu constant to ChangeFragment, which both highlights the button
	 * and switches the page.
	 */
	public void initListener() {
		menu_bottom_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_1);
			}
		});
		menu_bottom_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_2);
			}
		});
		menu_bottom_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_3);
			}
		});
		menu_bottom_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_4);
			}
		});
		menu_bottom_5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeFragment(FragmentsAvailable.BOTTOM_5);
			}
		});
	}

	public void loadData() {
		fadapter = new FragmentAdapter(getSupportFragmentManager(),
				list_fragment);
		main_fragment.setAdapter(fadapter);
		main_fragment.setOffscreenPageLimit(0);
		// Page 0 (Found) is shown first, and BOTTOM_3 is highlighted because ChangeFragment maps
		// BOTTOM_3 to index 0.
		main_fragment.setCurrentItem(0);
		// 选中首页对应的底部按钮
		selectMenu(FragmentsAvailable.BOTTOM_3);
		UserConfig config = UserConfig.instance();
		// The update check runs only when UserConfig flags an update and gives a non-empty URL. If
		// the package lookup fails, the version name passed on stays "".
		if (config.isupdate && config.update_url.length() > 0) {
			String vString = "";
			try {
				vString = this.getPackageManager().getPackageInfo(
						this.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				
			}
			UpdateManager updateManager = new UpdateManager(this,
					config.update_url, vString);
			updateManager.checkUpdate();
		}
	}

	/** 切换Fragment **/
	public void ChangeFragment(FragmentsAvailable menuToSelect) {
		selectMenu(menuToSelect);
		// Page indices follow the add order in initVariables (0 Found, 1 OnLine, 2 More, 3
		// PingDD, 4 Dialer). BOTTOM_2 therefore opens PingDD and BOTTOM_5 opens OnLine. Reordering
		// the list means updating this switch.
		switch (menuToSelect) {
		case BOTTOM_1:
			// smoothScroll false makes the pager jump straight to the page, with no animation
			// through the pages in between.
			main_fragment.setCurrentItem(4, false);
			break;
		case BOTTOM_2:
			main_fragment.setCurrentItem(3, false);
			break;
		case BOTTOM_3:
			main_fragment.setCurrentItem(0, false);
			break;
		case BOTTOM_4:
			main_fragment.setCurrentItem(2, false);
			break;
		case BOTTOM_5:
			main_fragment.setCurrentItem(1, false);
			break;
		default:
			break;
		}
	}

	/** 底部菜单单选监听 **/
	public void selectMenu(FragmentsAvailable menuToSelect) {
		// All five buttons are cleared first, so at most one stays selected. An unmatched constant
		// leaves none selected.
		resetSelection();
		switch (menuToSelect) {
		case BOTTOM_1:
			menu_bottom_1.setSelected(true);
			break;
		case BOTTOM_2:
			menu_bottom_2.setSelected(true);
			break;
		case BOTTOM_3:
			menu_bottom_3.setSelected(true);
			break;
		case BOTTOM_4:
			menu_bottom_4.setSelected(true);
			break;
		case BOTTOM_5:
			menu_bottom_5.setSelected(true);
			break;
		default:
			break;
		}
	}

	/** 重新設置底部菜單的選中屬性 **/
	private void resetSelection() {
		menu_bottom_1.setSelected(false);
		menu_bottom_2.setSelected(false);
		menu_bottom_3.setSelected(false);
		menu_bottom_4.setSelected(false);
		menu_bottom_5.setSelected(false);
	}

	/** 系统消息提示 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// NETWORK_ERROR and NETWORK_AVAILABLE are passed on to the handler of page 4, the dialer. Any exception while
			// passing them on is swallowed.
			switch (msg.what) {
			case EXIT_INFO:
				isExit = false;
				break;
			case DialerFragment.NETWORK_ERROR:
				try {
					// Index 4 must hold the DialerFragment; if the list is null or reordered, the
					// cast or get throws and the message is dropped.
					DialerFragment dial = (DialerFragment) list_fragment
							.get(4);
					dial.handler.sendEmptyMessage(DialerFragment.NETWORK_ERROR);
				} catch (Exception e) {
				}
				break;
			case DialerFragment.NETWORK_AVAILABLE:
				try {
					DialerFragment dial = (DialerFragment) list_fragment
							.get(4);
					dial.handler.sendEmptyMessage(DialerFragment.NETWORK_AVAILABLE);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}

		};
	};

	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep the activity
	 * alive. It logs each message's obj as a string under the tag "TPush".
	 */
	private static class HandlerExtension extends Handler {
		WeakReference<MainActivity> mActivity;

		HandlerExtension(MainActivity activity) {
			mActivity = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MainActivity theActivity = mActivity.get();
			if (theActivity == null) {
				theActivity = new MainActivity();
			}
			if (msg != null) {
				Log.w("TPush", msg.obj.toString());

			}
		}
	}

	/**
	 * NETWORK_ERROR is posted when no network is available and NETWORK_AVAILABLE otherwise. Because they go through
	 * mHandler, they are handled on the main looper after onCreate returns.
	 */
	private void flush() {
		// Reports a single snapshot of connectivity taken during onCreate.
		if (!NetWorkUtils.isNetWorkAvailable(instance)) {
			instance().mHandler.sendEmptyMessage(DialerFragment.NETWORK_ERROR);

		} else {
			instance().mHandler.sendEmptyMessage(DialerFragment.NETWORK_AVAILABLE);
		}

	}

}
