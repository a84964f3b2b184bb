/*
 * Shows one product's detail page: the "goodIds" intent extra drives a Volley request whose JSON,
 * when its code is 1, is parsed by Gson into ZYCommody_dital, bound to the views and appended to a
 * browsing history saved under "MyHistorySharedPre". The collect state is read from and written
 * back to a list of single-entry maps (goods id to detail bean) that ListDataSaveUtil keeps under
 * "listMap" in "MySharedPre". Tapping the pick-up code opens a dialog, and confirming it requests
 * a coupon link. That link opens in the com.taobao.taobao app when it is installed, or otherwise
 * in QuanLinkActivity, and failures show as toasts through the handler.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.telteza.R;
import com.telteza.entity.ZYCommody_dital;
import com.telteza.net.AppActionImpl;
import com.telteza.tools.ListDataSaveUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener both for its own views and for the dialog's buttons, so
 * onClick has to handle ids from both layouts.
 */
public class CommodyZYDitalActivity extends BaseActivity implements View.OnClickListener{
	  private ImageView  img_back; //会员顶部标题的返回按钮
	  private ImageView img_big_icon;//顶部的商品图片
	  private TextView tx_title;//商品标题
	  private TextView tx_pay_money;//现价（商品的价格）
	  private TextView tx_tm; //折扣
	  private TextView tx_tikey;//提货码
	  private TextView tx_money;//抵扣金额
	  private TextView tx_pople_pay;//销量
	  private TextView tx_go_TB;//在去淘宝购买的控件
	  private RelativeLayout rel_collect;//收藏的点击事件
	  private ImageView img_zy_collect;//收藏图标
	  private TextView tx_collect; //收藏的文字
	  private TextView tx_more_picture;
	  private ScrollView scrollview;//最外层的Scroll
	  private String dh_sm;//兑换详情
	  private String dh_ts;//兑换推送信息
	  private String tb_url;//跳转淘宝的链接
	  private ImageView img_small_icon;
	  private Gson gson;
	  private int width;
	  private int height;
	  private Dialog dialog;
	  private ListDataSaveUtil dataSave;//数据持久话后的数据
	  /**
	   * Collected products. Each map this class adds holds one goods id mapped to its detail bean,
	   * and the whole list is written back on every change.
	   */
	  private List<Map<String, Object>> listBeanMap;
	  private CommodyZYDitalActivity instance;
	  private WebView webView;
	  private  List<String> newList;
	  private LinearLayout lin_listview;
      private RelativeLayout rel_rool;//销毁时释放其中的图片
      /**
       * Goods id taken from the intent. It keys the detail request, the collect and history maps,
       * and the coupon request.
       */
      private String goodIds;
      private AppActionImpl app;
      private ZYCommody_dital commody_dital;//收藏和历史记录所需的Bean
      private String price;
      private String type_price;
      private String order;
      /**
       * URL of the detail page that is loaded into the WebView.
       */
      private String detailList;
      private String zyGoodId;//详情id
	  @Override
	  public void initViews(Bundle savedInstanceState) {
	    // Kept as the Context for Toasts, Picasso, the dialog and the inner listeners.
	    instance = this;
	    setContentView(R.layout.zycommodital);
	    scrollview = (ScrollView) findViewById(R.id.scrollview);
	    rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
	    tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
	    tx_more_picture.setOnClickListener(this);
	    lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
	    webView = (WebView) findViewById(R.id.web);
	    img_back = (ImageView) findViewById(R.id.img_back);
	    img_back.setOnClickListener(this);
	    img_big_icon = (ImageView) findViewById(R.id.img_big_icon);
	    tx_title = (TextView) findViewById(R.id.tx_title);
	    tx_pay_money = (TextView) findViewById(R.id.tx_pay_money);
	    tx_tm = (TextView) findViewById(R.id.tx_tm);
	    tx_tikey = (TextView) findViewById(R.id.tx_tikey);
	    tx_tikey.setOnClickListener(this);
	    img_zy_collect = (ImageView) findViewById(R.id.img_zy_collect);
	    tx_collect = (TextView) findViewById(R.id.tx_collect);
	    rel_collect = (RelativeLayout) findViewById(R.id.rel_collect);
	    rel_collect.setOnClickListener(this);
	    tx_money = (TextView) findViewById(R.id.tx_money);
	    tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
	    img_small_icon = (ImageView) findViewById(R.id.img_small_icon);
	    app = new AppActionImpl(this);
	    gson = new Gson();
	    
	    dataSave = new ListDataSaveUtil(instance,"MySharedPre");
	    if(dataSave!=null){
	      // Loaded before getStateFromSer runs, because that method needs this list to pick the
	      // collect icon.
	      listBeanMap = dataSave.getDataList("listMap");
	    }
	    
	    //拿到id进行网络请求
	    goodIds = getIntent().getStringExtra("goodIds");
	    // Without the extra, no request is sent and the page keeps its layout defaults.
	    if(goodIds!=null){
	      getDataFromService(goodIds);
	    }
	    // Runs right after the request is queued, not after it returns, because the collect state
	    // needs only goodIds and the saved list.
	    getStateFromSer();
	  }

	  //查询是否被收藏
	  private boolean isCollect;
	  /**
	   * Flattens every key of every saved map into one list and checks whether goodIds is among
	   * them. If goodIds is empty or there is no saved list, the icon, the label and isCollect
	   * (false) stay unchanged.
	   */
	  private void getStateFromSer() {
		if(!TextUtils.isEmpty(goodIds)&&listBeanMap!=null){
		    List<String> strList = new ArrayList<String>();
		    for (Map<String, Object> map : listBeanMap) {
		      for(String key : map.keySet()){
		        strList.add(key);
		      }
		    } 
		    if(strList.contains(goodIds)){
		      isCollect = true;
		      img_zy_collect.setImageResource(R.drawable.collexted);
		      tx_collect.setText("已收藏");
		    }else{
		      isCollect =false;
		      img_zy_collect.setImageResource(R.drawable.collext);
		      tx_collect.setText("收藏");
		    }
		  }
	  }

	  //获取数据
	  private void getDataFromService(String goodIds) {
		// Only a response with code 1 is parsed and shown. Any other code, or a JSONException,
		// leaves the page as it is, and the error listener does nothing.
		app.GetZYCommodyDital(goodIds, new Response.Listener<JSONObject>() {

			  @Override
			  public void onResponse(JSONObject arg0) {
				try {
					  int code = arg0.getInt("code");
					  if(code==1){
						// The whole response object is mapped, so the bean holds the nested data
						// that setDatatoView reads, and that same bean is what gets stored in the
						// collect and history lists.
						commody_dital = gson.fromJson(arg0.toString(), ZYCommody_dital.class);
						  setDatatoView(commody_dital);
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

	@SuppressLint("NewApi")
	  protected void setDatatoView(ZYCommody_dital commody_dital) {
		// With no data object, nothing is bound and no history entry is added.
		ZYCommody_dital.ZYData data = commody_dital.getData();
		if(data!=null){
		String url = data.getGoods_pic();
		if(url!=null&&!url.startsWith("http")){
			url = "https:" +url;
		}
		// RGB_565 uses 2 bytes per pixel instead of the 4 used by ARGB_8888. fit() scales the
		// picture to the view's measured size.
		Picasso.with(instance).load(url).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
		//标题
		tx_title.setText(data.getGoods_title());
		//价格
		tx_pay_money.setText("¥ "+ data.getGoods_price());
	    dh_sm = data.getDh_sm();
		  dh_ts = data.getDh_ts();
		  price = data.getQuan_price();
		  type_price = data.getType_price();
		  // The deduction line is shown only for a non-empty coupon price; otherwise it is removed
		  // from the layout with GONE.
		  if(data.getQuan_price()!=null&&!data.getQuan_price().isEmpty()){
			tx_money.setText("可抵扣 ¥"+ data.getQuan_price());
		 }else{
			tx_money.setVisibility(View.GONE);
		  }
	     tb_url = data.getTb_goods_url();
	      order = data.getType();
		  
		  //销量
		  tx_pople_pay.setText("销量："+data.getSales_num());
		  tx_tm.setText("可折扣："+data.getQuan_price()+"元");
		   detailList = data.getDetail();
		   zyGoodId = data.getGoods_id();
	      scrollview.scrollTo(0, 0);//防止scrollview在中间
	      
	      //加入浏览历史---历史集合中不存在时才添加
	      ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
	      // Uses the same flattened-key check as getStateFromSer, but against the history list, so
	      // a goods id already recorded is not added a second time.
	      List<Map<String, Object>> historyBeanMap = historyDataSave.getDataList("listMapHistory");
	      List<String> strList = new ArrayList<String>();
	      for (Map<String, Object> map : historyBeanMap) {
			  for(String key : map.keySet()){
				  strList.add(key);
			  }
		  }
	      // The new entry maps goodIds to the whole response bean, and the full list is saved back
	      // under "listMapHistory".
	      if(!strList.contains(goodIds)&&commody_dital!=null){
	    	 Map<String, Object> map = new HashMap<String, Object>();
	    	 map.put(goodIds, commody_dital);
	    	 historyBeanMap.add(map);
	    	 historyDataSave.setDataList("listMapHistory", historyBeanMap);
	    	}
		}
	}

	
	@Override
	public void loadData() {
	
	  }

	  @Override
	  public void onClick(View v) {
		switch (v.getId()) {
	      // These ids come from the dialog built in showMyDialog, which is also where the dialog
	      // field is set.
	      case R.id.dialog_cancel:
	    	dialog.dismiss();
	        break;
	      case R.id.dialog_ok:
	    	//联网拿值
	        dialog.dismiss();
			  // Confirming the dialog fetches the coupon link for the current goods id.
			  getLinkFromService(goodIds);
	        break;
	      case R.id.tx_more_picture:
	        // Each tap flips the section open or closed. The WebView is loaded on the first
	        // opening that finds a detail URL, as described at initListView.
	        isShow = !isShow;
	        if(isShow){
	          lin_listview.setVisibility(View.VISIBLE);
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
	      case R.id.tx_tikey:
	        showMyDialog();
	        break;
	    }
	  }
	  
	  /**
	   * Toggles the collect state. Removing calls remove on every saved map, so the goods id key
	   * is deleted wherever it appears, while the emptied maps stay in the list. Adding appends a
	   * new single-entry map. In both cases the whole list is saved under "listMap" and the icon,
	   * label and isCollect are updated to match.
	   */
	  private void collection() {
		if(!TextUtils.isEmpty(goodIds)){
		  if(isCollect){//如果被收藏了-就是取消收藏
			isCollect = false;
	        img_zy_collect.setImageResource(R.drawable.collext);
	        tx_collect.setText("收藏");
			for (Map<String, Object> map : listBeanMap) {
		      map.remove(goodIds);
			}
	        dataSave.setDataList("listMap", listBeanMap);
	        Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
		}else{//如果没被收藏就是收藏
		  // Collecting needs the loaded bean, so a tap made before the detail response arrives
		  // only shows the error toast.
		  if(commody_dital!=null){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(goodIds, commody_dital);
			listBeanMap.add(map);
	        dataSave.setDataList("listMap", listBeanMap);
			isCollect = true;
			img_zy_collect.setImageResource(R.drawable.collexted);
			tx_collect.setText("已收藏");
	        Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
		  }else{
			Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT).show();
		  } 
		 }
		}
	  }

	  //已安装淘宝则用taobao协议打开，否则内嵌网页打开
	  protected void loadDataFromService(String url) {
		  boolean taobao = checkPackage(instance, "com.taobao.taobao");
		  if(taobao){
			try {
			  Intent intent = new Intent();
			  intent.setAction("android.intent.action.VIEW");
			  // A URL with no colon starts nothing, in either branch.
			  if(url.contains(":")){
				String[] str = url.split(":", 2);
				String url1 = "taobao:" + str[1];
				Uri uri = Uri.parse(url1);
				intent.setData(uri);
				startActivity(intent);
			  }
			} catch (Exception e) {
			  Toast.makeText(instance, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
			  if(url.contains(":")){
				String[] str = url.split(":", 2);
				String strUrl = "https:" + str[1];
				startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", strUrl));
			  }
			}
		  }else{
			Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			if(url.contains(":")){
			  String[] str = url.split(":", 2);
			  String strUrl = "https:" + str[1];
			  startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", strUrl));
			}
		  }
	}

	  /**
	   * Builds the item page URL from the given id. It opens that URL in the app's detail screen
	   * when the package is installed, otherwise in QuanLinkActivity with a title extra.
	   */
	  private void startToGoods(String string) {
		if(string!=null&& string!=""&&!TextUtils.isEmpty(string)){
		  boolean taobao = checkPackage(instance, "com.taobao.taobao");
		  String url ="https://item.taobao.com/item.htm?id="+string;
		  if(taobao){
			//正常跳转
			goLink(url);
		  }else{
			//内嵌跳转
			Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
			startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", url).putExtra("title", "商品详情"));
		   } 
		}
	}

	  private void goLink(String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		// Targets that app's detail activity explicitly, instead of letting the system choose a
		// handler for the https URL.
		intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
		startActivity(intent);
	}

	private void showMyDialog(){
	    final LayoutInflater inflater = LayoutInflater.from(this);
	    RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.act_dialog, null);
	    // The dialog is shown before its window's content is set, so the custom layout replaces
	    // the default AlertDialog content. The dialog is kept in the field so that onClick can
	    // dismiss it.
	    dialog = new AlertDialog.Builder(instance).create();
	    dialog.show();
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.getWindow().setContentView(layout);
	    Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
	    dialog_cancel.setOnClickListener(this);
	    Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
	    dialog_ok.setOnClickListener(this);
	    TextView dialog_text_msg = (TextView) layout.findViewById(R.id.dialog_text_msg);//提货码
	    dialog_text_msg.setVisibility(View.VISIBLE);
	    TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);//使用说明
	    TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);//兑换说明
	    dialog_text.setText(R.string.title);
	    dialog_text_about.setText(dh_sm);
	    // The literal text "null", like an empty or null value, leaves the message blank.
	    if(!TextUtils.isEmpty(dh_ts)&&!dh_ts.equals("null")){
	      dialog_text_msg.setText(dh_ts);
	    }else{
	      dialog_text_msg.setText("");
	    }
	  }
	  
	  /**
	   * Reports whether a package is installed by asking PackageManager for its info. A null or
	   * empty name, or a NameNotFoundException, gives false.
	   */
	  public static boolean checkPackage(Context context, String packageName) {
		    if (packageName == null || "".equals(packageName))
		      return false;
		    try {
		      context.getPackageManager().getPackageInfo(packageName, 0);
		      return true;
		    } catch (PackageManager.NameNotFoundException e) {
		      return false;
		    }
	 }

	/**
	 * Code 1 with a non-empty data.url opens that link. Code 1 with an empty url posts message 1.
	 * Any other code posts message 2 carrying the response's msg text. A missing data or url field
	 * only prints the stack trace, and a network error shows a toast directly.
	 */
	private void getLinkFromService(String goods_id) {
		app.GetZYCoupon(goods_id, new Response.Listener<JSONObject>() {

			  @Override
			  public void onResponse(JSONObject arg0) {
				try {
					int code = arg0.getInt("code");
					if(code==1){
						JSONObject jsonObject = arg0.getJSONObject("data");
						String url = jsonObject.getString("url");
						if(url!=null&&!url.isEmpty()){
							loadDataFromService(url);
						}else{
							handler.sendEmptyMessage(1);
						}
						} else{
							Message msg = new Message();
							msg.what = 2;
							msg.obj = arg0.getString("msg");
							handler.sendMessage(msg);
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	/**
	 * Turns the what codes from getLinkFromService into toasts: 1 shows the no-link string, and 2
	 * shows the String carried in obj.
	 */
	public Handler handler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(instance, R.string.no_link, Toast.LENGTH_SHORT).show();
				break;
		    case 2:
			   String str = (String) msg.obj;
			   Toast.makeText(instance, str, Toast.LENGTH_SHORT).show();
		       break;
			}
		  }
	};
	
	/**
	 * Whether the detail pictures section is open; each tap on tx_more_picture flips it.
	 */
	private boolean isShow = false;
	//显示下面的长图集合
	private boolean isFrist = true;
	/**
	 * isFrist is cleared only once a detail URL is loaded, so one that arrives later is loaded by
	 * toggling again.
	 */
	private void initListView() {
	  if(detailList!=null){
		  // 配置支持js
		  webView.getSettings().setJavaScriptEnabled(true);
		  // 点击超链接的处理就在shouldOverrideUrlLoading
		  // 如果不处理，系统默认会跳转到手机的浏览器打开（或弹出出可选的浏览器）
		  webView.setWebViewClient(new WebViewClient() {
		      @Override
		      public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        // 重写该方法处理的时候，点击href后webview内部跳转，不会跳转到手机自带的浏览器。
		        return false;
		      }
		  });
		  // 加载数据
		  webView.loadUrl(detailList);
		  isFrist = false;
	    }
	}

	@Override
	protected void onDestroy() {
	  super.onDestroy();
	  // Destroys the WebView to free its resources, after which it must not be used.
	  webView.destroy();
	  // Only direct ImageView children of rel_rool are cleared; images nested deeper are not
	  // reached.
	  int count = rel_rool.getChildCount();
	  for (int i = 0; i < count; i++) {
		   View view = rel_rool.getChildAt(i);
		   if(view instanceof ImageView){
			  // 对ImageView及相关进行中的图片进行释放
	          releaceImage((ImageView)view);
		   }
	  }
	  System.gc();
	}

	/**
	 * Only lets go of the image: its bitmap may be shared through Picasso's cache or the resources,
	 * so it is not recycled here.
	 */
	private void releaceImage(ImageView view){
	  if(view!=null){
		view.setImageDrawable(null);
      }
	}

}
