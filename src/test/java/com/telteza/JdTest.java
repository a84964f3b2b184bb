/*
 * Exercises the JD tab (OnLineFragment), the Pinduoduo tab (PingDD_Fragment), the JDSearchActivity
 * both tabs open, CommodyJDDitalActivity and the Pptj_jindActivity brand page through Robolectric
 * against the stub server. Each test starts with the seed user logged in. It reaches a first
 * category page through the tag a FragmentPagerAdapter gives position 0, and reads goods titles
 * after the 480 x 800 layout from HomeTest. Several tests set UserConfig.instance().isJD to the
 * opposite value before a tap, so the assertion afterwards shows the tap set it. scrollToEnd
 * triggers paging by scrolling myScrollview down and sending one move event.
 */
package com.telteza;

import static com.telteza.HomeTest.fragment;
import static com.telteza.HomeTest.layout;
import static com.telteza.HomeTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.activity.CommodyJDDitalActivity;
import com.telteza.activity.JDSearchActivity;
import com.telteza.activity.MainActivity;
import com.telteza.activity.Pptj_jindActivity;
import com.telteza.activity.WebActivity;
import com.telteza.entity.UserConfig;
import com.telteza.fragment.FoundFragment;
import com.telteza.fragment.OnLineFragment;
import com.telteza.fragment.PingDD_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The JD and Pinduoduo tabs, their search, the goods detail and the JD brand page. */
@RunWith(RobolectricTestRunner.class)
public class JdTest {

    /**
     * Time limit in milliseconds for each TestSupport.idle wait: 15 seconds.
     */
    private static final long WAIT = 15000;

    /**
     * Starts the server, then logs the seed user into the Robolectric application before every
     * test.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginSeedUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void jdTabPagesSortsAndOpensJdDetail() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        // menu_bottom_5 switches to the JD tab. categoryGrid then waits until its first category
        // page and that page's view exist.
        main.findViewById(R.id.menu_bottom_5).performClick();
        OnLineFragment tab = fragment(main, OnLineFragment.class);
        GridView grid = categoryGrid(main, tab, R.id.gridview);
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 14, WAIT));
        assertEquals("移动电源 10000毫安", titles(main, grid).get(0));
        // Cell 0 must have a visible rectangle in the window, not merely exist in the grid.
        assertTrue(onScreen(grid.getChildAt(0)));
        assertTrue(texts(tab.getView().findViewById(R.id.get_record_tab)).containsAll(Arrays.asList("精选", "数码", "家居")));

        // A single scroll to the end loads the next page, growing 14 cells to 16, the last at
        // index 15.
        scrollToEnd(tab.getView());
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 16, WAIT));
        assertEquals("收纳箱 三件套", titles(main, grid).get(15));

        // tx_newest restarts the list under the new sort: back to 14 goods with a different first
        // title.
        tab.getView().findViewById(R.id.tx_newest).performClick();
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 14
                && titles(main, grid).get(0).equals("无线鼠标 静音"), WAIT));

        // isJD is cleared first, so finding it true after the tap shows that the JD tab set the
        // flag while opening the detail.
        UserConfig.instance().isJD = false;
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodyJDDitalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("J1004", detail.getStringExtra("goodIds"));
        assertTrue(UserConfig.instance().isJD);

        // Leaving for the Pinduoduo tab destroys the JD tab's view. On return, the test waits for
        // any ll_tag child and then requires exactly 2, which catches children added more than
        // once.
        main.findViewById(R.id.menu_bottom_2).performClick();
        assertTrue(TestSupport.idle(() -> tab.getView() == null, WAIT));
        main.findViewById(R.id.menu_bottom_5).performClick();
        assertTrue(TestSupport.idle(() -> ((ViewGroup) tab.getView().findViewById(R.id.ll_tag)).getChildCount() > 0, WAIT));
        assertEquals(2, ((ViewGroup) tab.getView().findViewById(R.id.ll_tag)).getChildCount());
    }

    @Test
    public void pddTabPagesSortsAndOpensPddDetail() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        // menu_bottom_2 opens the Pinduoduo tab, which is checked the same way as the JD tab.
        main.findViewById(R.id.menu_bottom_2).performClick();
        PingDD_Fragment tab = fragment(main, PingDD_Fragment.class);
        GridView grid = categoryGrid(main, tab, R.id.gridview);
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 14, WAIT));
        assertEquals("抽纸 24包", titles(main, grid).get(0));
        assertTrue(onScreen(grid.getChildAt(0)));
        assertTrue(texts(tab.getView().findViewById(R.id.get_record_tab)).containsAll(Arrays.asList("百货", "食品", "服饰")));

        // Here the sort (tx_top) comes before paging, so the 16 cells after scrollToEnd belong to
        // the new sort.
        tab.getView().findViewById(R.id.tx_top).performClick();
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 14
                && titles(main, grid).get(0).equals("纸杯 100只"), WAIT));
        scrollToEnd(tab.getView());
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 16, WAIT));

        // isJD starts true. Index 14 is the first of the two appended goods, and tapping it must
        // clear the flag and pass that goods id.
        UserConfig.instance().isJD = true;
        grid.performItemClick(grid.getChildAt(14), 14, 14);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("P5008", intent.getStringExtra("goodIds"));
        assertFalse(UserConfig.instance().isJD);
        // The recorded intent is replayed into the detail screen, which, with isJD now false, must
        // load this goods' title.
        CommodyJDDitalActivity detail = TestSupport.start(CommodyJDDitalActivity.class, intent);
        TextView title = (TextView) detail.findViewById(R.id.tx_title);
        assertTrue(TestSupport.idle(() -> "毛巾 纯棉".equals(title.getText().toString()), WAIT));
    }

    @Test
    public void searchFindsGoodsOfTheTabItWasOpenedFrom() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        main.findViewById(R.id.menu_bottom_5).performClick();
        // text_search on the JD tab starts JDSearchActivity, and the recorded intent is used to
        // start a real instance.
        fragment(main, OnLineFragment.class).getView().findViewById(R.id.text_search).performClick();
        JDSearchActivity jd = TestSupport.start(JDSearchActivity.class, shadowOf(main).getNextStartedActivity());
        GridView jdGrid = (GridView) jd.findViewById(R.id.jd_goods_grid);
        // Searching with an empty edit field only shows a prompt toast.
        jd.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", TestSupport.lastToast());
        ((EditText) jd.findViewById(R.id.edit)).setText("耳机");
        jd.findViewById(R.id.search).performClick();
        assertTrue(TestSupport.idle(() -> titles(jd, jdGrid).equals(Arrays.asList("蓝牙耳机 降噪款")), WAIT));
        // A JD result opens with its J-prefixed id and leaves isJD true.
        jdGrid.performItemClick(jdGrid.getChildAt(0), 0, 0);
        assertEquals("J1002", shadowOf(jd).getNextStartedActivity().getStringExtra("goodIds"));
        assertTrue(UserConfig.instance().isJD);

        // The same activity opened from the Pinduoduo tab searches Pinduoduo goods. The keyword
        // that matched on the JD side now yields a not-found toast and an empty grid.
        main.findViewById(R.id.menu_bottom_2).performClick();
        fragment(main, PingDD_Fragment.class).getView().findViewById(R.id.text_search).performClick();
        JDSearchActivity pdd = TestSupport.start(JDSearchActivity.class, shadowOf(main).getNextStartedActivity());
        GridView pddGrid = (GridView) pdd.findViewById(R.id.jd_goods_grid);
        ((EditText) pdd.findViewById(R.id.edit)).setText("抽纸");
        pdd.findViewById(R.id.search).performClick();
        assertTrue(TestSupport.idle(() -> titles(pdd, pddGrid).equals(Arrays.asList("抽纸 24包")), WAIT));
        ((EditText) pdd.findViewById(R.id.edit)).setText("耳机");
        pdd.findViewById(R.id.search).performClick();
        assertTrue(TestSupport.idle(() -> "没有找到相关商品".equals(TestSupport.lastToast()), WAIT));
        assertTrue(titles(pdd, pddGrid).isEmpty());
    }

    @Test
    public void detailShowsJdItemCouponFavouriteAndPddPictures() throws Exception {
        // The flag is set before start, so the screen opens in its JD form for J1001. It then
        // shows this title and 14 similar goods.
        UserConfig.instance().isJD = true;
        CommodyJDDitalActivity jd = TestSupport.start(CommodyJDDitalActivity.class,
                new Intent().putExtra("goodIds", "J1001"));
        TextView title = (TextView) jd.findViewById(R.id.tx_title);
        GridView similar = (GridView) jd.findViewById(R.id.myGridview);
        assertTrue(TestSupport.idle(() -> "移动电源 10000毫安".equals(title.getText().toString())
                && titles(jd, similar).size() == 14, WAIT));
        // Price, coupon and buy-button texts are compared exactly as the screen formats them.
        assertEquals("¥ 34.00", text(jd, R.id.tx_pay_money));
        assertEquals("¥5优惠券", text(jd, R.id.tx_quan_num));
        assertEquals("去京东购买", text(jd, R.id.tx_go_TB));

        // tx_tikey opens a coupon dialog. Its ok button leads to an ACTION_VIEW intent that may be
        // started later, so the wait peeks without consuming and the intent is taken afterwards.
        jd.findViewById(R.id.tx_tikey).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("领取5元优惠券，下单立减5元"));
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertTrue(TestSupport.idle(() -> shadowOf(jd).peekNextStartedActivity() != null, WAIT));
        Intent coupon = shadowOf(jd).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, coupon.getAction());
        assertEquals("http://coupon.example/jd/J1001", coupon.getDataString());

        // Collecting shows a toast and changes the tx_collect text right away, without any wait.
        jd.findViewById(R.id.rel_collect).performClick();
        assertEquals("收藏成功", TestSupport.lastToast());
        assertEquals("已收藏", text(jd, R.id.tx_collect));

        // With isJD cleared, the same activity loads Pinduoduo goods P5006.
        UserConfig.instance().isJD = false;
        CommodyJDDitalActivity pdd = TestSupport.start(CommodyJDDitalActivity.class,
                new Intent().putExtra("goodIds", "P5006"));
        TextView pddTitle = (TextView) pdd.findViewById(R.id.tx_title);
        assertTrue(TestSupport.idle(() -> "衣架 20个".equals(pddTitle.getText().toString()), WAIT));
        assertEquals("去拼多多购买", text(pdd, R.id.tx_go_TB));
        // tx_more_picture fills the listview adapter with five pictures.
        pdd.findViewById(R.id.tx_more_picture).performClick();
        ListView pictures = (ListView) pdd.findViewById(R.id.listview);
        assertTrue(TestSupport.idle(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 5, WAIT));
        // For this goods, the coupon dialog's ok button gives an empty-link toast instead of
        // starting an intent. tx_go_TB opens WebActivity with a url ending in the goods_id query.
        pdd.findViewById(R.id.tx_tikey).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(TestSupport.idle(() -> "链接为空".equals(TestSupport.lastToast()), WAIT));
        pdd.findViewById(R.id.tx_go_TB).performClick();
        Intent web = shadowOf(pdd).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("goods_id=P5006"));
    }

    @Test
    public void jdBrandPageFromHomeTileOpensJdDetail() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        FoundFragment home = fragment(main, FoundFragment.class);
        // The lin_pptj_xsg tile on the home page starts Pptj_jindActivity. The test checks the
        // target class and then replays the intent.
        home.getView().findViewById(R.id.lin_pptj_xsg).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Pptj_jindActivity.class.getName(), intent.getComponent().getClassName());
        Pptj_jindActivity brand = TestSupport.start(Pptj_jindActivity.class, intent);
        assertTrue(TestSupport.idle(() -> texts(brand.findViewById(R.id.get_record_tab)).contains("数码"), WAIT));
        // The brand page keeps its first category fragment in the activity's own fragment manager,
        // not in a child manager, under the position-0 pager tag.
        Fragment page = brand.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":0");
        GridView grid = (GridView) page.getView().findViewById(R.id.gridview);
        assertTrue(TestSupport.idle(() -> titles(brand, grid).size() == 14, WAIT));
        assertTrue(onScreen(grid.getChildAt(0)));

        // isJD is cleared before cell 2 is tapped. The tap must set it again and pass J1003.
        UserConfig.instance().isJD = false;
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("J1003", shadowOf(brand).getNextStartedActivity().getStringExtra("goodIds"));
        assertTrue(UserConfig.instance().isJD);
        // img_back must finish the activity.
        brand.findViewById(R.id.img_back).performClick();
        assertTrue(brand.isFinishing());
    }

    @Test
    public void jdBrandPageBannerThreadEndsWhenThePageIsLeft() throws Exception {
        // setup() drives create, start and resume. The private field named thread is then read by
        // reflection until it is set.
        org.robolectric.android.controller.ActivityController<Pptj_jindActivity> page =
                org.robolectric.Robolectric.buildActivity(Pptj_jindActivity.class).setup();
        java.lang.reflect.Field field = Pptj_jindActivity.class.getDeclaredField("thread");
        field.setAccessible(true);
        assertTrue(TestSupport.idle(() -> field.get(page.get()) != null, WAIT));
        Thread banner = (Thread) field.get(page.get());
        assertTrue(banner.isAlive());
        // After back and the remaining lifecycle down to destroy, join gives the thread 3000 ms to
        // end, after which it must not be alive.
        page.get().findViewById(R.id.img_back).performClick();
        page.pause().stop().destroy();
        banner.join(3000);
        assertFalse(banner.isAlive());
    }

    /** A new sort on the JD brand page while its next page is still coming shows only the new sort's goods. */
    @Test
    public void jdBrandPageSortDropsTheOldNextPage() throws Exception {
        Pptj_jindActivity brand = TestSupport.start(Pptj_jindActivity.class);
        String tag = "android:switcher:" + R.id.viewPage + ":0";
        assertTrue(TestSupport.idle(() -> brand.getSupportFragmentManager().findFragmentByTag(tag) != null
                && brand.getSupportFragmentManager().findFragmentByTag(tag).getView() != null, WAIT));
        GridView grid = (GridView) brand.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.gridview);
        assertTrue(TestSupport.idle(() -> titles(brand, grid).size() == 14, WAIT));
        // scrollToEnd asks for the next page, and the sort tap follows immediately, before that
        // reply has been handled.
        scrollToEnd(brand.getWindow().getDecorView());
        brand.findViewById(R.id.tx_newest).performClick();
        assertTrue(TestSupport.idle(() -> titles(brand, grid).contains("无线鼠标 静音"), WAIT));
        // A 1000 ms pause lets any late next-page reply arrive. The grid must still hold only the
        // 14 goods of the new sort, led by its first title.
        TestSupport.idle(() -> false, 1000);
        assertEquals(14, titles(brand, grid).size());
        assertEquals("无线鼠标 静音", titles(brand, grid).get(0));
    }

    /** A JD tab page that comes back after more goods were loaded shows its first page again, and taps open what is shown. */
    @Test
    public void jdTabPageComesBackAtItsFirstPage() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        main.findViewById(R.id.menu_bottom_5).performClick();
        OnLineFragment tab = fragment(main, OnLineFragment.class);
        GridView grid = categoryGrid(main, tab, R.id.gridview);
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 14, WAIT));
        // The extra page is loaded first (14 grows to 16), so the return below has to drop it.
        scrollToEnd(tab.getView());
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 16, WAIT));
        // Switching tabs destroys the view. After the return, categoryGrid must find the recreated
        // page's grid.
        main.findViewById(R.id.menu_bottom_2).performClick();
        assertTrue(TestSupport.idle(() -> tab.getView() == null, WAIT));
        main.findViewById(R.id.menu_bottom_5).performClick();
        GridView again = categoryGrid(main, tab, R.id.gridview);
        assertTrue(TestSupport.idle(() -> !titles(main, again).isEmpty(), WAIT));
        // Half a second more, then exactly 14 cells. Tapping cell 0 must open J1001, so taps
        // follow the goods now shown.
        TestSupport.idle(() -> false, 500);
        assertEquals(14, titles(main, again).size());
        again.performItemClick(again.getChildAt(0), 0, 0);
        assertEquals("J1001", shadowOf(main).getNextStartedActivity().getStringExtra("goodIds"));
    }

    /** The grid of the first category page of a tab, once the categories have come. */
    private static GridView categoryGrid(Activity a, Fragment tab, int gridId) throws Exception {
        // A FragmentPagerAdapter tags its page at position 0 as android:switcher:<pager id>:0. The
        // wait passes once the tab's child manager holds that page and the page has a view.
        String tag = "android:switcher:" + R.id.viewPage + ":0";
        assertTrue(TestSupport.idle(() -> tab.getChildFragmentManager().findFragmentByTag(tag) != null
                && tab.getChildFragmentManager().findFragmentByTag(tag).getView() != null, WAIT));
        return (GridView) tab.getChildFragmentManager().findFragmentByTag(tag).getView().findViewById(gridId);
    }

    /** Scrolls the tab's page to its end and moves the finger there, as a user asking for more. */
    private static void scrollToEnd(View tab) {
        // Scrolls to the height of the first child, dispatches one ACTION_MOVE at (10, 10), then
        // recycles the event.
        ViewGroup scroll = (ViewGroup) tab.findViewById(R.id.myScrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0);
        scroll.dispatchTouchEvent(move);
        move.recycle();
    }

    /** Goods titles shown in a grid's cells, after a layout pass of the screen. */
    private static List<String> titles(Activity a, GridView grid) {
        // Works like HomeTest.titles but reads tx_goods_title, the title id these grid cells use.
        // Only the cells laid out are counted.
        layout(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.tx_goods_title)).getText().toString());
        }
        return out;
    }

    /**
     * getGlobalVisibleRect returns true only when some part of the view remains visible in the
     * window after clipping by its parents.
     */
    private static boolean onScreen(View v) {
        return v.getGlobalVisibleRect(new Rect());
    }

    /**
     * Current text of the TextView with this id in the activity. The id must name a TextView, or
     * the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
