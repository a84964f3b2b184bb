/*
 * Shows one product's detail screen, filled from a serialized goods bean passed in the launching
 * Intent under either of two extras, and lets the user favourite the product, open its coupon link
 * or item page, and browse recommended goods. initViews binds the views and fills them from the
 * bean. loadData relies on the app object that initViews creates, and it fetches the recommended
 * grid. Tapping a grid item sets isTJGoods, so later favourites and coupon requests use the
 * fetched Commody_dital instead of the launch bean. Favourites and browsing history are stored
 * through ListDataSaveUtil as lists of single-entry maps keyed by goods id. Coupon links come
 * either from a Volley request or from a form POST on a worker thread that reports back through
 * handler, and both paths end in loadDataFromService.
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
import android.view.Window;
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
import com.telteza.entity.AllGoodsBean;
import com.telteza.entity.AllGoodsQuanLine;
import com.telteza.entity.AllGoodsQuanLinerr;
import com.telteza.entity.CommodyListTj;
import com.telteza.entity.Commody_dital;
import com.telteza.entity.Configure;
import com.telteza.entity.DDQiangBean;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.ListDataSaveUtil;
import com.telteza.tools.MD5;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AllCommodyDitalActivity extends BaseActivity implements View.OnClickListener {
	private ImageView img_back;

	private ImageView img_collect;
	private AllCommodyDitalActivity instance;
	private ProgressBar progressBar;
	private TextView tx_title;
	private TextView tx_pay_money;
	private TextView tx_tm;
	private TextView tx_go_TB;
	private TextView tx_msg_about;
	private TextView tx_money;
	private TextView tx_quan_num;
	private TextView tx_pople_pay;
	private TextView tx_tikey;
	private ImageView img_big_icon;
	private ImageView img_small_icon;
	private TextView tx_more_picture;
	private TextView tx_collect;

	private RelativeLayout rel_collect;
	private LinearLayout lin_listview;

	/**
	 * Mirrors whether goodIds is a key in listBeanMap; getStateFromSer sets it and collection()
	 * flips it.
	 */
	private boolean isCollect;
	/**
	 * Key for favourites, history and coupon requests; tbGoodIds instead goes into the item page
	 * URL. The two start equal for launch beans, but for a recommended item they come from getID
	 * and getGoodsID respectively.
	 */
	private String goodIds;

	private MyGridview myGridview;

	/**
	 * Toggled by tx_more_picture; isFrist stays true until the WebView has loaded detailList for
	 * the current goods.
	 */
	private boolean isShow=false;

	private ScrollView scrollview;

	private List<Integer> list=new ArrayList<Integer>();

	private String tbGoodIds;

	private String text_msg;
	/**
	 * Favourites loaded from "MySharedPre" under "listMap"; each element maps one goods id to the
	 * bean that was stored for it.
	 */
	private List<Map<String, Object>> listBeanMap;
	private ListDataSaveUtil dataSave;
	/**
	 * Set only when a recommended item's detail arrives while isTJGoods is true; together with
	 * isTJGoods it selects the recommended-goods paths in onClick and collection.
	 */
	private Commody_dital commodyDital;
	/**
	 * URL the WebView loads on the first expand: quan_url for launch beans, getDetail for a
	 * recommended item.
	 */
	private String detailList;
	private WebView webView;
	private AppActionImpl app;
	private CommodyListTj commodyListTj;
	private Gson gson;
	private RelativeLayout rel_rool;
	private int width;
	private int height;
	private boolean isFrist=true;
	/**
	 * Gson JSON of the launch bean, sent as goods_info by LoginByPost.
	 */
	private String beanStr;
	private String dg_sm;
	private String dh_st;
	private UserConfig config;
	/**
	 * Assigned by showMyDialog; dialog_cancel and dialog_ok clicks only come from buttons inside
	 * that dialog, so it is set whenever onClick dismisses it.
	 */
	private Dialog dialog;
	private DDQiangBean ddQgoodsBean=null;
	private int order;
	private boolean isTJGoods=false;

	@Override
	public void initViews(Bundle savedInstanceState) {
		instance = this;
		config = UserConfig.instance();
		setContentView(R.layout.allcommodital);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
		tx_more_picture=(TextView) findViewById(R.id.tx_more_picture);
		tx_more_picture.setOnClickListener(this);
		lin_listview=(LinearLayout) findViewById(R.id.lin_listview);
		webView=(WebView) findViewById(R.id.web);
		myGridview=(MyGridview) findViewById(R.id.myGridview);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tx_go_TB=(TextView) findViewById(R.id.tx_go_TB);
		tx_go_TB.setOnClickListener(this);
		img_big_icon=(ImageView) findViewById(R.id.img_big_icon);
		tx_title=(TextView) findViewById(R.id.tx_title);
		tx_pay_money=(TextView) findViewById(R.id.tx_pay_money);
		tx_tm=(TextView) findViewById(R.id.tx_tm);
		tx_msg_about=(TextView) findViewById(R.id.tx_msg_about);
		tx_tikey=(TextView) findViewById(R.id.tx_tikey);
		tx_tikey.setOnClickListener(this);
		tx_money=(TextView) findViewById(R.id.tx_money);
		tx_quan_num=(TextView) findViewById(R.id.tx_quan_num);
		tx_pople_pay=(TextView) findViewById(R.id.tx_pople_pay);
		progressBar=(ProgressBar) findViewById(R.id.progress);
		img_small_icon=(ImageView) findViewById(R.id.img_small_icon);
		img_collect=(ImageView) findViewById(R.id.img_collect);
		tx_collect=(TextView) findViewById(R.id.tx_collect);
		rel_collect=(RelativeLayout) findViewById(R.id.rel_collect);
		rel_collect.setOnClickListener(this);
		RelativeLayout rel_tikey=(RelativeLayout) findViewById(R.id.rel_tikey);
		rel_tikey.setOnClickListener(this);
		app=new AppActionImpl(instance);
		gson=new Gson();


		// Both extras are read; if both are present the ddQ block runs last, so its values
		// overwrite the views, goodIds and beanStr.
		goodsBean=(AllGoodsBean) getIntent().getSerializableExtra("bean");
		ddQgoodsBean=(DDQiangBean) getIntent().getSerializableExtra("ddQbean");
		if(goodsBean!=null){
			beanStr=gson.toJson(goodsBean);
			setDatatoView(goodsBean);
		}
		if(ddQgoodsBean!=null){
			beanStr=gson.toJson(ddQgoodsBean);
			setDDQDatatoView(ddQgoodsBean);
		}
	}

	private void setDDQDatatoView(DDQiangBean data) {
		if(data!=null){
			String picUrl = data.getPic();
			if (!picUrl.contains("http")) {
				picUrl = "https:" + picUrl;
			}
			Picasso.with(instance).load(picUrl).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
			tx_title.setText(data.getTitle());
			tx_pay_money.setText(data.getJiage()+" ");
			tx_money.setText("可抵扣 ¥"+data.getQuan_jine());
			goodIds=data.getId();
			tbGoodIds=data.getId();
			dg_sm = data.getDh_sm();
			dh_st = data.getDh_ts();
			tx_quan_num.setText("¥"+data.getQuan_jine()+"优惠券");
			order=data.getYedh();
			tx_pople_pay.setText(data.getXiaoliang()+" 人已购买");
			text_msg = data.getMiaoshu();
			tx_msg_about.setText(text_msg);
			detailList=data.getQuan_url();
			scrollview.scrollTo(0, 0);
			// Favourites are reread from storage for each shown bean, then getStateFromSer syncs
			// the favourite icon and text with them.
			dataSave=new ListDataSaveUtil(instance, "MySharedPre");
			if(dataSave!=null){
				listBeanMap = dataSave.getDataList("listMap");
			}
			getStateFromSer();
			//历史数据存储
			ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
			// Gathers the keys of all stored history maps and appends a new entry only when
			// goodIds is absent, so revisiting a goods never adds a second entry.
			List<Map<String, Object>> historyBeanMap = historyDataSave.getDataList("listMapHistory");
			List<String> strList = new ArrayList<>();
			for (Map<String, Object> map : historyBeanMap) {
				Set<String> set = map.keySet();
				for (String key : set) {
					strList.add(key);
				}
			}
			if (!strList.contains(goodIds)) {
				if (data != null) {
					Map<String, Object> map = new HashMap<>();
					map.put(goodIds, data);
					historyBeanMap.add(map);
					historyDataSave.setDataList("listMapHistory", historyBeanMap);
				}
			}
			// isTJGoods is still false here, so the reply only refreshes tbGoodIds, or hides
			// tx_go_TB when the code is not 1.
			getDataFromApp(goodIds);

		}
	}

	/**
	 * Requests a goods detail by id. Every code-1 reply replaces tbGoodIds, but the views are
	 * refilled only once isTJGoods is true, that is, after a recommended item was tapped. Network
	 * errors show a toast only in that recommended mode.
	 */
	private void getDataFromApp(String goodIds) {
		app.GetTBCommodyDital(goodIds, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code==1){
						Commody_dital goodsBean = gson.fromJson(response.toString(), Commody_dital.class);
						tbGoodIds = goodsBean.getData().getGoodsID();
						if (isTJGoods&&goodsBean != null) {
							commodyDital=goodsBean;
							setTJGoodsDatatoView(goodsBean);
						}
					}else{
						tx_go_TB.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (isTJGoods) {
					Toast.makeText(instance, "请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Refills the detail views from a recommended item and makes tx_go_TB visible again, since an
	 * earlier failed lookup may have hidden it. Unlike the two launch-bean paths, it writes no
	 * browsing history.
	 */
	private void setTJGoodsDatatoView(Commody_dital goodsBean) {
		Commody_dital.Data data = goodsBean.getData();
		if (data != null) {
			String picUrl = data.getPic();
			if (!picUrl.contains("http")) {
				picUrl = "https:" + picUrl;
			}
			Picasso.with(instance).load(picUrl).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
			tx_title.setText(data.getTitle());
			tx_pay_money.setText(data.getPrice()+" ");
			tx_money.setText("可抵扣 ¥"+data.getQuan_price());
			goodIds=data.getID();
			tbGoodIds=data.getGoodsID();
			dg_sm = data.getDh_sm();
			dh_st = data.getDh_ts();
			tx_quan_num.setText("¥"+data.getQuan_price()+"优惠券");
			order=data.getYedh();
			tx_pople_pay.setText(data.getSales_num()+" 人已购买");
			tx_go_TB.setVisibility(View.VISIBLE);
			// isTmall is compared as the string "1"; any other value picks the go_Tb label and tb
			// icon.
			if(data.getIsTmall().equals("1")){
				tx_go_TB.setText(R.string.go_Tm);
				img_small_icon.setImageResource(R.drawable.tm);
			}else{
				tx_go_TB.setText(R.string.go_Tb);
				img_small_icon.setImageResource(R.drawable.tb);
			}
			text_msg = data.getIntroduce();
			tx_msg_about.setText(text_msg);
			detailList=data.getDetail();
			scrollview.scrollTo(0, 0);
			dataSave=new ListDataSaveUtil(instance, "MySharedPre");
			if(dataSave!=null){
				listBeanMap = dataSave.getDataList("listMap");
			}
			getStateFromSer();
		}
	}

	/**
	 * Launch bean from the "bean" extra; LoginByPost uses it to choose all_type "1", and
	 * collection stores it ahead of the ddQ bean.
	 */
	private AllGoodsBean goodsBean=null;
	@SuppressLint("NewApi")
	protected void setDatatoView(AllGoodsBean data) {
		if (data != null) {
			String picUrl = data.getPic();
			if (!picUrl.contains("http")) {
				picUrl = "https:" + picUrl;
			}
			Picasso.with(instance).load(picUrl).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
			tx_title.setText(data.getD_title());
			tx_pay_money.setText(data.getJiage()+" ");
			tx_money.setText("可抵扣 ¥"+data.getQuan_jine());
			goodIds=data.getGoodsid();
			tbGoodIds=data.getGoodsid();
			dg_sm = data.getDh_sm();
			dh_st = data.getDh_ts();
			tx_quan_num.setText("¥"+data.getQuan_jine()+"优惠券");
			order=(int) data.getYedh();
			tx_pople_pay.setText((int)data.getXiaoliang()+" 人已购买");
			if((int)data.getIstmall()==1){
				tx_go_TB.setText(R.string.go_Tm);
				img_small_icon.setImageResource(R.drawable.tm);
			}else{
				tx_go_TB.setText(R.string.go_Tb);
				img_small_icon.setImageResource(R.drawable.tb);
			}
			// The description is cleared and text_msg is not set on this path.
			tx_msg_about.setText("");
			detailList=data.getQuan_url();
			scrollview.scrollTo(0, 0);
			dataSave=new ListDataSaveUtil(instance, "MySharedPre");
			if(dataSave!=null){
				listBeanMap = dataSave.getDataList("listMap");
			}
			getStateFromSer();
			//历史数据存储
			ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
			List<Map<String, Object>> historyBeanMap = historyDataSave.getDataList("listMapHistory");
			List<String> strList = new ArrayList<>();
			for (Map<String, Object> map : historyBeanMap) {
				Set<String> set = map.keySet();
				for (String key : set) {
					strList.add(key);
				}
			}
			if (!strList.contains(goodIds)) {
				if (data != null) {
					Map<String, Object> map = new HashMap<>();
					map.put(goodIds, data);
					historyBeanMap.add(map);
					historyDataSave.setDataList("listMapHistory", historyBeanMap);
				}
			}
		}
	}

	/**
	 * Flattens every key of every stored favourite map into one list and checks goodIds against
	 * it. If goodIds is empty or no list is loaded, the icon, text and isCollect are left
	 * unchanged.
	 */
	private void getStateFromSer(){
		if(!TextUtils.isEmpty(goodIds)){
			if(listBeanMap!=null){
				List<String> strList = new ArrayList<>();
				for (Map<String, Object> map : listBeanMap) {
					Set<String> set = map.keySet();
					for (String key : set) {
						strList.add(key);
					}
				}
				if(strList.contains(goodIds)){
					isCollect=true;
					img_collect.setImageResource(R.drawable.collexted);
					tx_collect.setText("已收藏");
				}else{
					isCollect=false;
					img_collect.setImageResource(R.drawable.collext);
					tx_collect.setText("收藏");
				}
			}
		}
	}

	@Override
	public void loadData() {
		getTJDataFromSer();
	}

	/**
	 * Fills the recommended grid; errors and non-1 codes leave the grid empty.
	 */
	private void getTJDataFromSer() {
		app.GetTBRecomment( new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				commodyListTj = gson.fromJson(response.toString(), CommodyListTj.class);
				if(commodyListTj.getCode()==1){
					initGridview(commodyListTj);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_cancel:
				dialog.dismiss();
				break;
			case R.id.dialog_ok:
				dialog.dismiss();
				// Chooses the coupon source: GetTBCoupon for a fetched recommended item, otherwise
				// the form POST on a worker thread.
				if(isTJGoods&&commodyDital!=null){
					getTJGoodsQuan(goodIds);
				}else{
					getLinkFromService(goodIds);
				}
				break;
			case R.id.tx_more_picture:
				isShow=!isShow;
				if(isShow){
					lin_listview.setVisibility(View.VISIBLE);
					// The WebView loads only on the first expand for each goods; later toggles
					// just show or hide the panel.
					if(isFrist){
						initListView();
					}
				}else{
					lin_listview.setVisibility(View.GONE);
				}
				break;
			case R.id.img_back:
				finish();
				break;
			case R.id.rel_collect:
				collection();
				break;
			case R.id.rel_tikey:
			case R.id.tx_tikey:
				showMyDialog();
				break;
			case R.id.tx_go_TB:
				goTb();
				break;
			default:
				break;
		}
	}
	/**
	 * On code 1, a non-empty data.url is opened and an empty one sends message 1. Any other code
	 * sends message 2 carrying the server's msg. A JSONException, such as a missing "data" object,
	 * is only printed.
	 */
	private void getTJGoodsQuan(String goodIds) {
		app.GetTBCoupon(goodIds, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code==1){
						JSONObject jsonObject = response.getJSONObject("data");
						String url = jsonObject.getString("url");
						if(!TextUtils.isEmpty(url)){
							loadDataFromService(url);
						}else{
							handler.sendEmptyMessage(1);
						}
					}else{
						Message msg=new Message();
						msg.what=2;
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
				Toast.makeText(instance, "请求失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Toggles the favourite state. Removing deletes goodIds from every stored map, and the maps
	 * left empty stay in the list but add no keys in getStateFromSer. Adding stores the
	 * recommended detail when it is in use, otherwise goodsBean before ddQgoodsBean. In every
	 * adding case the UI switches to the collected state.
	 */
	private void collection() {
		if(!TextUtils.isEmpty(goodIds)){
			if(isCollect){//已收藏
				isCollect=false;
				img_collect.setImageResource(R.drawable.collext);
				tx_collect.setText("收藏");
				for (Map<String, Object> map : listBeanMap) {
					map.remove(goodIds);
				}
				dataSave.setDataList("listMap", listBeanMap);
				Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
			}else{//未收藏的
				if(isTJGoods&&commodyDital!=null){
					Map<String,Object> map=new HashMap<String,Object>();
					map.put(goodIds, commodyDital);
					listBeanMap.add(map);
					dataSave.setDataList("listMap", listBeanMap);
				}else{
					if(goodsBean!=null){
						Map<String,Object> map=new HashMap<String,Object>();
						map.put(goodIds, goodsBean);
						listBeanMap.add(map);
						dataSave.setDataList("listMap", listBeanMap);
					}else if(ddQgoodsBean!=null){
						Map<String,Object> map=new HashMap<String,Object>();
						map.put(goodIds, ddQgoodsBean);
						listBeanMap.add(map);
						dataSave.setDataList("listMap", listBeanMap);
					}
				}
				isCollect=true;
				img_collect.setImageResource(R.drawable.collexted);
				tx_collect.setText("已收藏");
				Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void goTb() {
		// A null or empty id only shows a toast.
		if(TextUtils.isEmpty(tbGoodIds)){
			Toast.makeText(instance, "链接为空", Toast.LENGTH_SHORT).show();
		}else{
			startToGoods(tbGoodIds);
		}
	}

	/**
	 * Builds the item page URL from the id. With the shopping app installed it opens there through
	 * goLink; otherwise a toast is shown and QuanLinkActivity opens with the URL in the "goodsid"
	 * extra and a fixed title.
	 */
	private void startToGoods(String string) {
		if (string != null && string != "" && TextUtils.isEmpty(string) == false) {
			boolean taobao = checkPackage(instance, "com.taobao.taobao");
			String uri = "https://item.taobao.com/item.htm?id=" + string;
			if (taobao) {//此链接可以打开淘宝
				goLink(uri);
			}else {
				Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(instance, QuanLinkActivity.class).putExtra("goodsid",uri).putExtra("title", "商品详情");
				startActivity(intent);
				return;
			}
		}
	}

	/**
	 * Targets one explicit activity in the shopping app; any failure to start it, such as
	 * ActivityNotFoundException, ends in a toast.
	 */
	private void goLink(String uri) {
		try {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(uri);
			intent.setData(content_url);
			intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(instance, "链接异常", Toast.LENGTH_SHORT).show();
		}
	}

	private void showMyDialog() {
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.act_dialog, null);

		// The custom layout is set on the window after show(), because show() builds the
		// AlertDialog's own content first, which would otherwise replace it.
		dialog = new AlertDialog.Builder(instance).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(layout);

		// 找到当前页面的控件
		Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
		// Both buttons route back to onClick, which handles dialog_cancel and dialog_ok.
		dialog_cancel.setOnClickListener(this);
		Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
		dialog_ok.setOnClickListener(this);
		TextView dialog_text_msg = (TextView) layout.findViewById(R.id.dialog_text_msg);
		dialog_text_msg.setVisibility(View.VISIBLE);
		TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);
		TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
		dialog_text.setText(R.string.title);
		dialog_text_about.setText(dg_sm);
		dialog_text_msg.setText(dh_st);
	}

	/**
	 * HttpURLConnection blocks, and network access on the main thread throws
	 * NetworkOnMainThreadException, so the POST runs on a new thread.
	 */
	private void getLinkFromService(final String goodIds) {
		new Thread(
				new Runnable() {
					@Override
					public void run() {
						LoginByPost(goodIds);
					}
				}
				).start();
	}
	/**
	 * Sends a form POST for a coupon link. Only HTTP 200 produces message 3 with the body, lines
	 * joined by "\n"; any other status ends without any visible result.
	 */
	public void LoginByPost(String goodIds){
		try {
			StringBuffer sb = new StringBuffer();
			URL url = new URL("https://shop-api.example/api/Datk/getQuanLink");
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			// Only a 3-second connect timeout is set; reading the response has no timeout.
			httpURLConnection.setConnectTimeout(3000);
			httpURLConnection.setDoInput(true);		//打开输入流，以便从服务器获取数据
			httpURLConnection.setDoOutput(true);		//打开输出流，以便向服务器提交数据
			httpURLConnection.setRequestMethod("POST");	//设置以Post方式提交数据
			httpURLConnection.setUseCaches(false);		//使用Post方式不能使用缓存
			//设置请求体的类型是文本类型
			httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			Map<String, String> map = new HashMap<String, String>();
			map.put("phone", config.phone);
			map.put("agent_id", Configure.agent_id);
			// The signature is MD5 over "getQuanLink", phone, sign_key and agent_id concatenated
			// in that order; changing the order changes the signature.
			map.put("sign",MD5.toMD5("getQuanLink"+config.phone+Configure.sign_key+Configure.agent_id));
			map.put("gid", goodIds);
			// "1" marks an AllGoodsBean launch and "2" a ddQ bean; when neither bean exists,
			// all_type is left out.
			if(goodsBean!=null){
				map.put("all_type","1");
			}else if(ddQgoodsBean!=null){
				map.put("all_type","2");
			}
			map.put("goods_info",beanStr);


			//将请求体写入到流中
			StringBuffer buffer = getRequestData(map, "UTF-8");
			// The body is URL-encoded ASCII, so its byte count equals its character count for
			// Content-Length.
			byte[] mData = buffer.toString().getBytes();
			httpURLConnection.setRequestProperty("Content-Length", String.valueOf(mData.length));
			OutputStream outputStream = httpURLConnection.getOutputStream();
			httpURLConnection.getOutputStream();
			outputStream.write(mData);
			outputStream.close();
			int resultCode = httpURLConnection.getResponseCode();
			if (HttpURLConnection.HTTP_OK == resultCode) {
				BufferedReader responseReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(),
						"UTF-8"));
				String readLine = null;
				while ((readLine = responseReader.readLine()) != null) {
					sb.append(readLine).append("\n");
				}
				responseReader.close();
				// This runs on the worker thread; handler was created with the activity on the
				// main thread, so handleMessage runs there.
				Message message=new Message();
				message.obj = sb.toString();
				message.what=3;
				handler.sendMessage(message);
			}
			httpURLConnection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// runs on a worker thread, so the toast must be posted to the UI thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(instance, "请求失败", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Turns each entry into key=encodedValue& and then removes the final '&', e.g. {a:"1 2",
	 * b:"x"} gives "a=1+2&b=x", in HashMap iteration order. Keys are not encoded. For an empty
	 * map, deleteCharAt(-1) throws, the catch runs and an empty buffer is returned.
	 */
	public static StringBuffer getRequestData(Map<String, String> map, String encode) {
		StringBuffer stringBuffer = new StringBuffer();
		try {
			Set<Entry<String, String>> entrySet = map.entrySet();
			for (Entry<String, String> entry : entrySet) {
				stringBuffer.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), encode))
						.append("&");
			}
			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuffer;
	}
//	判断是否安装淘宝

	public static boolean checkPackage(Context context, String packageName) {// 检查应用包名是否存在
		// A null or empty name returns false before PackageManager is asked.
		if (packageName == null || "".equals(packageName)) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed, which
			// maps to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	protected void loadDataFromService(String url) {
		boolean taobao = checkPackage(instance, "com.taobao.taobao");
		if (taobao) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				String[] split = url.split(":", 2);
				String uri = "taobao:"+split[1];
				Uri content_url = Uri.parse(uri);
				intent.setData(content_url);
				startActivity(intent);
			} catch (Exception e) {
				try {
					Toast.makeText(instance, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
					String[] split = url.split(":", 2);
					String str = "https:"+split[1];
					Intent intent=new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", str);
					startActivity(intent);
				} catch (Exception e2) {
					Toast.makeText(instance, "链接异常，跳转失败", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} else {
			try {
				Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
				String[] split = url.split(":", 2);
				String str = "https:"+split[1];
				Intent intent=new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", str);
				startActivity(intent);
				return;
			} catch (Exception e) {
				Toast.makeText(instance, "链接异常，跳转失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Loads detailList inside this WebView with JavaScript on, since returning false from
	 * shouldOverrideUrlLoading keeps navigation in the view. isFrist is cleared even when
	 * detailList is null, so nothing is retried until a new grid item resets it.
	 */
	private void initListView() {
		if(detailList!=null){
			webView.getSettings().setJavaScriptEnabled(true);
			WebViewClient wvc = new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view,
						String url) {
					return false;
				}
			};
			// 链接在当前webview内打开
			webView.setWebViewClient(wvc);
			webView.loadUrl(detailList);
		}

		isFrist=false;
	}

	private void initGridview(final CommodyListTj commodyListTj) {
		final GridAdapterTj adapter=new GridAdapterTj(instance, commodyListTj.getList());
		myGridview.setAdapter(adapter);
		myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Grid positions index directly into commodyListTj's list.
					String goodsId = commodyListTj.getList().get(position).getID();
					if(goodsId!=null){
						// Stays true for the rest of this screen. Once a recommended detail has come,
						// favourites and the dialog's OK button use the recommended-goods paths.
						isTJGoods=true;
						// Resetting isFrist makes the next expand load the new item's detailList,
						// and the panel is hidden until then.
						isFrist=true;
						isShow=false;
						lin_listview.setVisibility(View.GONE);
						getDataFromApp(goodsId);
					}
				}catch(Exception e){
					// Any exception during the lookup, such as an out-of-range position, ends in
					// this toast.
					Toast.makeText(instance, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only direct ImageView children of rel_rool are cleared; nested ones are not reached.
		// System.gc() is only a request to the runtime.
		webView.destroy();
		int childCount = rel_rool.getChildCount();// 获得 所有控件的 容器的 子 view
		for (int i = 0; i < childCount; i++) {
			View v = rel_rool.getChildAt(i);
			if (v instanceof ImageView) {
				releaceImage((ImageView) v);
			}
		}
		System.gc();
	}
	private void releaceImage(ImageView imageView) {
		if (imageView != null) {

			// The bitmap may be shared through Picasso's cache or the resources, so it is only let go.
			imageView.setImageDrawable(null);
		}
	}

	/**
	 * message 1 means an empty coupon URL, 2 carries a server message, and 3 carries the raw POST
	 * body from LoginByPost.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					Toast.makeText(instance, R.string.no_link, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(instance, (String)msg.obj, Toast.LENGTH_SHORT).show();
					break;
				case 3:
					String str= (String)msg.obj;
					if(!TextUtils.isEmpty(str)){
						try {
							// Code 1 opens the returned URL; any other code shows the server msg.
							// If the body does not fit AllGoodsQuanLine, it is parsed again as
							// AllGoodsQuanLinerr only to show its msg, and if that also fails
							// nothing is shown.
							AllGoodsQuanLine lineBean = gson.fromJson(str, AllGoodsQuanLine.class);
							if(lineBean.getCode()==1){
								String url = lineBean.getData().getUrl();
								loadDataFromService(url);
							}else{
								String msg1 = lineBean.getMsg();
								Toast.makeText(instance, msg1, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							try {
								AllGoodsQuanLinerr lineBeanerr = gson.fromJson(str, AllGoodsQuanLinerr.class);
								Toast.makeText(instance, lineBeanerr.getMsg(), Toast.LENGTH_SHORT).show();
							} catch (Exception e1) {
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};
}
