package com.telteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telteza.activity.AllCommodyDitalActivity;
import com.telteza.activity.CommodyDitalActivity;
import com.telteza.activity.CommodyZYDitalActivity;
import com.telteza.activity.QuanLinkActivity;
import com.telteza.activity.WebActivity;
import com.telteza.entity.AllGoodsBean;
import com.telteza.entity.DDQiangBean;
import com.telteza.entity.UserConfig;
import com.telteza.net.AppActionImpl;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Jobs J14-J17: goods details, their coupons through the stand-in server, and the coupon and web pages. */
@RunWith(RobolectricTestRunner.class)
public class DetailJobsTest {
    private static final long WAIT = 15000;
    private static final String PID = "&pid=" + TestSupport.SEED_PHONE;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginSeedUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void goodsDetailRecommendationCouponAndFavourite() throws Exception {
        CommodyDitalActivity a = TestSupport.start(CommodyDitalActivity.class,
                new Intent().putExtra("goodIds", "1005"));
        assertTrue(TestSupport.idle(() -> "蓝牙耳机无线运动款".equals(text(a, R.id.tx_title)), WAIT));
        assertEquals("去天猫购买", text(a, R.id.tx_go_TB));
        assertTrue(text(a, R.id.tx_money).startsWith("可抵扣 ¥"));
        assertTrue(text(a, R.id.tx_pople_pay).endsWith(" 人已购买"));

        GridView grid = (GridView) a.findViewById(R.id.myGridview);
        assertTrue(TestSupport.idle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5, WAIT));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("高腰显瘦牛仔裤女直筒", ((TextView) cell.findViewById(R.id.tx_title)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        assertTrue(TestSupport.idle(() -> "高腰显瘦牛仔裤女直筒".equals(text(a, R.id.tx_title)), WAIT));

        a.findViewById(R.id.img_collect).performClick();
        assertEquals("收藏成功", TestSupport.lastToast());
        assertEquals("已收藏", text(a, R.id.tx_collect));

        a.findViewById(R.id.tx_tikey).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("领取", text(dialog, R.id.dialog_text_about).substring(0, 2));
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent coupon = nextStarted(a);
        assertEquals(QuanLinkActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("https://uland.taobao.example/coupon/edetail?itemId=56000001002" + PID,
                coupon.getStringExtra("goodsid"));
        assertEquals("未安装淘宝，将在页面中打开", TestSupport.lastToast());
        JSONObject[] taken = new JSONObject[1];
        new AppActionImpl(a).GetMyTbQuan(1, 10, r -> taken[0] = r, e -> { });
        assertTrue(TestSupport.idle(() -> taken[0] != null, WAIT));
        assertEquals("1002", taken[0].getJSONArray("data").getJSONObject(0).getString("gid"));

        a.findViewById(R.id.tx_go_TB).performClick();
        Intent item = nextStarted(a);
        assertEquals("https://item.taobao.com/item.htm?id=56000001002", item.getStringExtra("goodsid"));
        assertEquals("商品详情", item.getStringExtra("title"));

        CommodyDitalActivity again = TestSupport.start(CommodyDitalActivity.class,
                new Intent().putExtra("goodIds", "1002"));
        assertTrue(TestSupport.idle(() -> "已收藏".equals(text(again, R.id.tx_collect)), WAIT));
        again.findViewById(R.id.img_collect).performClick();
        assertEquals("已取消收藏", TestSupport.lastToast());
    }

    @Test
    public void allGoodsAndFlashSaleCouponsComeThroughTheHttpsPost() throws Exception {
        AllGoodsBean bean = new Gson().fromJson("{\"goodsid\":\"56000001005\",\"pic\":\"http://api.example/img/tb1005.png\","
                + "\"d_title\":\"蓝牙耳机无线运动款\",\"jiage\":\"99.00\",\"quan_jine\":\"20\",\"xiaoliang\":3210,"
                + "\"istmall\":1,\"dh_sm\":\"领券说明\",\"quan_url\":\"https://uland.taobao.example/x\"}", AllGoodsBean.class);
        AllCommodyDitalActivity a = TestSupport.start(AllCommodyDitalActivity.class, new Intent().putExtra("bean", bean));
        assertEquals("蓝牙耳机无线运动款", text(a, R.id.tx_title));
        assertEquals("3210 人已购买", text(a, R.id.tx_pople_pay));
        assertEquals("去天猫购买", text(a, R.id.tx_go_TB));
        assertEquals("https://uland.taobao.example/coupon/edetail?itemId=56000001005" + PID,
                coupon(a).getStringExtra("goodsid"));

        DDQiangBean ddq = new Gson().fromJson("{\"id\":\"1003\",\"pic\":\"http://api.example/img/tb1003.png\","
                + "\"title\":\"纯棉短袖T恤女夏季\",\"jiage\":\"29.90\",\"quan_jine\":\"10\",\"xiaoliang\":\"800\"}", DDQiangBean.class);
        AllCommodyDitalActivity b = TestSupport.start(AllCommodyDitalActivity.class, new Intent().putExtra("ddQbean", ddq));
        assertEquals("纯棉短袖T恤女夏季", text(b, R.id.tx_title));
        assertEquals("https://uland.taobao.example/coupon/edetail?itemId=56000001003" + PID,
                coupon(b).getStringExtra("goodsid"));

        AllGoodsBean gone = new Gson().fromJson("{\"goodsid\":\"404\",\"pic\":\"x.png\",\"d_title\":\"已下架\"}", AllGoodsBean.class);
        AllCommodyDitalActivity c = TestSupport.start(AllCommodyDitalActivity.class, new Intent().putExtra("bean", gone));
        c.findViewById(R.id.tx_tikey).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(TestSupport.idle(() -> "商品不存在".equals(TestSupport.lastToast()), WAIT));
        assertEquals(null, shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void ownShopDetailCouponAndFavourite() throws Exception {
        CommodyZYDitalActivity a = TestSupport.start(CommodyZYDitalActivity.class,
                new Intent().putExtra("goodIds", "Z2001"));
        assertTrue(TestSupport.idle(() -> "加厚抽纸整箱24包".equals(text(a, R.id.tx_title)), WAIT));
        assertEquals("¥ 24.90", text(a, R.id.tx_pay_money));
        assertEquals("销量：6600", text(a, R.id.tx_pople_pay));
        a.findViewById(R.id.rel_collect).performClick();
        assertEquals("收藏成功", TestSupport.lastToast());
        assertEquals("https://uland.taobao.example/coupon/edetail?itemId=88002001" + PID,
                coupon(a).getStringExtra("goodsid"));
        CommodyZYDitalActivity again = TestSupport.start(CommodyZYDitalActivity.class,
                new Intent().putExtra("goodIds", "Z2001"));
        assertEquals("已收藏", text(again, R.id.tx_collect));

        UserConfig.instance().phone = "13900000000";
        again.findViewById(R.id.tx_tikey).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(TestSupport.idle(() -> "请先登录".equals(TestSupport.lastToast()), WAIT));
    }

    @Test
    public void couponAndWebPagesLoadTitleProgressAndBack() throws Exception {
        String link = "https://uland.taobao.example/coupon/edetail?itemId=56000001001";
        QuanLinkActivity q = TestSupport.start(QuanLinkActivity.class, new Intent().putExtra("goodsid", link));
        WebView web = (WebView) q.findViewById(R.id.webview);
        ShadowWebView sw = shadowOf(web);
        assertEquals(link, sw.getLastLoadedUrl());
        assertEquals("优惠券", text(q, R.id.main_title));
        sw.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, q.findViewById(R.id.progress).getVisibility());
        sw.getWebChromeClient().onReceivedTitle(web, "领券中心");
        sw.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("领券中心", text(q, R.id.main_title));
        assertEquals(View.GONE, q.findViewById(R.id.progress).getVisibility());
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "taobao://uland.taobao.example/x"));
        assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(web, link + "&p=2"));
        sw.pushEntryToHistory(link);
        sw.pushEntryToHistory(link + "&p=2");
        q.findViewById(R.id.back_btn).performClick();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(q.isFinishing());
        q.findViewById(R.id.back_btn).performClick();
        assertTrue(q.isFinishing());

        QuanLinkActivity titled = TestSupport.start(QuanLinkActivity.class,
                new Intent().putExtra("goodsid", link).putExtra("title", "商品详情"));
        shadowOf((WebView) titled.findViewById(R.id.webview)).getWebChromeClient()
                .onReceivedTitle((WebView) titled.findViewById(R.id.webview), "页面");
        assertEquals("商品详情", text(titled, R.id.main_title));

        WebActivity w = TestSupport.start(WebActivity.class, new Intent().putExtra("url", "http://api.example/page/find"));
        WebView page = (WebView) w.findViewById(R.id.webview);
        assertEquals("http://api.example/page/find", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "发现");
        assertEquals("发现", text(w, R.id.web_title));
        w.findViewById(R.id.web_more).performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        w.onBackPressed();
        assertTrue(w.isFinishing());
    }

    private static Intent coupon(Activity a) throws Exception {
        a.findViewById(R.id.tx_tikey).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent i = nextStarted(a);
        assertEquals(QuanLinkActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Intent nextStarted(Activity a) throws Exception {
        assertTrue(TestSupport.idle(() -> shadowOf(a).peekNextStartedActivity() != null, WAIT));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i);
        return i;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
