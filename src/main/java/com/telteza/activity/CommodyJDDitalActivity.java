/*
 * Shows one product's details fetched by id, with a grid of recommended products that reloads this
 * same screen when an item is tapped. initViews binds the views, reads the saved favourites, then
 * starts the detail request (only when the intent carries "goodIds") and the recommendation
 * request. setDatatoView fills the views from the response, appends the product to a saved history
 * list and syncs the favourite icon through getStateFromSer. Fields such as goodIds, dh_sm, dh_ts
 * and detailList are written by setDatatoView and later read by the click handlers, so every
 * button acts on whichever product loaded last. userConfig.isJD decides whether the extra detail
 * uses the WebView or an image list, and where the outbound button leads.
 */
package com.telteza.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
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
import com.telteza.adapter.JDGridAdapterTj;
import com.telteza.adapter.MyListImgAdapter;
import com.telteza.custom.MyGridview;
import com.telteza.custom.MyList;
import com.telteza.entity.JDGoodsDital;
import com.telteza.entity.JinDMeuaGoodsBean;
import com.telteza.entity.PddPicListBean;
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
 * A single onClick handles every click on this screen, including the two buttons of the dialog
 * built in showMyDialog, because each of them registers this activity as its listener.
 */
public class CommodyJDDitalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity so the anonymous response listeners and the handler can pass it as a
     * Context, where their own "this" would be the listener object.
     */
    private CommodyJDDitalActivity instance;
    private ImageView img_big_icon, img_back, img_zy_collect, img_small_icon;
    private TextView tx_title, tx_pay_money, tx_tm, tx_tikey, tx_collect, tx_money, tx_go_TB, tx_quan_num, tx_pople_pay, tx_more_picture;
    private ScrollView scrollview;
    private RelativeLayout rel_collect, rel_rool;
    private LinearLayout lin_listview;
    private int width;
    private int height;
    /**
     * Mirrors whether goodIds is a key in listBeanMap; set by getStateFromSer and flipped by
     * collection.
     */
    private boolean isCollect;
    /**
     * goodIds starts as the intent extra and is overwritten with the loaded sku id in
     * setDatatoView; dh_sm and dh_ts feed the dialog text, and detailList is either the WebView
     * URL or the argument for the image-list request.
     */
    private String goodIds, dh_sm, dh_ts, type_price, price, zyGoodId, materUrl, detailList;

    private Gson gson;
    private AppActionImpl app;
    private ListDataSaveUtil dataSave;
    private MyGridview myGridview;
    private MyList listview;
    private WebView webView;
    private MyListImgAdapter myImgadapter;
    private List<String> newList;
    /**
     * Saved favourites as a list of single-entry maps, each keyed by product id with the full
     * detail response as value, persisted under "listMap".
     */
    private List<Map<String, Object>> listBeanMap;
    private UserConfig userConfig;
    /**
     * isShow tracks whether the extra detail section is expanded, and isFrist whether its content
     * still has to be loaded; both are reset when another product is picked from the grid.
     */
    private boolean isShow = false;
    private boolean isFrist = true;
    /**
     * Created by showMyDialog and dismissed by onClick; its buttons exist only inside that dialog,
     * so the dismiss cases can only run after it has been shown.
     */
    private Dialog dialog;

    /**
     * Last successful detail response, kept so it can be stored whole as the value in the
     * favourites and history lists.
     */
    private JDGoodsDital commody_dital;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Assigned first because the listeners and helpers created below all use it.
        instance = this;
        setContentView(R.layout.jdcommodital);
        userConfig = UserConfig.instance();
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        rel_rool = (RelativeLayout) findViewById(R.id.rel_rool);
        tx_more_picture = (TextView) findViewById(R.id.tx_more_picture);
        tx_more_picture.setOnClickListener(this);
        lin_listview = (LinearLayout) findViewById(R.id.lin_listview);
        webView = (WebView) findViewById(R.id.web);
        listview = (MyList) findViewById(R.id.listview);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        myGridview = (MyGridview) findViewById(R.id.myGridview);
        myGridview.setFocusable(false);
        tx_go_TB = (TextView) findViewById(R.id.tx_go_TB);
        tx_go_TB.setOnClickListener(this);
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

        tx_quan_num = (TextView) findViewById(R.id.tx_quan_num);
        tx_pople_pay = (TextView) findViewById(R.id.tx_pople_pay);
        img_small_icon = (ImageView) findViewById(R.id.img_small_icon);

        app = new AppActionImpl(this);
        gson = new Gson();

        // Favourites are read once here; later changes are made on this in-memory list and written
        // back by collection.
        dataSave = new ListDataSaveUtil(instance, "MySharedPre");
        if (dataSave != null) {
            listBeanMap = dataSave.getDataList("listMap");
        }

        // The detail request runs only when an id was passed in, while the recommendation grid
        // below is requested in every case.
        goodIds = getIntent().getStringExtra("goodIds");
        if (goodIds != null) {
            getDataFromService(goodIds);
        }
        getJDTJList();
    }

    private void getJDTJList() {
        // The grid is filled only when code is 1 and the list is non-empty; any other code, a
        // parse failure or a network error leaves the grid as it was.
        app.GetJDGoods(1, 14, "", "", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // getInt throws JSONException when "code" is missing; the catch below only
                    // prints it, so the screen stays unchanged.
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JinDMeuaGoodsBean bean = gson.fromJson(jsonObject.toString(), JinDMeuaGoodsBean.class);
                        final List<JinDMeuaGoodsBean.GoodsDataBean> beanList = bean.getData();
                        if (beanList != null && beanList.size() > 0) {
                            initMyGridview(beanList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new

                Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }

        );
    }

    private void initMyGridview(final List<JinDMeuaGoodsBean.GoodsDataBean> jdGoodsList) {
        // A new adapter is built on each call, replacing any earlier one.
        JDGridAdapterTj adapter = new JDGridAdapterTj(instance, jdGoodsList);
        myGridview.setAdapter(adapter);
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap reloads this screen in place: resetting isFrist and isShow and hiding the
                // section makes the next "more" tap load the new product's detail, while goodIds
                // itself is replaced only when the response reaches setDatatoView.
                JinDMeuaGoodsBean.GoodsDataBean bean = jdGoodsList.get(position);
                if (bean != null) {
                    isFrist = true;
                    isShow = false;
                    lin_listview.setVisibility(View.GONE);
                    getDataFromService(bean.getSkuId());
                }
            }
        });
    }

    /**
     * Collects every key of every favourites map and checks goodIds against them; with
     * [{"a":x},{"b":y}] and goodIds "b" the icon becomes "collected". Nothing changes when goodIds
     * is empty or the list is null.
     */
    private void getStateFromSer() {
        if (!TextUtils.isEmpty(goodIds)) {
            if (listBeanMap != null) {
                List<String> strList = new ArrayList<>();
                for (Map<String, Object> map : listBeanMap) {
                    for (String key : map.keySet()) {
                        strList.add(key);
                    }
                }
                if (strList.contains(goodIds)) {
                    isCollect = true;
                    img_zy_collect.setImageResource(R.drawable.collexted);
                    tx_collect.setText("已收藏");
                } else {
                    isCollect = false;
                    img_zy_collect.setImageResource(R.drawable.collext);
                    tx_collect.setText("收藏");
                }
            }
        }
    }

    /**
     * The parameter shadows the field; the field is updated from the response in setDatatoView.
     */
    private void getDataFromService(String goodIds) {
        app.GetJinDGoodsDital(goodIds, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        // commody_dital is replaced only on code 1, so a failed request keeps the
                        // previous product for favourites and history.
                        commody_dital = gson.fromJson(jsonObject.toString(), JDGoodsDital.class);
                        setDatatoView(commody_dital.getData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new

                Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                }

        );
    }

    @SuppressLint("NewApi")
    protected void setDatatoView(JDGoodsDital.DataBean data) {
        if (data != null) {
            String url = data.getPicUrl();
            if (url != null && !url.startsWith("http")) {
                url = "https:" + url;
            }
            // fit() scales to the view's size, and RGB_565 stores 2 bytes per pixel instead of 4
            // for ARGB_8888.
            Picasso.with(instance).load(url).fit().config(Bitmap.Config.RGB_565).into(img_big_icon);
            tx_title.setText(data.getSkuName());
            tx_pay_money.setText("¥ " + data.getWlPrice_after());
            materUrl = data.getMateriaUrl();
            // The non-isJD branch builds a fresh empty image adapter on every load, so images from
            // the previous product are dropped before getImgData adds new ones.
            if (userConfig.isJD) {
                tx_go_TB.setText(R.string.go_JD);
                listview.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            } else {
                tx_go_TB.setText(R.string.go_PDD);
                listview.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                myImgadapter = new MyListImgAdapter(instance);
                listview.setAdapter(myImgadapter);
            }

            dh_sm = data.getDh_sm();
            dh_ts = data.getDh_ts();
            // goodIds now comes from the response, so later clicks, favourites and history all use
            // the loaded sku id rather than the intent extra.
            goodIds = data.getSkuId();
            tx_quan_num.setText("¥" + data.getDiscount() + "优惠券");
            price = data.getDiscount();
            // Only tx_money is hidden for an empty discount; tx_quan_num and tx_tm are set with
            // the discount in every case.
            if (TextUtils.isEmpty(data.getDiscount())) {
                tx_money.setVisibility(View.GONE);
            } else {
                tx_money.setText("可抵扣 ¥" + data.getDiscount());
                tx_money.setVisibility(View.VISIBLE);
            }
            tx_pople_pay.setText("销量：" + data.getSales());
            tx_tm.setText("可折扣：" + data.getDiscount() + "元");
            detailList = data.getDetail();
            zyGoodId = data.getSkuId();
            // Scrolls to the top because a grid tap reloads the product on the same, possibly
            // scrolled, screen.
            scrollview.scrollTo(0, 0);
            /**
             * 保存商品历史
             */
            ListDataSaveUtil historyDataSave = new ListDataSaveUtil(instance, "MyHistorySharedPre");
            // History lives in its own preference file with the same single-entry map shape; a
            // product is appended only when its id is not yet a key and a detail response exists,
            // so viewing it again adds no duplicate.
            List<Map<String, Object>> historyBeanMap = historyDataSave.getDataList("listMapHistory");

            List<String> strList = new ArrayList<>();
            for (Map<String, Object> map : historyBeanMap) {
                for (String key : map.keySet()) {
                    strList.add(key);
                }
            }
            if (!strList.contains(goodIds)) {
                if (commody_dital != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(goodIds, commody_dital);
                    historyBeanMap.add(map);
                    historyDataSave.setDataList("listMapHistory", historyBeanMap);
                }
            }
            // Runs after goodIds has been replaced, so the favourite icon reflects the product
            // just loaded.
            getStateFromSer();
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Ids from the dialog layout land here too, because showMyDialog sets this activity as
        // their listener.
        int id = v.getId();
        switch (id) {
            case R.id.dialog_cancel:
                dialog.dismiss();
                break;
            case R.id.dialog_ok:
                // The dialog is closed before the coupon request starts; its result arrives later
                // in getJDQuan.
                dialog.dismiss();
                getJDQuan();
                break;
            case R.id.tx_more_picture:
                // Each tap flips the section; only the first expansion per product calls
                // initListView, later taps just toggle visibility.
                isShow = !isShow;
                if (isShow) {
                    lin_listview.setVisibility(View.VISIBLE);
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
            case R.id.rel_collect:
                collection();
                break;
            case R.id.tx_tikey:
                showMyDialog();
                break;
            case R.id.tx_go_TB:
                // The same isJD flag that chose the detail view also picks where the outbound
                // button goes.
                if (userConfig.isJD) {
                    goJinD();
                } else {
                    getPinDD();
                }
                break;
        }
    }

    private void getPinDD() {
        try {
            // Builds a web page URL from goodIds and opens it in WebActivity; a failing start is
            // caught and reported with a toast.
            String url = "http://mobile.yangkeduo.com/goods2.html?goods_id=" + goodIds;
            startActivity(new Intent(instance, WebActivity.class).putExtra("url", url));
        } catch (Exception e) {
            Toast.makeText(instance, "跳转异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Code 1 with a non-empty data.url opens that link; any other code shows the server's "msg",
     * and a network error shows net_error. "msg" is read before the code check, so a response
     * lacking it throws JSONException, which is only printed.
     */
    private void getJDQuan() {
        app.GetJinDGoodsquan(goodIds, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");

                    if (code == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String JdUrl = data.getString("url");
                        if (!TextUtils.isEmpty(JdUrl)) {
                            goJDQuan(JdUrl);
                        } else {
                            Toast.makeText(instance, "链接为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new

                Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(instance, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                }

        );
    }

    private void goJDQuan(String jdUrl) {
        try {
            // An implicit VIEW intent; when no app handles the URI, startActivity throws
            // ActivityNotFoundException, caught below as a toast.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(jdUrl);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(instance, "跳转失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void goJinD() {
        try {
            //跳转商详Url
            String url = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + goodIds + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
            // Tries an app deep link with the sku id embedded; when no app handles that scheme,
            // startActivity throws and the catch opens a mobile web product page in
            // QuanLinkActivity.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(instance, R.string.open_jdlink_onWeb, Toast.LENGTH_SHORT).show();
            String urlMsg = "https://item.m.jd.com/product/" + goodIds + ".html";
            startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", urlMsg).putExtra("title", "商品详情"));
        }
    }


    /**
     * Removing deletes goodIds from every map and leaves empty maps in the list, e.g.
     * [{"a":x},{"b":y}] becomes [{},{"b":y}]; adding appends a new single-entry map and needs a
     * loaded detail response. Both paths save the whole list under "listMap".
     */
    private void collection() {
        if (!TextUtils.isEmpty(goodIds)) {
            if (isCollect) {
                isCollect = false;
                img_zy_collect.setImageResource(R.drawable.collext);
                tx_collect.setText("收藏");
                for (Map<String, Object> map : listBeanMap) {
                    map.remove(goodIds);
                }
                dataSave.setDataList("listMap", listBeanMap);
                Toast.makeText(instance, "已取消收藏", Toast.LENGTH_SHORT).show();
            } else {
                if (commody_dital != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put(goodIds, commody_dital);
                    listBeanMap.add(map);
                    dataSave.setDataList("listMap", listBeanMap);
                    isCollect = true;
                    img_zy_collect.setImageResource(R.drawable.collexted);
                    tx_collect.setText("已收藏");
                    Toast.makeText(instance, "收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(instance, "收藏出现异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 从外部链接跳转到对应的商品
     *
     * @param string
     */
    private void startToGoods(String string) {
        // Skips null or empty ids; the isEmpty check is what catches an empty string.
        if (string != null && string != "" && !TextUtils.isEmpty(string)) {
            // When that package is installed, goLink opens the item in it directly; otherwise the
            // same URL opens in QuanLinkActivity.
            boolean taobao = checkPackage(instance, "com.taobao.taobao");
            String url = "https://item.taobao.com/item.htm?id=" + string;
            if (taobao) {
                goLink(url);
            } else {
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
        // Names an explicit activity inside the checked package, so the VIEW intent goes only to
        // that component.
        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
        startActivity(intent);
    }

    /**
     * 领券说明弹框
     */
    private void showMyDialog() {
        // The layout is inflated with no parent and set on the dialog window only after show(),
        // because show() first installs the dialog's default content, which would otherwise
        // replace it.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.act_dialog, null);
        dialog = new AlertDialog.Builder(instance).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);// 设置弹框之外可以取消弹框外的点击事件
        dialog.getWindow().setContentView(layout);
        Button dialog_cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        Button dialog_ok = (Button) layout.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(this);
        TextView dialog_text_msg = (TextView) layout.findViewById(R.id.dialog_text_msg);
        dialog_text_msg.setVisibility(View.VISIBLE);
        TextView dialog_text_about = (TextView) layout.findViewById(R.id.dialog_text_about);
        TextView dialog_text = (TextView) layout.findViewById(R.id.dialog_text);
        dialog_text.setText(R.string.title);
        dialog_text_about.setText(dh_sm);
        // A literal "null" string is treated like an empty one, so that word is never shown.
        if (TextUtils.isEmpty(dh_ts) || dh_ts.equals("null")) {
            dialog_text_msg.setText("");
        } else {
            dialog_text_msg.setText(dh_ts);
        }
    }

    /**
     * 获取商品的券链接并打开
     *
     * @param goodIds
     */
    private void getLinkFromService(String goodIds) {
        // Responses reach the UI through the handler: what 1 when the link is empty, what 2 with
        // the server message; a non-empty URL goes straight to loadDataFromService.
        app.GetZYCoupon(goodIds, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {

                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String url = data.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            loadDataFromService(url);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = jsonObject.getString("msg");
                        handler.sendMessage(msg);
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
     * Created while the activity is built on the main thread, so its messages run there and may
     * show toasts. Case 1 shows no_link and case 2 shows the text in msg.obj.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(instance, R.string.no_link, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(instance, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    };

    //检测是否安装了淘宝
    public static boolean checkPackage(Context context, String packageName) {
        // A null or empty name returns false without asking the package manager; otherwise
        // getPackageInfo throws NameNotFoundException when the package is absent.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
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
                if (url.contains(":")) {
                    String[] parts = url.split(":");
                    String url1 = "taobao:" + parts[1];
                    Uri uri = Uri.parse(url1);
                    intent.setData(uri);
                    startActivity(intent);
                }

            } catch (Exception e) {
                Toast.makeText(instance, R.string.open_link_erro, Toast.LENGTH_SHORT).show();
                if (url.contains(":")) {
                    String[] parts = url.split(":");
                    String strUrl = "https:" + parts[1];
                    startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", strUrl));
                }
            }
        } else {
            Toast.makeText(instance, R.string.open_link_onWeb, Toast.LENGTH_SHORT).show();
            if (url.contains(":")) {
                String[] parts = url.split(":");
                String strUrl = "https:" + parts[1];
                startActivity(new Intent(instance, QuanLinkActivity.class).putExtra("goodsid", strUrl));
            }
        }
    }

    private void initListView() {
        // With no detail value nothing loads and isFrist stays true, so a later expansion tries
        // again.
        if (detailList != null) {
            if (userConfig.isJD) {
                WebSettings wSet = webView.getSettings();
                // JavaScript is enabled, and overview mode with a wide viewport scales the page to
                // the view's width.
                wSet.setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 拦截页面内的跳转，只展示详情页
                        return true;
                    }
                });
                webView.loadUrl(detailList);
            } else {
                // In the other mode the detail value is sent to the image-list request, whose
                // result fills the adapter built in setDatatoView.
                getImgData(detailList);
            }
            // Cleared only once the detail is asked for, so expanding again loads one that arrives
            // later.
            isFrist = false;
        }
    }

    /**
     * Keeps at most the first 5 URLs, e.g. 8 returned gives 5; subList returns a view of the
     * response list, not a copy. Any failure leaves the list empty.
     */
    private void getImgData(String detailList) {
        app.getPddImagList(detailList, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                        PddPicListBean bean = gson.fromJson(jsonObject.toString(), PddPicListBean.class);
                        PddPicListBean.DataBean data = bean.getData();
                        if (data != null) {
                            List<String> imgList = data.getPicUrls();
                            if (imgList.size() > 0) {
                                if (imgList.size() > 5) {
                                    imgList = imgList.subList(0, 5);
                                }
                                myImgadapter.addList(imgList);
                                myImgadapter.notifyDataSetChanged();
                            }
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

    @Override
    protected void onDestroy() {
        // Drops the in-memory favourites; the saved copy under "listMap" stays in preferences.
        if(listBeanMap!=null)
        {
            listBeanMap.clear();
            listBeanMap=null;
        }
        myGridview=null;
        // The WebView is destroyed before super.onDestroy(); System.gc() afterwards only requests
        // a collection.
        webView.destroy();
        super.onDestroy();
        System.gc();
    }

    /**
     * Assumes the view holds a BitmapDrawable, and recycles its bitmap only if it has not been
     * recycled yet; after that the view must not draw that bitmap again.
     */
    private void releaceImage(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
