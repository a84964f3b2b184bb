/*
 * Shows one product's detail screen. It fetches the product by the id passed in the Intent, fills
 * the views, and adds the product once to a locally saved browsing history. It also shows a grid
 * of recommended products; clicking one reloads this same screen for another id. Favourites are a
 * stored list of single-entry maps keyed by product id, toggled by the collect button and
 * re-checked after every detail load. Coupon and buy actions open a link in the installed store
 * app when its package is present, and otherwise open it in QuanLinkActivity.
 */
package com.telteza.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telteza.R;
import com.telteza.adapter.GridAdapterTj;
import com.telteza.custom.MyGridview;
import com.telteza.custom.TranslucentScrollView;
import com.telteza.entity.CommodyListTj;
import com.telteza.entity.Commody_dital;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.ListDataSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves both the screen's views and the coupon dialog's buttons, so every
 * click on them goes through onClick.
 */
public class CommodyDitalActivity extends BaseActivity implements View.OnClickListener,TranslucentScrollView.OnScrollChangedListener {

	private TranslucentScrollView scrollview;
	private RelativeLayout rel_rool;
	private TextView tx_more_picture;
	private LinearLayout lin_listview;
	/**
	 * True while the detail section under tx_more_picture is expanded; each tap on that text flips
	 * it.
	 */
	private boolean isShow = false;
	/**
	 * True until the current product's detail page has been loaded into webView; a grid click sets
	 * it back so the new product's page loads on the next expansion.
	 */
	private boolean isFrist = true;
	private WebView webView;
	private MyGridview myGridview;
	private ImageView img_back;
	private CommodyDitalActivity instance;
	private RelativeLayout img_collect;
	private TextView tx_go_TB;
	private ImageView img_big_icon;
	private TextView tx_title;
	private TextView tx_pay_money;
	private TextView tx_msg_about;
	private TextView tx_tikey;
	private TextView tx_money;
	private TextView tx_quan_num;
	private TextView tx_pople_pay;
	private ProgressBar progressBar;
	private ImageView img_small_icon;
	private List<Integer> list = new ArrayList<Integer>();
	private ImageView img_iscollect;
	/**
	 * Mirrors whether goodIds is a key in listBeanMap; collection() reads it to choose between
	 * removing and adding.
	 */
	private boolean isCollect = false;
	private AppActionImpl app;
	private Gson gson;
	private CommodyListTj commodyListTj;
	private Commody_dital commody_dital;
	private ListDataSaveUtil dataSave;
	/**
	 * Starts as the Intent extra, then setDatatoView replaces it with the server's ID, so
	 * favourites, history and coupon requests use the loaded product's id.
	 */
	private String goodIds;// 商品id
	/**
	 * Each element is a map whose keys are product ids and whose values are detail objects;
	 * lookups collect the keys of every map.
	 */
	private List<Map<String, Object>> listBeanMap;// 收藏保存
	private List<String> newList;
	private TextView tx_collect;
	/**
	 * Assigned only by showMyDialog, so the dialog_cancel and dialog_ok cases in onClick expect
	 * that dialog to have been shown.
	 */
	private Dialog dialog;
	private String dg_sm;
	private String dh_ts;
	/**
	 * Address of the product's detail page, loaded into webView the first time the section is
	 * expanded.
	 */
	private String detailList;
	private UserConfig config;
	private int order;
	private String price;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		setContentView(R.layout.commodital);
		scrollview = (TranslucentScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollChangedListener(this);
		rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
		tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
		tx_more_picture.setOnClickListener(this);

		lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
		webView = (WebView) findViewById(R.id.web);

		myGridview = (MyGridview) findViewById(R.id.myGridview);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		tx_go_TB = (TextView) findViewById(R.id.tx_go_TB);
		tx_go_TB.setOnClickListener(this);
		img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
		tx_title = (TextView) findViewById(R.id.tx_title);
		tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
		tx_msg_about = (TextView) findViewById(R.id.tx_msg_about);
		tx_tikey = (TextView) findViewById(R.id.tx_tikey);
		tx_tikey.setOnClickListener(this);
		tx_money = (TextView) findViewById(R.id.tx_money);
		tx_quan_num = (TextView) findViewById(R.id.tx_quan_num);
		tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		img_small_icon = (ImageView) findViewById(R.id.img_small_icon);
		img_collect = (RelativeLayout) findViewById(R.id.img_collect);
		img_collect.setOnClickListener(this);
		img_iscollect = (ImageView) findViewById(R.id.img_iscollect);
		tx_collect = (TextView) findViewById(R.id.tx_collect);
		RelativeLayout rel_tikey = (RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		app = new AppActionImpl(this);
		gson = new Gson();

		// Favourites live in the "MySharedPre" store under the key "listMap".
		dataSave = new ListDataSaveUtil(instance, "MySharedPre");

		if (dataSave != null) {
			listBeanMap = dataSave.getDataList("listMap");
		}
		
		goodIds = getIntent().getStringExtra("goodIds");
		// A recommendation list may arrive with the Intent, so the grid can be built without a
		// second request.
		commodyListTj = (CommodyListTj) getIntent().getSerializableExtra("list");

		if (goodIds != null) {
			getDataFromService(goodIds);
		}

		// A code of 1 means a successful response; any other passed list, or none, makes the
		// screen fetch recommendations itself.
		if (commodyListTj!= null&&commodyListTj.getCode()==1) {
			initGridview(commodyListTj);
		} else {
			getTJDataFromSer();
		}
	}

	/**
	 * 从服务器拿到淘宝的推荐商品信息
	 */
	private void getTJDataFromSer() {
		app.GetTBRecomment(new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The whole response is mapped onto CommodyListTj; network errors are ignored, so
				// the grid simply stays empty.
				commodyListTj = gson.fromJson(response.toString(),CommodyListTj.class);
				if (commodyListTj.getCode() == 1) {
					initGridview(commodyListTj);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
	}

	/**
	 * 判断收藏列表包不包含goodid，包含说明已经被收藏
	 */
	private void getStateFromSer() {
		// Nothing changes when there is no id or no stored list. For example, with stored maps
		// {A:..} and {B:..} the keys become [A, B], so goodIds B shows the collected state.
		if (!TextUtils.isEmpty(goodIds) && listBeanMap != null) {
			List<String> strList = new ArrayList<String>();
			for (Map<String, Object> map : listBeanMap) {
				for (String key : map.keySet()) {
					strList.add(key);
				}
			}
			if (strList.contains(goodIds)) {
				isCollect = true;
				img_iscollect.setImageResource(R.drawable.collexted);
				tx_collect.setText("已收藏");
			} else {
				isCollect = false;
				img_iscollect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");
			}
		}
	}

	// 从服务器拿到商品详情
	private void getDataFromService(String goodIds) {
		
		// The code field is read before full parsing; other codes and JSON errors leave the screen
		// as it was.
		app.GetTBCommodyDital(goodIds, new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code==1) {
						commody_dital = gson.fromJson(response.toString(), Commody_dital.class);
						setDatatoView(commody_dital);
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
	 * 设置数据到view
	 * 
	 * @param commody_dital
	 */
	@SuppressLint("NewApi")
	protected void setDatatoView(Commody_dital commody_dital) {
		Commody_dital.Data data = commody_dital.getData();
		if (data != null) {
			String url = data.getPic();
			if (!url.startsWith("http")) {//链接不以http开头时补上https:
				url = "https:" + url;
			}
			//图片显示，展示到主界面
			Picasso.with(instance).load(url).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);

			tx_title.setText(data.getTitle());
			tx_pay_money.setText(data.getPrice()+" ");
			if (!TextUtils.isEmpty(data.getQuan_price())) {
				tx_money.setText("可抵扣 ¥"+data.getQuan_price());
				tx_money.setVisibility(View.VISIBLE);
			} else {
				tx_money.setVisibility(View.GONE);
			}
			// This must run before getStateFromSer and the history step, since both key on
			// goodIds.
			goodIds = data.getID();
			price = data.getYedh_price();
			dg_sm = data.getDh_sm();
			dh_ts = data.getDh_ts();
			tx_quan_num.setText("¥"+data.getQuan_price()+"优惠券");
			order = data.getYedh();
			tx_pople_pay.setText(data.getSales_num()+" 人已购买");
			getStateFromSer();
			// The value "1" selects the alternative store label and small icon; any other value
			// selects the default pair.
			if (data.getIsTmall().equals("1")) {
				tx_go_TB.setText(R.string.go_Tm);
				img_small_icon.setImageResource(R.drawable.tm);
			} else {
				tx_go_TB.setText(R.string.go_Tb);
				img_small_icon.setImageResource(R.drawable.tb);
			}
			tx_msg_about.setText(data.getIntroduce());
			detailList = data.getDetail();

			// A product reloaded from the grid starts at the top instead of keeping the old scroll
			// position.
			scrollview.scrollTo(0, 0);

			// History uses its own store, "MyHistorySharedPre", under "listMapHistory", with the
			// same list-of-maps layout as favourites.
			ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance,
					"MyHistorySharedPre");

			List<Map<String, Object>> historyBeanMap = historyDataSave
					.getDataList("listMapHistory");

			List<String> strList = new ArrayList<String>();
			for (Map<String, Object> map : historyBeanMap) {
				for (String key : map.keySet()) {
					strList.add(key);
				}
			}
			// The history is deduplicated by key, so a product is added only on its first view and
			// the list keeps first-view order.
			if (!strList.contains(goodIds)&&commody_dital!=null) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put(goodIds, commody_dital);
				historyBeanMap.add(map);
				historyDataSave.setDataList(
						"listMapHistory", historyBeanMap);
			}
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			dialog.dismiss();

			break;
		// The dialog is closed first, then the coupon link is requested for the current goodIds.
		case R.id.dialog_ok:
			dialog.dismiss();
			getLinkFromService(goodIds);
			break;
		case R.id.tx_more_picture:
			isShow = !isShow;
			if (isShow) {
				lin_listview.setVisibility(View.VISIBLE);
				// Only the first expansion for a product loads the page; later toggles just show
				// or hide the loaded view.
				if (isFrist) {
					initListView();
				}
			} else {
				lin_listview.setVisibility(View.GONE);
			}

			break;
		case R.id.img_back:
			finish();

			break;
		case R.id.rel_tikey:
		case R.id.tx_tikey:
			showMyDialog();

			break;
		case R.id.img_collect:
			collection();
			break;
		case R.id.tx_go_TB:
			goTb();
			break;
		}
	}

	/**
	 * 收藏处理
	 */
	private void collection() {
		if (!TextUtils.isEmpty(goodIds)) {
			if (isCollect) {
				isCollect = false;
				img_iscollect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");

				// The id is removed from every map, so a map that held only this id stays in the
				// list as an empty map.
				for (Map<String, Object> map : listBeanMap) {
					map.remove(goodIds);
				}
				// The whole list is written back, because the store keeps the list as one value.
				dataSave.setDataList("listMap", listBeanMap);
				Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
			} else {
				// Adding needs a loaded detail, because the stored value is that detail object;
				// with none, only an error toast is shown.
				if(commody_dital!=null){
					Map<String, Object> map = new HashMap<String, Object>();
					map.put(goodIds, commody_dital);
					listBeanMap.add(map);
					dataSave.setDataList("listMap", listBeanMap);
					isCollect = true;
					img_iscollect.setImageResource(R.drawable.collexted);
					tx_collect.setText("已收藏");
					Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT).show();
				}
				
			}

		}

	}

	/**
	 * 点击去淘宝
	 */
	private void goTb() {
		//判断链接是否存在，手机是否安装淘宝客户端，再根据链接打开商品详情
		if (commody_dital != null&&commody_dital.getData().getGoodsID()!=null) {
			// This passes the GoodsID field of the loaded detail, which is separate from the ID
			// kept in goodIds.
			startToGoods(commody_dital.getData().getGoodsID());
		}else{
			Toast.makeText(this, "链接为空", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 根据ID打开商品详情
	 * 
	 * @param string
	 */
	private void startToGoods(String string) {
		if (string != null && string != "" && !TextUtils.isEmpty(string)) {
			// Whether the store app is installed decides between opening it directly and opening
			// the in-app web screen.
			boolean taobao = checkPackage(this, "com.taobao.taobao");
			String url = "https://item.taobao.com/item.htm?id="+string;
			if (taobao) {
				goLink(url);
			}else{
				Toast.makeText(this, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this,QuanLinkActivity.class)
				.putExtra("goodsid",url)
				.putExtra("title", "商品详情")
				);
			}
		}
	}

	/**
	 * 点击商品打开商品详情
	 * @param url
	 */
	private void goLink(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		// An explicit component targets that app's detail screen; if the component cannot be
		// started, startActivity throws and the catch falls back to the web screen.
		intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
		try { startActivity(intent); } catch (Exception e) {
			startActivity(new Intent(this,QuanLinkActivity.class).putExtra("goodsid",url).putExtra("title", "商品详情")); }
	}

	/**
	 * 自定义dialog
	 */
	@SuppressWarnings("deprecation")
	private void showMyDialog() {
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);
		// The content is set on the window after show(), which replaces the default AlertDialog
		// body with the act_dialog layout.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setContentView(layout);
		Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		// Both buttons use the activity as listener, so their clicks are handled by the dialog
		// cases in onClick.
		dialog_cancel.setOnClickListener(this);
		Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(this);

		TextView dialog_text_msg = (TextView) layout.findViewById(R.id.dialog_text_msg);
		dialog_text_msg.setVisibility(View.VISIBLE);
		TextView dialog_text_about  = (TextView) layout.findViewById(R.id.dialog_text_about);
		TextView dialog_text  = (TextView) layout.findViewById(R.id.dialog_text);
		dialog_text.setText(R.string.title);
		dialog_text_about.setText(dg_sm);
		// The literal text "null" is treated like an empty value, so it is never shown as a
		// message.
		if (!TextUtils.isEmpty(dh_ts)&&!dh_ts.equals("null")) {
			dialog_text_msg.setText(dh_ts);
		}else{
			dialog_text_msg.setText("");
		}
	}

	/**
	 * The coupon response callback turns its outcome into messages here: what 1 shows the no-link
	 * text, and what 2 shows the server's message carried in obj.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(CommodyDitalActivity.this, R.string.no_link, Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(CommodyDitalActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * 点击领券按钮获取优惠券链接
	 * @param  goodIds2 商品id
	 */
	private void getLinkFromService(String goodIds2) {
		app.GetTBCoupon(goodIds2, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 1) {
						String url = response.getJSONObject("data").getString("url");
						// A value with a colon is taken to have a scheme and is opened; anything
						// else gets the no-link toast.
						if (url.contains(":")) {
							loadDataFromService(url);
						}else{
							handler.sendEmptyMessage(1);
						}
					}else{
						// Any code other than 1 passes the server's msg text on to the handler as
						// message 2.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = response.getString("msg");
						handler.sendMessage(msg);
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
	 * 验证包名是否存在
	 * @param context
	 * @param pkgName
	 */
	public static boolean checkPackage(Context context, String pkgName) {
		if (pkgName == null || "".equals(pkgName))
			return false;
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed; that
			// becomes false.
			context.getPackageManager().getPackageInfo(pkgName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 加载优惠券链接，购买
	 * @param s
	 */
	protected void loadDataFromService(String s) {
		boolean taobao = checkPackage(this, "com.taobao.taobao");
		if (taobao) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				if (s.contains(":")) {
					String[] split = s.split(":", 2);
					try {
						String url = "taobao:"+split[1];
						Uri uri = Uri.parse(url);
						intent.setData(uri);
						startActivity(intent);
					} catch (Exception e) {
						// The exception is rethrown so that the outer catch handles any failure to
						// launch with the web fallback.
						throw e;
					}
				}
			} catch (Exception e) {
				Toast.makeText(this,R.string.open_link_erro, Toast.LENGTH_SHORT).show();
				String[] split = s.split(":", 2);
				String url = "https:"+split[1];
				startActivity(new Intent(this,QuanLinkActivity.class).putExtra("goodsid",url));
			}
		}else{
			Toast.makeText(this, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			String[] split = s.split(":", 2);
			String url = "https:"+split[1];
			startActivity(new Intent(this,QuanLinkActivity.class).putExtra("goodsid",url));
		}
	}

	private void initListView() {
		if (detailList != null) {
			// JavaScript is enabled because the detail page is rendered inside this WebView.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {

					// Returning false lets the WebView follow links itself instead of handing them
					// to another app.
					return false;
				}
			});
			webView.loadUrl(detailList);
			// The flag is cleared only after a URL was loaded, so an expansion before the detail
			// arrives will try again next time.
			isFrist = false;
		}
	}

	/**
	 * 更多商品数据处理
	 * @param commodyListTj2
	 */
	private void initGridview(final CommodyListTj commodyListTj2) {
		GridAdapterTj adapter = new GridAdapterTj(this, commodyListTj2.getList());
		myGridview.setAdapter(adapter);
		myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The id is read from the same list the adapter shows, so position maps directly
				// to the clicked item.
				String goodsId =commodyListTj2.getList().get(position).getID();
				if (goodsId != null) {
					// The detail section is reset and collapsed so the next product's page loads
					// fresh when the section is expanded again.
					isFrist = true;
					isShow = false;
					lin_listview.setVisibility(View.GONE);
					getDataFromService(goodsId);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed explicitly to release its resources along with the activity.
		webView.destroy();
		// Only direct ImageView children of rel_rool are visited. Nested images are not released.
		int count = rel_rool.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = rel_rool.getChildAt(i);
			if (v instanceof ImageView) {
				releaceImage((ImageView)v);
			}
		}
		// This only asks the runtime to collect; it does not force a collection.
		System.gc();
	}

	private void releaceImage(ImageView v) {
		if (v != null) {
			// The bitmap may be shared through Picasso's cache or the resources, so it is only let go.
			v.setImageDrawable(null);
		}
	}
	/**
	 * Scroll changes are received from the TranslucentScrollView, but nothing on screen reacts to
	 * them.
	 */
	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt) {
		
	}
}
