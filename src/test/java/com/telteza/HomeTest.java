/*
 * Drives the home tab, the category and brand goods lists and the own-shop lists through
 * Robolectric against the stub server, checking both what each screen shows and which activity it
 * starts. Every test first starts the server and logs in the seed user, then launches
 * MainActivity, finds FoundFragment among the support fragments and reads texts only after forcing
 * a 480 x 800 layout, so that list and pager cells exist. Tests that reroute endpoints call
 * HomeRoutes.register in a finally block so the default routes come back. JdTest reuses the static
 * helpers fragment, layout and texts.
 */
package com.telteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.activity.CommodyDitalActivity;
import com.telteza.activity.CommodyMoreListActivity;
import com.telteza.activity.CommodyZYDitalActivity;
import com.telteza.activity.MainActivity;
import com.telteza.activity.MyZYCommodyListActivity;
import com.telteza.fragment.FoundFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home page, the category and brand goods lists, the own-shop goods lists. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Time limit in milliseconds passed to every TestSupport.idle wait in this class: 15000 ms is
     * 15 seconds.
     */
    static final long WAIT = 15000;

    /**
     * Runs before every test, starting the server before logging in the seed user, so each screen
     * opens already signed in.
     */
    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginSeedUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void homePageListsSortsPagesAndSignsIn() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        View home = fragment(main, FoundFragment.class).getView();
        AbsListView grid = (AbsListView) home.findViewById(R.id.gridview);
        // Fourteen cells is a full first page of goods. The count is waited for before the first
        // title is read, so the order check never runs against a half-filled grid.
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 14, WAIT));
        assertEquals("春季新款宽松针织开衫女", titles(main, grid).get(0));
        // shown lays the screen out and collects every text in the category pager. Only these four
        // names have to appear among those texts, in any order.
        assertTrue(shown(main, home.findViewById(R.id.viewpagemeua)).containsAll(Arrays.asList("女装", "数码", "美食", "家居")));
        // The ll_tag container must reach three children before the sort is tapped.
        assertTrue(TestSupport.idle(() -> ((ViewGroup) home.findViewById(R.id.ll_tag)).getChildCount() == 3, WAIT));

        // The price sort reorders the same first page: a different title comes first, while the
        // count stays at 14.
        home.findViewById(R.id.rel_price_sel).performClick();
        assertTrue(TestSupport.idle(() -> titles(main, grid).get(0).equals("快充数据线三合一"), WAIT));
        assertEquals(14, titles(main, grid).size());

        // A 2000 ms pause comes first. The scroll then jumps to the height of the scroll view's
        // first child, and every wait round sends an ACTION_MOVE at (10, 10), as a finger dragging
        // at the end would.
        TestSupport.idleFor(2000);
        ViewGroup scroll = (ViewGroup) home.findViewById(R.id.scroll_view);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        assertTrue(TestSupport.idle(() -> {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
            return titles(main, grid).size() == 16;
        }, WAIT));
        // The next page adds two goods, so 14 becomes 16 and index 15 is the last of them.
        assertEquals("羽绒服女中长款加厚", titles(main, grid).get(15));
        // A second trip to the end adds no goods. The wait only passes once the last toast equals
        // the no_data string.
        TestSupport.idleFor(2000);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        assertTrue(TestSupport.idle(() -> {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
            return main.getString(R.string.no_data).equals(TestSupport.lastToast());
        }, WAIT));

        // Tapping cell 0 starts CommodyDitalActivity. getNextStartedActivity returns the intent
        // Robolectric recorded, and its goodIds extra carries the goods id.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CommodyDitalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1006", detail.getStringExtra("goodIds"));

        // The first tap on rel_host4 must show the success text in the sign-in dialog. After
        // deleter closes that dialog, a second tap must report that today's sign-in is already
        // done, so the second result depends on the first.
        home.findViewById(R.id.rel_host4).performClick();
        assertTrue(TestSupport.idle(() -> signText().startsWith("签到成功"), WAIT));
        ShadowDialog.getLatestDialog().findViewById(R.id.deleter).performClick();
        home.findViewById(R.id.rel_host4).performClick();
        assertTrue(TestSupport.idle(() -> signText().equals("今天已经签到过了，明天再来吧"), WAIT));
    }

    @Test
    public void categoryAndBrandListsOpenGoods() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        View home = fragment(main, FoundFragment.class).getView();
        // Waits for both the category names and the grid adapter, because this run taps a category
        // cell and later the brand tile.
        assertTrue(TestSupport.idle(() -> shown(main, home.findViewById(R.id.viewpagemeua)).contains("数码")
                && ((GridView) home.findViewById(R.id.grid)).getAdapter() != null, WAIT));
        // cell finds the clickable view that holds this category's label. The intent it starts is
        // passed to TestSupport.start, so the list screen runs with the extras the home screen put
        // in.
        cell(home.findViewById(R.id.viewpagemeua), "数码").performClick();
        CommodyMoreListActivity cate = TestSupport.start(CommodyMoreListActivity.class,
                shadowOf(main).getNextStartedActivity());
        AbsListView grid = (AbsListView) cate.findViewById(R.id.commody_grid);
        assertEquals("数码", ((TextView) cate.findViewById(R.id.tx_title)).getText().toString());
        // This category lists four goods. titles must also be non-empty, so that cells have been
        // laid out before title 0 is read.
        assertTrue(TestSupport.idle(() -> grid.getAdapter().getCount() == 4 && !titles(cate, grid).isEmpty(), WAIT));
        assertEquals("蓝牙耳机无线运动款", titles(cate, grid).get(0));
        // tx_top switches the sort, after which a different title comes first.
        cate.findViewById(R.id.tx_top).performClick();
        assertTrue(TestSupport.idle(() -> titles(cate, grid).get(0).equals("快充数据线三合一"), WAIT));
        // The cell at position 1 passes its goods id and a serialised CommodyListTj whose code is
        // 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent detail = shadowOf(cate).getNextStartedActivity();
        assertEquals(CommodyDitalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1005", detail.getStringExtra("goodIds"));
        assertEquals(1, ((com.telteza.entity.CommodyListTj) detail.getSerializableExtra("list")).getCode());

        // The brand tile opens the same CommodyMoreListActivity, this time under the brand's title
        // and with eight goods.
        home.findViewById(R.id.lin_pptj_tm).performClick();
        CommodyMoreListActivity brand = TestSupport.start(CommodyMoreListActivity.class,
                shadowOf(main).getNextStartedActivity());
        AbsListView brandGrid = (AbsListView) brand.findViewById(R.id.commody_grid);
        assertEquals("天猫精选", ((TextView) brand.findViewById(R.id.tx_title)).getText().toString());
        assertTrue(TestSupport.idle(() -> brandGrid.getAdapter().getCount() == 8
                && titles(brand, brandGrid).get(0).equals("高腰显瘦牛仔裤女直筒"), WAIT));
        brandGrid.performItemClick(brandGrid.getChildAt(0), 0, 0);
        Intent brandDetail = shadowOf(brand).getNextStartedActivity();
        assertEquals("1002", brandDetail.getStringExtra("goodIds"));
        // Unlike the category path, the brand path puts no list extra in the detail intent, so
        // getSerializableExtra returns null.
        assertNull(brandDetail.getSerializableExtra("list"));
    }

    @Test
    public void ownShopListsShowTheirGoods() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        View home = fragment(main, FoundFragment.class).getView();
        // rel_host1 opens MyZYCommodyListActivity. Its list first shows the three goods of the
        // first own-shop category, under three category names.
        home.findViewById(R.id.rel_host1).performClick();
        MyZYCommodyListActivity zy = TestSupport.start(MyZYCommodyListActivity.class,
                shadowOf(main).getNextStartedActivity());
        ListView list = (ListView) zy.findViewById(R.id.listview);
        GridView cates = (GridView) zy.findViewById(R.id.gridview_meua);
        assertTrue(TestSupport.idle(() -> titles(zy, list).equals(Arrays.asList("加厚抽纸整箱24包", "洗衣凝珠家庭装",
                "厨房湿巾80抽")), WAIT));
        assertEquals(Arrays.asList("居家日用", "美妆个护", "休闲零食"), shown(zy, cates));
        // Tapping the category at position 1 replaces the list with that category's two goods.
        cates.performItemClick(cates.getChildAt(1), 1, 1);
        assertTrue(TestSupport.idle(() -> titles(zy, list).equals(Arrays.asList("补水面膜20片", "卸妆湿巾便携装")), WAIT));
        // Row 1 of the replaced list opens CommodyZYDitalActivity with a Z-prefixed goods id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(zy).getNextStartedActivity();
        assertEquals(CommodyZYDitalActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Z2004", detail.getStringExtra("goodIds"));

        // rel_host2 opens the same activity under another title, listing four goods taken from
        // several categories.
        home.findViewById(R.id.rel_host2).performClick();
        MyZYCommodyListActivity free = TestSupport.start(MyZYCommodyListActivity.class,
                shadowOf(main).getNextStartedActivity());
        ListView freeList = (ListView) free.findViewById(R.id.listview);
        assertEquals("九块九包邮", ((TextView) free.findViewById(R.id.tx_title)).getText().toString());
        assertTrue(TestSupport.idle(() -> titles(free, freeList).equals(Arrays.asList("卸妆湿巾便携装", "厨房湿巾80抽",
                "洗衣凝珠家庭装", "海苔脆片儿童零食")), WAIT));
    }

    /** A sort that fails leaves pull-to-refresh working; the refresh shows each category once and keeps the banners. */
    @Test
    public void refreshAfterAFailedSortShowsTheHomePageOnce() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        FoundFragment found = fragment(main, FoundFragment.class);
        View home = found.getView();
        AbsListView grid = (AbsListView) home.findViewById(R.id.gridview);
        android.support.v4.view.ViewPager menu = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewpagemeua);
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) home.findViewById(R.id.viewpage);
        ViewGroup dots = (ViewGroup) home.findViewById(R.id.ll_tag);
        // Waits for the whole home page (14 goods, three ll_tag children and a category adapter),
        // then records the category texts to compare after the refresh.
        assertTrue(TestSupport.idle(() -> titles(main, grid).size() == 14 && dots.getChildCount() == 3
                && menu.getAdapter() != null, WAIT));
        List<String> cates = shown(main, menu);
        // These counters are bumped inside the rerouted handlers, so the test can see that a
        // request reached the server.
        java.util.concurrent.atomic.AtomicInteger goods = new java.util.concurrent.atomic.AtomicInteger();
        java.util.concurrent.atomic.AtomicInteger ads = new java.util.concurrent.atomic.AtomicInteger();
        // From here on, every getGoods request is counted and then throws an IOException, so the
        // price sort below fails.
        stubserver.StubServer.route("Datk/getGoods", r -> {
            goods.incrementAndGet();
            throw new java.io.IOException("down");
        });
        try {
            home.findViewById(R.id.rel_price_sel).performClick();
            // One failed request is enough. An idle whose condition is never true serves as a 1000
            // ms pause that lets the failure settle.
            assertTrue(TestSupport.idle(() -> goods.get() == 1, WAIT));
            TestSupport.idle(() -> false, 1000);
            // The default routes come back, and getAd is replaced by a handler that counts calls
            // and answers ok with an empty JSON object.
            stubserver.HomeRoutes.register();
            stubserver.StubServer.route("Ad/getAd", r -> {
                ads.incrementAndGet();
                return stubserver.Json.ok(new com.google.gson.JsonObject());
            });
            // The old adapter is kept so the test can see the refresh install a new one.
            Object before = menu.getAdapter();
            found.onRefresh();
            TestSupport.idleFor(3000);
            // After onRefresh and 3000 ms, the tx_price label must show black text.
            assertEquals(android.graphics.Color.BLACK, ((TextView) home.findViewById(R.id.tx_price)).getCurrentTextColor());
            // The refresh must request ads at least once and replace the category adapter.
            assertTrue(TestSupport.idle(() -> ads.get() > 0 && menu.getAdapter() != before, WAIT));
            TestSupport.idle(() -> false, 1000);
            // After one more second, the pager must show exactly the category texts it showed
            // before the refresh, with none repeated.
            assertEquals(cates, shown(main, menu));
            // Moving the banner on by one page must leave ll_tag at three children.
            banner.setCurrentItem(banner.getCurrentItem() + 1);
            assertEquals(3, dots.getChildCount());
        } finally {
            // Restores the default routes even when an assertion above fails.
            stubserver.HomeRoutes.register();
        }
    }

    /** Twenty-five categories fill three pager pages of ten, ten and five, none shown twice. */
    @Test
    public void manyCategoriesFillPagesOfTen() throws Exception {
        // Categories 1 to 25, each with an id, a name and an image URL. At ten per page they fill
        // pages of 10, 10 and 5, so the pager adapter counts 3.
        com.google.gson.JsonArray cates = new com.google.gson.JsonArray();
        for (int i = 1; i <= 25; i++) {
            com.google.gson.JsonObject c = new com.google.gson.JsonObject();
            c.addProperty("id", String.valueOf(i));
            c.addProperty("cate_name", "分类" + i);
            c.addProperty("cate_icon", stubserver.StubServer.imageUrl("cate" + i));
            cates.add(c);
        }
        // Only getCate is rerouted. The finally block restores it.
        stubserver.StubServer.route("Datk/getCate", r -> stubserver.Json.ok(cates));
        try {
            MainActivity main = TestSupport.start(MainActivity.class);
            android.support.v4.view.ViewPager menu = (android.support.v4.view.ViewPager)
                    fragment(main, FoundFragment.class).getView().findViewById(R.id.viewpagemeua);
            assertTrue(TestSupport.idle(() -> menu.getAdapter() != null, WAIT));
            assertEquals(3, menu.getAdapter().getCount());
            // Jumping straight to page index 2 lays out the last page, which starts at category
            // 21. shown may also hold texts of neighbouring pages, and indexOf equals lastIndexOf
            // when category 11 appears at most once (both give -1 when it is absent).
            menu.setCurrentItem(2, false);
            List<String> pages = shown(main, menu);
            assertTrue(pages.contains("分类21"));
            assertEquals(pages.indexOf("分类11"), pages.lastIndexOf("分类11"));
        } finally {
            stubserver.HomeRoutes.register();
        }
    }

    /** The recommendation strip scrolls by itself, moved on the main thread. */
    @Test
    public void recommendationStripScrollsOnTheMainThread() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        android.widget.HorizontalScrollView strip = (android.widget.HorizontalScrollView)
                fragment(main, FoundFragment.class).getView().findViewById(R.id.hori_sctoll);
        // A copy-on-write list is used because scroll callbacks may come from any thread. Each
        // callback records the thread it ran on.
        List<Thread> movers = new java.util.concurrent.CopyOnWriteArrayList<>();
        strip.setOnScrollChangeListener((v, x, y, oldX, oldY) -> movers.add(Thread.currentThread()));
        // Lays the screen out on every wait round until the strip has scrolled past x = 0 without
        // any input from the test.
        assertTrue(TestSupport.idle(() -> {
            layout(main);
            return strip.getScrollX() > 0;
        }, WAIT));
        // Every recorded thread must be the thread this test runs on.
        for (Thread t : movers) {
            assertEquals(Thread.currentThread(), t);
        }
    }

    /**
     * Returns the tx_sign_in text of the newest dialog. It returns an empty string while no dialog
     * exists or the dialog lacks that view, so the sign-in waits can call it before the dialog
     * appears.
     */
    private static String signText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.tx_sign_in);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * Returns the first support fragment of the given type. If none is attached, it fails the test
     * with an AssertionError that names the type.
     */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lays the screen out at 480 x 800 px, as shown. */
    static void layout(Activity a) {
        // Measures the decor view with EXACTLY specs and places it at (0, 0, 480, 800), so
        // adapters create and position their children before they are read.
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** Goods titles (view id tx_title) of the cells a list shows. */
    static List<String> titles(Activity a, AbsListView list) {
        // getChildCount counts only the cells currently laid out, not the adapter's items. Each
        // cell must contain a TextView with id tx_title, or the cast or the null lookup throws.
        layout(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tx_title)).getText().toString());
        }
        return out;
    }

    /**
     * Lays the screen out, then returns every text in the view's tree in depth-first order.
     */
    static List<String> shown(Activity a, View v) {
        layout(a);
        return texts(v);
    }

    /**
     * Depth-first walk. A TextView, including subclasses such as Button and EditText, adds its own
     * text and is not descended into. A ViewGroup adds its children's texts in child order. Any
     * other view adds nothing.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Finds the first child that has a click listener and whose subtree holds the text. A child
     * that fails this test has its own descendants searched before the next sibling is tried.
     * Returns null when nothing matches, so the caller's performClick would throw a
     * NullPointerException.
     */
    private static View cell(View v, String text) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (c.hasOnClickListeners() && texts(c).contains(text)) {
                    return c;
                }
                View inner = cell(c, text);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
