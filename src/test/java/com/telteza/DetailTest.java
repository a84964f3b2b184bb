/*
 * Robolectric tests cover the goods detail screens, their coupon dialogs and the two WebView
 * pages, run against the local test server with the seed user logged in. Detail screens load
 * asynchronously, so each test waits for a visible title or a filled adapter before clicking
 * anything. Coupon links are compared in full, each ending with PID. The helpers at the end open a
 * coupon through the coupon button and the dialog's OK, wait for the next started activity, and
 * read text from activity or dialog views.
 */
package com.telteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telteza.activity.AllCommodyDitalActivity;
import com.telteza.activity.CommodyDitalActivity;
import com.telteza.activity.CommodyZYDitalActivity;
import com.telteza.activity.DDQ_Goods_Activity;
import com.telteza.activity.QuanLinkActivity;
import com.telteza.activity.SearchActivity;
import com.telteza.activity.WebActivity;
import com.telteza.entity.AllGoodsBean;
import com.telteza.entity.DDQiangBean;
import com.telteza.entity.UserConfig;
import com.telteza.fragment.Search_allFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Goods details, their coupons through the stand-in server, and the coupon and web pages. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    /**
     * Upper bound in ms for each asynchronous wait in this class.
     */
    private static final long WAIT = 15000;
    /**
     * The suffix every coupon link must carry: the logged-in user's phone as pid.
     */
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
        // The recommendation grid must hold five entries. Clicking the first reloads this same
        // screen with that goods' title instead of starting another activity.
        assertTrue(TestSupport.idle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5, WAIT));
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("高腰显瘦牛仔裤女直筒", ((TextView) cell.findViewById(R.id.tx_title)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        assertTrue(TestSupport.idle(() -> "高腰显瘦牛仔裤女直筒".equals(text(a, R.id.tx_title)), WAIT));

        // Favouriting updates the toast and label synchronously, with no wait.
        a.findViewById(R.id.img_collect).performClick();
        assertEquals("收藏成功", TestSupport.lastToast());
        assertEquals("已收藏", text(a, R.id.tx_collect));

        a.findViewById(R.id.tx_tikey).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text starts with the claim word. Confirming starts QuanLinkActivity with the
        // coupon URL, and since the Taobao app is not installed here, a toast says the page will
        // open in-app.
        assertEquals("领取", text(dialog, R.id.dialog_text_about).substring(0, 2));
        dialog.findViewById(R.id.dialog_ok).performClick();
        Intent coupon = nextStarted(a);
        assertEquals(QuanLinkActivity.class.getName(), coupon.getComponent().getClassName());
        assertEquals("https://uland.taobao.example/coupon/edetail?itemId=56000001002" + PID,
                coupon.getStringExtra("goodsid"));
        assertEquals("未安装淘宝，将在页面中打开", TestSupport.lastToast());

        a.findViewById(R.id.tx_go_TB).performClick();
        Intent item = nextStarted(a);
        // The buy button also opens an in-app page, with the item URL and a fixed title.
        assertEquals("https://item.taobao.com/item.htm?id=56000001002", item.getStringExtra("goodsid"));
        assertEquals("商品详情", item.getStringExtra("title"));

        // The grid click moved the screen to goods 1002, as the itemId in both links shows, so
        // that is the goods that was favourited. Reopening 1002 shows the saved state, and a click
        // removes it.
        CommodyDitalActivity again = TestSupport.start(CommodyDitalActivity.class,
                new Intent().putExtra("goodIds", "1002"));
        assertTrue(TestSupport.idle(() -> "已收藏".equals(text(again, R.id.tx_collect)), WAIT));
        again.findViewById(R.id.img_collect).performClick();
        assertEquals("已取消收藏", TestSupport.lastToast());
    }

    @Test
    public void allGoodsAndFlashSaleCouponsComeThroughTheHttpsPost() throws Exception {
        // Searching all goods for the keyword must give exactly one hit, and tapping it opens
        // AllCommodyDitalActivity.
        SearchActivity search = TestSupport.start(SearchActivity.class);
        search.findViewById(R.id.tx_search_all).performClick();
        ((EditText) search.findViewById(R.id.edit)).setText("耳机");
        search.findViewById(R.id.tx_search_start).performClick();
        AbsListView found = (AbsListView) HomeTest.fragment(search, Search_allFragment.class).getView()
                .findViewById(R.id.all_commody_grid);
        assertTrue(TestSupport.idle(() -> HomeTest.titles(search, found).size() == 1, WAIT));
        found.performItemClick(found.getChildAt(0), 0, 0);
        AllCommodyDitalActivity a = TestSupport.start(AllCommodyDitalActivity.class, nextStarted(search));
        assertEquals("蓝牙耳机无线运动款", text(a, R.id.tx_title));
        assertEquals("5400 人已购买", text(a, R.id.tx_pople_pay));
        assertEquals("去天猫购买", text(a, R.id.tx_go_TB));
        assertEquals("https://uland.taobao.example/coupon/edetail?itemId=56000001005" + PID,
                coupon(a).getStringExtra("goodsid"));

        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so the test
        // waits until the current page's fragment exists and has a view.
        DDQ_Goods_Activity sale = TestSupport.start(DDQ_Goods_Activity.class);
        ViewPager sessions = (ViewPager) sale.findViewById(R.id.DDQ_viewPage);
        Fragment[] page = new Fragment[1];
        assertTrue(TestSupport.idle(() -> (page[0] = sale.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.DDQ_viewPage + ":" + sessions.getCurrentItem())) != null && page[0].getView() != null, WAIT));
        AbsListView list = (AbsListView) page[0].getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.idle(() -> HomeTest.titles(sale, list).size() > 0, WAIT));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent tapped = nextStarted(sale);
        // The tapped item's bean travels in the intent, and its title and id must drive the detail
        // screen and the coupon link.
        DDQiangBean ddq = (DDQiangBean) tapped.getSerializableExtra("ddQbean");
        AllCommodyDitalActivity b = TestSupport.start(AllCommodyDitalActivity.class, tapped);
        assertEquals(ddq.getTitle(), text(b, R.id.tx_title));
        assertEquals("https://uland.taobao.example/coupon/edetail?itemId=5600000" + ddq.getId() + PID,
                coupon(b).getStringExtra("goodsid"));

        // A goods id that yields a not-found toast when its coupon is confirmed; no activity may
        // be started.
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
        // The price is shown with two decimals and the sales count is shown with a label prefix.
        assertEquals("¥ 24.90", text(a, R.id.tx_pay_money));
        assertEquals("销量：6600", text(a, R.id.tx_pople_pay));
        a.findViewById(R.id.rel_collect).performClick();
        assertEquals("收藏成功", TestSupport.lastToast());
        assertEquals("https://uland.taobao.example/coupon/edetail?itemId=88002001" + PID,
                coupon(a).getStringExtra("goodsid"));
        CommodyZYDitalActivity again = TestSupport.start(CommodyZYDitalActivity.class,
                new Intent().putExtra("goodIds", "Z2001"));
        assertEquals("已收藏", text(again, R.id.tx_collect));

        // With a different phone in UserConfig, claiming the coupon must end with the log-in
        // prompt toast.
        UserConfig.instance().phone = "13900000000";
        again.findViewById(R.id.tx_tikey).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(TestSupport.idle(() -> "请先登录".equals(TestSupport.lastToast()), WAIT));
    }

    @Test
    public void couponAndWebPagesLoadTitleProgressAndBack() throws Exception {
        // The coupon page loads the given link and starts with the default title.
        String link = "https://uland.taobao.example/coupon/edetail?itemId=56000001001";
        QuanLinkActivity q = TestSupport.start(QuanLinkActivity.class, new Intent().putExtra("goodsid", link));
        WebView web = (WebView) q.findViewById(R.id.webview);
        ShadowWebView sw = shadowOf(web);
        assertEquals(link, sw.getLastLoadedUrl());
        assertEquals("优惠券", text(q, R.id.main_title));
        // Progress below 100 shows the bar. At 100 the bar is hidden, and the received page title
        // has replaced the default title.
        sw.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, q.findViewById(R.id.progress).getVisibility());
        sw.getWebChromeClient().onReceivedTitle(web, "领券中心");
        sw.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals("领券中心", text(q, R.id.main_title));
        assertEquals(View.GONE, q.findViewById(R.id.progress).getVisibility());
        assertTrue(sw.getWebViewClient().shouldOverrideUrlLoading(web, "taobao://uland.taobao.example/x"));
        assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(web, link + "&p=2"));
        // With two history entries, the first back goes back inside the WebView; once no history
        // is left, the second back finishes the activity.
        sw.pushEntryToHistory(link);
        sw.pushEntryToHistory(link + "&p=2");
        q.findViewById(R.id.back_btn).performClick();
        assertEquals(1, sw.getGoBackInvocations());
        assertFalse(q.isFinishing());
        q.findViewById(R.id.back_btn).performClick();
        assertTrue(q.isFinishing());

        // An explicit title extra takes priority over the title the page reports.
        QuanLinkActivity titled = TestSupport.start(QuanLinkActivity.class,
                new Intent().putExtra("goodsid", link).putExtra("title", "商品详情"));
        shadowOf((WebView) titled.findViewById(R.id.webview)).getWebChromeClient()
                .onReceivedTitle((WebView) titled.findViewById(R.id.webview), "页面");
        assertEquals("商品详情", text(titled, R.id.main_title));

        // WebActivity shows the page's title, reloads on the more button and finishes on back.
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

    @Test
    public void allGoodsFavouriteKeepsTheGoodsShownWhenARecommendationFailsToLoad() throws Exception {
        AllGoodsBean bean = new Gson().fromJson("{\"goodsid\":\"56000001005\",\"pic\":\"x.png\",\"d_title\":\"蓝牙耳机无线运动款\"}", AllGoodsBean.class);
        Intent open = new Intent().putExtra("bean", bean);
        AllCommodyDitalActivity a = TestSupport.start(AllCommodyDitalActivity.class, open);
        GridView grid = (GridView) a.findViewById(R.id.myGridview);
        assertTrue(TestSupport.idle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5, WAIT));
        // Points the HTTP proxy port at a port just freed by closing a server socket, so requests
        // made meanwhile cannot connect; the old value is put back in finally.
        String proxyPort = System.getProperty("http.proxyPort");
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            assertTrue(TestSupport.idle(() -> "请求失败".equals(TestSupport.lastToast()), WAIT));
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        // After the failed load the screen still shows the original goods, and favouriting applies
        // to it, as reopening with the same intent confirms.
        assertEquals("蓝牙耳机无线运动款", text(a, R.id.tx_title));
        a.findViewById(R.id.rel_collect).performClick();
        assertEquals("收藏成功", TestSupport.lastToast());
        AllCommodyDitalActivity again = TestSupport.start(AllCommodyDitalActivity.class, open);
        assertEquals("已收藏", text(again, R.id.tx_collect));
    }

    /**
     * Clicks the coupon button, confirms the dialog, and returns the started intent after checking
     * that it targets QuanLinkActivity.
     */
    private static Intent coupon(Activity a) throws Exception {
        a.findViewById(R.id.tx_tikey).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent i = nextStarted(a);
        assertEquals(QuanLinkActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Waits for a started activity and then removes it from the queue, so the next call sees the
     * following one.
     */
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
