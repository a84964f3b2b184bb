/*
 * Robolectric tests that drive the flash-sale screen and the search screen's two tabs against the
 * stub server, and check the texts, toasts and started intents that come back. Each step clicks a
 * view and then polls the main looper through TestSupport.idle until the expected texts appear,
 * because answers arrive from other threads. setUp runs before every test, so each test starts
 * with the server up and the seed user saved as logged in. Two tests replace a server route with a
 * failing handler and call HomeRoutes.register in a finally block, whatever the outcome. askMore
 * calls the app tab's touch and scroll listeners directly to ask for its next page.
 */
package com.telteza;

import static com.telteza.HomeTest.WAIT;
import static com.telteza.HomeTest.fragment;
import static com.telteza.HomeTest.shown;
import static com.telteza.HomeTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import com.telteza.activity.AllCommodyDitalActivity;
import com.telteza.activity.CommodyDitalActivity;
import com.telteza.activity.DDQ_Goods_Activity;
import com.telteza.activity.MainActivity;
import com.telteza.activity.SearchActivity;
import com.telteza.entity.AllGoodsBean;
import com.telteza.entity.DDQiangBean;
import com.telteza.fragment.FoundFragment;
import com.telteza.fragment.Search_allFragment;
import com.telteza.fragment.Search_appFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The flash sale sessions and the search page's two tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Session start hours as the test expects them listed. The current session is the last index
     * whose hour is not after now; because HOURS[0] is 0, that index is never below 0.
     */
    private static final int[] HOURS = {0, 8, 10, 12, 14, 16, 18, 20, 22};

    @Before
    public void setUp() {
        TestSupport.startServer();
        // UserConfig is filled and saved before any screen is built, so every activity in these
        // tests starts with the seed user stored as logged in.
        TestSupport.loginSeedUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void flashSaleShowsTodaysSessionsAndOpensGoods() throws Exception {
        // The loop keeps the last index whose hour is at or before now. At 13:xx, hours 0, 8, 10
        // and 12 qualify, so current becomes 3.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int current = 0;
        for (int i = 0; i < HOURS.length; i++) {
            current = HOURS[i] <= hour ? i : current;
        }
        // The visible window begins one session before the current one, clamped at 0. With current
        // 3, from is 2.
        int from = Math.max(0, current - 1);
        List<String> tabs = new ArrayList<>();
        // The window holds up to four sessions and is clamped to the last index. From 2 gives
        // hours 10, 12, 14 and 16. At 23:00, current is 8 and from is 7, which gives only two
        // tabs.
        for (int i = from; i <= Math.min(HOURS.length - 1, from + 3); i++) {
            // Each label is a two-digit hour, a full-width colon, a newline and a status word.
            // Hours at or before now get the ongoing word; later hours get the not-started word,
            // e.g. "12 ：00\n抢购中".
            tabs.add(String.format("%02d ：00\n", HOURS[i]) + (HOURS[i] <= hour ? "抢购中" : "未开启"));
        }

        MainActivity main = TestSupport.start(MainActivity.class);
        fragment(main, FoundFragment.class).getView().findViewById(R.id.lin_pptj_jd).performClick();
        // The intent that the click started is used to build the flash-sale activity, so that
        // activity receives whatever extras the click put in.
        DDQ_Goods_Activity ddq = TestSupport.start(DDQ_Goods_Activity.class, shadowOf(main).getNextStartedActivity());
        View strip = ddq.findViewById(R.id.get_record_tab);
        assertTrue(TestSupport.idle(() -> shown(ddq, strip).size() == tabs.size(), WAIT));
        assertEquals(tabs, shown(ddq, strip));
        int selected = ((ViewPager) ddq.findViewById(R.id.DDQ_viewPage)).getCurrentItem();
        // The pager must open on the current session's place in the window. With current 3 and
        // from 2, that is page 1.
        assertEquals(current - from, selected);

        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
        // how the selected page's fragment is found here.
        Fragment page = ddq.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.DDQ_viewPage + ":" + selected);
        AbsListView list = (AbsListView) page.getView().findViewById(R.id.list_view);
        assertTrue(TestSupport.idle(() -> titles(ddq, list).size() == 3, WAIT));
        assertTrue(shown(ddq, list.getChildAt(0)).contains("立即抢购"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(ddq).getNextStartedActivity();
        assertEquals(AllCommodyDitalActivity.class.getName(), detail.getComponent().getClassName());
        // Precedence makes this 1001 + ((current * 3) % 16). Current 3 gives 9, so the id is
        // "1010"; current 8 gives 24 % 16 = 8, so the id is "1009".
        assertEquals(String.valueOf(1001 + current * 3 % 16), ((DDQiangBean) detail.getSerializableExtra("ddQbean")).getId());
    }

    @Test
    public void searchFindsGoodsOnBothTabsAndKeepsHistory() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        View home = fragment(main, FoundFragment.class).getView();
        // Waits for the home menu's data before leaving the home screen for search.
        assertTrue(TestSupport.idle(() -> shown(main, home.findViewById(R.id.viewpagemeua)).contains("美食"), WAIT));
        home.findViewById(R.id.text_search).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        SearchActivity search = TestSupport.start(SearchActivity.class, open);
        EditText edit = (EditText) search.findViewById(R.id.edit);

        search.findViewById(R.id.tx_search_start).performClick();
        // With the box still empty, a search only raises the prompt toast.
        assertTrue(TestSupport.idle(() -> "请输入搜索内容".equals(TestSupport.lastToast()), WAIT));

        View app = fragment(search, Search_appFragment.class).getView();
        assertTrue(shown(search, app.findViewById(R.id.gridview_all)).containsAll(Arrays.asList("女装", "美食")));
        AbsListView appGrid = (AbsListView) app.findViewById(R.id.commody_grid);
        edit.setText("耳机");
        search.findViewById(R.id.tx_search_start).performClick();
        assertTrue(TestSupport.idle(() -> titles(search, appGrid).equals(Arrays.asList("蓝牙耳机无线运动款")), WAIT));
        // After a search that finds goods, the app tab hides lin_all_app.
        assertEquals(View.GONE, app.findViewById(R.id.lin_all_app).getVisibility());
        appGrid.performItemClick(appGrid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CommodyDitalActivity.class.getName(), detail.getComponent().getClassName());
        // The app tab passes the goods id as a string extra, while the all tab passes a whole
        // AllGoodsBean as a serializable extra.
        assertEquals("1005", detail.getStringExtra("goodIds"));
        edit.setText("手表");
        search.findViewById(R.id.tx_search_start).performClick();
        // On the app tab, a word with no goods leaves the grid empty. On the all tab the same word
        // raises a toast instead.
        assertTrue(TestSupport.idle(() -> appGrid.getAdapter().getCount() == 0, WAIT));

        search.findViewById(R.id.tx_search_all).performClick();
        // tx_search_all moves the pager to page 1, which holds the all tab.
        assertEquals(1, ((ViewPager) search.findViewById(R.id.view_pager)).getCurrentItem());
        AbsListView allGrid = (AbsListView) fragment(search, Search_allFragment.class).getView()
                .findViewById(R.id.all_commody_grid);
        edit.setText("坚果");
        search.findViewById(R.id.tx_search_start).performClick();
        assertTrue(TestSupport.idle(() -> titles(search, allGrid).equals(Arrays.asList("坚果礼盒每日坚果")), WAIT));
        allGrid.performItemClick(allGrid.getChildAt(0), 0, 0);
        Intent all = shadowOf(search).getNextStartedActivity();
        assertEquals(AllCommodyDitalActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("56000001009", ((AllGoodsBean) all.getSerializableExtra("bean")).getGoodsid());
        edit.setText("手表");
        search.findViewById(R.id.tx_search_start).performClick();
        assertTrue(TestSupport.idle(() -> "没有找到相关商品".equals(TestSupport.lastToast()), WAIT));

        // A fresh SearchActivity built from the same intent must list all three words, so the
        // history outlives the first instance. containsAll does not check whether the repeated
        // word is stored once or twice.
        SearchActivity again = TestSupport.start(SearchActivity.class, open);
        GridView history = (GridView) fragment(again, Search_appFragment.class).getView().findViewById(R.id.gridview_app);
        assertTrue(shown(again, history).containsAll(Arrays.asList("耳机", "手表", "坚果")));
    }

    @Test
    public void searchWordKeepsItsPlusSignOnBothTabs() throws Exception {
        SearchActivity search = TestSupport.start(SearchActivity.class);
        ((EditText) search.findViewById(R.id.edit)).setText("挂耳咖啡+黑咖啡");
        search.findViewById(R.id.tx_search_start).performClick();
        AbsListView appGrid = (AbsListView) fragment(search, Search_appFragment.class).getView().findViewById(R.id.commody_grid);
        assertTrue(TestSupport.idle(() -> titles(search, appGrid).equals(Arrays.asList("挂耳咖啡+黑咖啡")), WAIT));
        search.findViewById(R.id.tx_search_all).performClick();
        // After switching tabs, the same word is searched again without being retyped.
        search.findViewById(R.id.tx_search_start).performClick();
        AbsListView allGrid = (AbsListView) fragment(search, Search_allFragment.class).getView().findViewById(R.id.all_commody_grid);
        assertTrue(TestSupport.idle(() -> titles(search, allGrid).equals(Arrays.asList("挂耳咖啡+黑咖啡")), WAIT));
    }

    /** A search on the all tab right after another shows only its own goods. */
    @Test
    public void allTabShowsOnlyTheLatestSearch() throws Exception {
        SearchActivity search = TestSupport.start(SearchActivity.class);
        EditText edit = (EditText) search.findViewById(R.id.edit);
        search.findViewById(R.id.tx_search_all).performClick();
        AbsListView allGrid = (AbsListView) fragment(search, Search_allFragment.class).getView()
                .findViewById(R.id.all_commody_grid);
        edit.setText("坚果");
        search.findViewById(R.id.tx_search_start).performClick();
        assertTrue(TestSupport.idle(() -> titles(search, allGrid).equals(Arrays.asList("坚果礼盒每日坚果")), WAIT));
        edit.setText("耳机");
        search.findViewById(R.id.tx_search_start).performClick();
        // The test first waits for the new title and then checks that the list equals it alone.
        // Goods from the earlier search must be replaced, not kept beside it.
        assertTrue(TestSupport.idle(() -> titles(search, allGrid).contains("蓝牙耳机无线运动款"), WAIT));
        assertEquals(Arrays.asList("蓝牙耳机无线运动款"), titles(search, allGrid));
    }

    /** An all-tab search that fails after the user has left the search screen does nothing. */
    @Test
    public void allTabFailureAfterLeavingIsQuiet() throws Exception {
        // Builds the controller directly, rather than through TestSupport.start, so the test can
        // later pause, stop and destroy the activity.
        org.robolectric.android.controller.ActivityController<SearchActivity> screen =
                org.robolectric.Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = screen.get();
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // The handler counts down as soon as the request arrives, then fails one second later,
        // after the screen has been torn down.
        stubserver.StubServer.route("Datk/getAllGoods", r -> {
            left.countDown();
            Thread.sleep(1000);
            throw new java.io.IOException("down");
        });
        try {
            search.findViewById(R.id.tx_search_all).performClick();
            ((EditText) search.findViewById(R.id.edit)).setText("坚果");
            search.findViewById(R.id.tx_search_start).performClick();
            assertTrue(TestSupport.idle(() -> left.getCount() == 0, WAIT));
            screen.pause().stop().destroy();
            // The condition never holds, so the full 2.5 s passes. That outlasts the handler's 1 s
            // sleep and lets the failure reach the main looper.
            TestSupport.idle(() -> false, 2500);
            // ShadowToast returns null when no toast has been shown.
            assertEquals(null, TestSupport.lastToast());
        } finally {
            stubserver.HomeRoutes.register();
        }
    }

    /** A next page that fails is asked for again; a new search starts at page 1 in the popular order. */
    @Test
    public void appTabRetriesAFailedPageAndNewSearchStartsOver() throws Exception {
        SearchActivity search = TestSupport.start(SearchActivity.class);
        EditText edit = (EditText) search.findViewById(R.id.edit);
        Search_appFragment app = fragment(search, Search_appFragment.class);
        AbsListView grid = (AbsListView) app.getView().findViewById(R.id.commody_grid);
        edit.setText("耳机");
        search.findViewById(R.id.tx_search_start).performClick();
        assertTrue(TestSupport.idle(() -> titles(search, grid).size() == 1, WAIT));
        // Server threads add to this list while the test thread reads it, so the list is
        // copy-on-write.
        List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        stubserver.StubServer.route("Datk/getGoods", r -> {
            // Each request is recorded as page then order, e.g. "2newest".
            asked.add(r.get("page", "") + r.get("order", ""));
            // Only the second request fails with an IOException. Every other request gets a
            // failure answer that carries the not-found message.
            if (asked.size() == 2) {
                throw new java.io.IOException("down");
            }
            return stubserver.Json.fail("没有找到相关商品");
        });
        try {
            // Choosing the newest order sends the search again from page 1, which gives "1newest".
            app.getView().findViewById(R.id.tx_newest).performClick();
            assertTrue(TestSupport.idle(() -> asked.size() == 1, WAIT));
            askMore(app, grid);
            assertTrue(TestSupport.idle(() -> asked.size() == 2, WAIT));
            TestSupport.idle(() -> false, 1000);
            // The second drag must ask for page 2 again, so a failed page is not skipped.
            askMore(app, grid);
            assertTrue(TestSupport.idle(() -> asked.size() == 3, WAIT));
            TestSupport.idle(() -> false, 1000);
            edit.setText("鼠标");
            search.findViewById(R.id.tx_search_start).performClick();
            // A new word resets both the page and the order, which gives "1popular".
            assertTrue(TestSupport.idle(() -> asked.size() == 4, WAIT));
            // Advances the looper clock 1.5 s so that tasks posted with a delay of up to that long
            // run before the next drag.
            TestSupport.idleFor(1500);
            askMore(app, grid);
            assertTrue(TestSupport.idle(() -> asked.size() == 5, WAIT));
            assertEquals(Arrays.asList("1newest", "2newest", "2newest", "1popular", "2popular"), asked);
        } finally {
            stubserver.HomeRoutes.register();
        }
    }

    /** Asks the app tab for its next page as a finger dragging up at the end of its grid does. */
    private static void askMore(Search_appFragment app, AbsListView grid) {
        // The finger moves from y 500 up to y 400. The scroll report then shows every item visible
        // from position 0, which puts the grid's end on screen. The listeners are called in the
        // order a real drag produces them.
        app.onTouch(grid, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 500, 0));
        app.onTouch(grid, android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 10, 400, 0));
        app.onScroll(grid, 0, grid.getCount(), grid.getCount());
        app.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }
}
