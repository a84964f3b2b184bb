/*
 * Robolectric tests that drive the dialer app's screens against the local stub server, with the
 * phone's contacts served by the in-test content provider built from PEOPLE. Most tests first call
 * openMain, which installs the provider, starts MainActivity, runs the contact sync service it
 * launched and waits for the service's "date" broadcast, so the dialer (pager page 4) and contacts
 * (page 5) pages have data to show. The tests check results on views, toasts, started intents and
 * the calls the stub server records in DialerRoutes. setUp logs the seed user in before each test.
 */
package com.telteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.activity.BalanceActivity;
import com.telteza.activity.CallRecordActivity;
import com.telteza.activity.CallSetActivity;
import com.telteza.activity.ContactDetailActivity;
import com.telteza.activity.MainActivity;
import com.telteza.activity.NetWorkActivity;
import com.telteza.activity.RechargeActivity;
import com.telteza.fragment.DialerFragment;
import com.telteza.service.ContacterSyncService;
import com.telteza.tools.CallManager;
import com.telteza.tools.CallsLogDB;
import com.telteza.tools.CallsLogUtils;
import com.telteza.tools.ContactBean;
import com.telteza.tools.ContactDB;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.DialerRoutes;

/** Dialer, contacts, balance and call records, recharge, network, sync service. */
@RunWith(RobolectricTestRunner.class)
public class DialerTest {
    /**
     * Each row is contact_id, display_name, sort_key, data1 (the phone number). Id 7 appears twice
     * with two numbers, so there are ten rows but nine contacts, and the tests expect nine
     * entries. Numbers with spaces or dashes let the tests check that only the digits are kept.
     */
    private static final String[][] PEOPLE = {
            {"1", "8哥", "8哥", "13500003333"}, {"2", "Alice", "Alice", "13700002222"},
            {"3", "白云", "BAI 白 YUN 云", "13600004444"}, {"4", "陈晨", "CHEN 陈 CHEN 晨", "13600005555"},
            {"5", "丁一", "DING 丁 YI 一", "13600006666"}, {"6", "方芳", "FANG 方 FANG 芳", "13600007777"},
            {"7", "李四", "LI 李 SI 四", "13600001111"}, {"7", "李四", "LI 李 SI 四", "010-6234 5678"},
            {"8", "王五", "WANG 王 WU 五", "13600008888"}, {"9", "张三", "ZHANG 张 SAN 三", "139 1234 5678"}};

    /** The phone's contacts, as ContactsContract's provider answers them. */
    public static class TestContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are whatever projection the caller asked for, so every query
            // the app makes gets exactly the column set it named.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] p : PEOPLE) {
                // With selection args, only rows whose contact_id equals args[0] are returned,
                // whatever the selection text says; for example args {"7"} gives both numbers of
                // contact 7. Without args, all ten rows come back.
                if (args != null && !args[0].equals(p[0])) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String col = projection[i];
                    // Columns are filled by name, and any column not among the four known ones is
                    // null.
                    row[i] = col.equals("contact_id") ? p[0] : col.equals("display_name") ? p[1]
                            : col.equals("sort_key") ? p[2] : col.equals("data1") ? p[3] : null;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The stub server must be up before login, and every test starts logged in as the seed
        // user.
        TestSupport.loginSeedUser(app);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Runs the sync service that MainActivity started and waits for its "date" broadcast. */
    private ContacterSyncService runSync(Intent started) throws Exception {
        // A one-element array, because the anonymous receiver can only capture effectively final
        // locals but must still set the flag.
        final boolean[] told = {false};
        // The receiver is registered before the service starts so that the "date" broadcast cannot
        // be sent before anyone is listening.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0] = true;
            }
        }, new IntentFilter("date"));
        ServiceController<ContacterSyncService> sc = Robolectric.buildService(ContacterSyncService.class, started);
        // Flags 0 and start id 1. The assertion then fails unless TestSupport.idle reports the
        // broadcast within 5000 ms.
        sc.create().startCommand(0, 1);
        assertTrue(TestSupport.idle(() -> told[0], 5000));
        return sc.get();
    }

    private ActivityController<MainActivity> mainScreen;

    private MainActivity openMain() throws Exception {
        // The provider must be registered before setup, because the activity starts the sync
        // service that reads the contacts.
        Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
        MainActivity main = (mainScreen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Takes the service intent MainActivity queued during setup and runs it by hand, since
        // Robolectric only records started services.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ContacterSyncService.class.getName(), started.getComponent().getClassName());
        runSync(started);
        // performClick returns true only if the bottom menu item has a click listener.
        assertTrue(main.findViewById(R.id.menu_bottom_1).performClick());
        TestSupport.idleFor(100);
        return main;
    }

    private static Fragment page(MainActivity main, int page) {
        // FragmentPagerAdapter tags each page as "android:switcher:<pager id>:<position>", so this
        // finds the fragment at that position without going through the adapter.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_fragment + ":" + page);
    }

    /** The outcall screen of the call just placed, once the server's answer is on it. */
    private static Dialog outcall(String num) throws Exception {
        Dialog[] found = {null};
        // Scans every shown dialog on each poll. When more than one matches, the last one found is
        // kept.
        assertTrue(TestSupport.idle(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View state = d.findViewById(R.id.call_state);
                // Matches only a showing outcall dialog for this number whose state text already
                // begins with the server's success prefix, so the server has answered before the
                // caller inspects it.
                if (state != null && d.isShowing() && text(d.getWindow().getDecorView(), R.id.call_num).equals(num)
                        && ((TextView) state).getText().toString().startsWith("回拨成功")) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    private static String lastCalled() {
        List<com.google.gson.JsonObject> calls = DialerRoutes.calls(TestSupport.SEED_PHONE);
        // Returns "" when the server recorded no calls; otherwise the "called" field of the entry
        // at index 0.
        return calls.isEmpty() ? "" : calls.get(0).get("called").getAsString();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and event time are the same, and the meta state is 0. Each call makes a
        // single event at (x, y) in the view's own coordinates.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event is recycled to return it to the MotionEvent pool after dispatch.
        e.recycle();
    }

    @Test
    public void dialerTypesFindsCallsAndDeletesHistory() throws Exception {
        // With no active network, the dialer page must show its network_state banner from the
        // start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = openMain();
        View dialer = page(main, 4).getView();
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.network_state).getVisibility());
        TestSupport.idleFor(1100);
        Dialog[] ad = {null};
        // The ad dialog is the one with a deleter button whose imageView has a drawable loaded.
        // The test idles for 1100 ms first so that it has a chance to appear.
        assertTrue(TestSupport.idle(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View image = d.findViewById(R.id.imageView);
                if (d.findViewById(R.id.deleter) != null && ((android.widget.ImageView) image).getDrawable() != null) {
                    ad[0] = d;
                }
            }
            return ad[0] != null;
        }, 5000));
        ad[0].findViewById(R.id.deleter).performClick();
        assertFalse(ad[0].isShowing());
        ListView history = dialer.findViewById(R.id.historyList);
        assertEquals(0, history.getAdapter().getCount());
        // Keys 1, 3 and 9 give "139". Only the contact stored as "139 1234 5678" matches, and its
        // number is shown with the spaces removed.
        for (int key : new int[]{R.id.Digit1, R.id.Digit3, R.id.Digit9}) {
            dialer.findViewById(key).performClick();
        }
        assertEquals("139", text(dialer, R.id.dialerText));
        ListView matches = dialer.findViewById(R.id.dialerList);
        assertEquals(View.VISIBLE, matches.getVisibility());
        assertEquals(View.GONE, history.getVisibility());
        // populateItems lays out the adapter's rows, so getChildAt returns real row views.
        shadowOf(matches).populateItems();
        assertEquals(1, matches.getAdapter().getCount());
        assertEquals("张三", text(matches.getChildAt(0), R.id.dialer_search_name));
        assertEquals("13912345678", text(matches.getChildAt(0), R.id.dialer_search_num));

        shadowOf(matches).performItemClick(0);
        Dialog call = outcall("13912345678");
        assertEquals("张三", text(call.getWindow().getDecorView(), R.id.call_name));
        // The server must have recorded a callback to the spaces-free number.
        assertEquals("13912345678", lastCalled());
        call.findViewById(R.id.outcall_hangup).performClick();
        assertFalse(call.isShowing());

        // A long click on the input clears it, which brings the history list back in place of the
        // match list.
        dialer.findViewById(R.id.dialerText).performLongClick();
        assertEquals(View.VISIBLE, history.getVisibility());
        assertTrue(TestSupport.idle(() -> history.getAdapter().getCount() == 1, 5000));
        TestSupport.idleFor(100);
        assertEquals("张三", text(history.getChildAt(0), R.id.history_name));
        assertEquals("13912345678", text(history.getChildAt(0), R.id.history_num));

        // Swipes the first history row right to left in steps from w-10 to w-400 at the row's
        // vertical middle, which should slide its hidden second child into view.
        ViewGroup row = (ViewGroup) history.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        int w = history.getWidth();
        touch(history, MotionEvent.ACTION_DOWN, w - 10, y);
        touch(history, MotionEvent.ACTION_MOVE, w - 60, y);
        touch(history, MotionEvent.ACTION_MOVE, w - 400, y);
        touch(history, MotionEvent.ACTION_UP, w - 400, y);
        TestSupport.idleFor(100);
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        // The delete button's left edge, in list coordinates, is its left within the container
        // plus the container's left. It must be less than the list width, so part of the button is
        // on screen.
        assertTrue(delete.getLeft() + row.getChildAt(1).getLeft() < w);
        delete.performClick();
        TestSupport.idleFor(100);
        assertEquals(0, history.getAdapter().getCount());
        // Deleting the row must also empty the stored call log, not only the adapter.
        assertTrue(new CallsLogDB(app).getAllCallsLog().isEmpty());

        // A single digit is refused with a format toast before any call is placed.
        dialer.findViewById(R.id.Digit1).performClick();
        dialer.findViewById(R.id.dialer_call).performClick();
        assertEquals("号码格式不正确", TestSupport.lastToast());

        dialer.findViewById(R.id.network_state).performClick();
        assertEquals(NetWorkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The fragment's network state follows these handler messages: NETWORK_AVAILABLE hides the
        // banner and NETWORK_ERROR shows it again.
        main.mHandler.sendEmptyMessage(DialerFragment.NETWORK_AVAILABLE);
        TestSupport.idleFor(100);
        assertEquals(View.GONE, dialer.findViewById(R.id.network_state).getVisibility());
        main.mHandler.sendEmptyMessage(DialerFragment.NETWORK_ERROR);
        TestSupport.idleFor(100);
        assertEquals(View.VISIBLE, dialer.findViewById(R.id.network_state).getVisibility());
        dialer.findViewById(R.id.balance).performClick();
        assertEquals(BalanceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        dialer.findViewById(R.id.center_msg).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void contactsLettersSearchDetailAndCall() throws Exception {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.main_fragment);
        // Page 5 is the contacts list. The 500 ms idle lets it load.
        pager.setCurrentItem(5);
        TestSupport.idleFor(500);
        View contacts = page(main, 5).getView();
        ListView list = contacts.findViewById(R.id.contactsList);
        // Nine entries for ten cursor rows, because contact 7's two numbers are merged into one
        // entry.
        assertEquals(9, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        // A sort key starting with a digit files under "#", which comes before the letter
        // sections.
        assertEquals("#", text(list.getChildAt(0), R.id.separator));
        assertEquals("8哥", text(list.getChildAt(0), R.id.contact_name));
        assertEquals("A", text(list.getChildAt(1), R.id.separator));

        View bar = contacts.findViewById(R.id.contacts_abc);
        // The index bar is taken to have 27 equal cells (# plus 26 letters), rounded up. For
        // example, a 540 px bar gives 20 px cells, and y = 23.5 cells touches the middle of cell
        // 23, far enough down that the list must scroll past its first row.
        int cell = (int) Math.ceil(bar.getHeight() / 27.0);
        touch(bar, MotionEvent.ACTION_DOWN, 5, cell * 23.5f);
        TestSupport.idleFor(100);
        assertTrue(list.getFirstVisiblePosition() > 0);
        // A touch at y = 0 hits the first cell, which sends the list back to position 0.
        touch(bar, MotionEvent.ACTION_DOWN, 5, 0);
        TestSupport.idleFor(100);
        assertEquals(0, list.getFirstVisiblePosition());

        ((EditText) contacts.findViewById(R.id.contacts_search)).setText("lisi");
        TestSupport.idleFor(100);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());

        ContactDetailActivity screen = TestSupport.start(ContactDetailActivity.class, detail);
        assertEquals("联系人详情", text(screen.getWindow().getDecorView(), R.id.main_title));
        assertEquals("李四", text(screen.getWindow().getDecorView(), R.id.contact_name));
        ListView numbers = screen.findViewById(R.id.contact_phone);
        shadowOf(numbers).populateItems();
        assertEquals(2, numbers.getAdapter().getCount());
        // The second number, "010-6234 5678", is shown with its dash and space removed.
        assertEquals("01062345678", text(numbers.getChildAt(1), R.id.contact_num));
        // The main screen is paused while the detail screen places the call, as it would be behind
        // it, and is resumed afterwards to check the dialer history.
        mainScreen.pause();
        shadowOf(numbers).performItemClick(1);
        Dialog call = outcall("01062345678");
        assertEquals("李四", text(call.getWindow().getDecorView(), R.id.call_name));
        assertEquals("01062345678", lastCalled());

        mainScreen.resume();
        pager.setCurrentItem(4);
        ListView history = page(main, 4).getView().findViewById(R.id.historyList);
        // One history entry for the landline number must appear once the main screen is back.
        assertTrue(TestSupport.idle(() -> history.getAdapter().getCount() == 1, 5000));
        shadowOf(history).populateItems();
        assertEquals("01062345678", text(history.getChildAt(0), R.id.history_num));
    }

    @Test
    public void adCarouselRestsWhilePausedAndTurnsAgainOnResume() throws Exception {
        MainActivity main = openMain();
        ViewPager ads = page(main, 4).getView().findViewById(R.id.viewpager);
        // The ad pager gets its adapter only after the ads load, so the test waits for it before
        // reading positions.
        assertTrue(TestSupport.idle(() -> ads.getAdapter() != null, 5000));
        int shown = ads.getCurrentItem();
        // One TIME period while resumed must advance the carousel.
        TestSupport.idleFor(DialerFragment.TIME);
        assertTrue(shown != ads.getCurrentItem());
        mainScreen.pause();
        shown = ads.getCurrentItem();
        // Three periods while paused must leave the carousel where it stopped.
        TestSupport.idleFor(3 * DialerFragment.TIME);
        assertEquals(shown, ads.getCurrentItem());
        mainScreen.resume();
        TestSupport.idleFor(DialerFragment.TIME);
        assertTrue(shown != ads.getCurrentItem());
    }

    /** Chooses a way on the call settings screen, then types 139 on the keypad and presses call. */
    private void dialAfterChoosing(View dialer, int choice) {
        // The call settings screen is started fresh on each call; the setting it stores decides
        // how the dialer places the next call.
        CallSetActivity set = TestSupport.start(CallSetActivity.class);
        set.findViewById(choice).performClick();
        // The three choices are exclusive: only the clicked box may be checked.
        for (int box : new int[]{R.id.checked_1, R.id.checked_2, R.id.checked_3}) {
            assertEquals(box == choice, ((CheckBox) set.findViewById(box)).isChecked());
        }
        // The long click clears any digits left from an earlier dial before 139 is typed.
        dialer.findViewById(R.id.dialerText).performLongClick();
        for (int key : new int[]{R.id.Digit1, R.id.Digit3, R.id.Digit9}) {
            dialer.findViewById(key).performClick();
        }
        dialer.findViewById(R.id.dialer_call).performClick();
    }

    @Test
    public void keypadDialsTheWayTheCallSettingSays() throws Exception {
        MainActivity main = openMain();
        View dialer = page(main, 4).getView();
        ListView history = dialer.findViewById(R.id.historyList);
        // Baseline count of server calls, so the later checks measure only the calls this test
        // adds.
        int calls = DialerRoutes.calls(TestSupport.SEED_PHONE).size();

        dialAfterChoosing(dialer, R.id.checked_2);
        // Choice 2 hands the number to the system dialer as ACTION_CALL tel:139 and sends nothing
        // to the server.
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, direct.getAction());
        assertEquals(Uri.parse("tel:139"), direct.getData());
        assertEquals(calls, DialerRoutes.calls(TestSupport.SEED_PHONE).size());
        // Every call to 139 is gathered into one history row, so progress is read from that row's
        // count.
        assertTrue(TestSupport.idle(() -> timesCalled(history) == 1, 5000));

        dialAfterChoosing(dialer, R.id.checked_3);
        // Choice 3 asks the user each time. The list's item 0 is the callback way.
        ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        assertEquals("回拨", ((TextView) ways.getAdapter().getView(0, null, ways).findViewById(R.id.popup_text)).getText().toString());
        // Item 1 dials directly, which starts another ACTION_CALL intent.
        ways.performItemClick(null, 1, 1);
        assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
        dialAfterChoosing(dialer, R.id.checked_3);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).performItemClick(null, 0, 0);
        outcall("139").findViewById(R.id.outcall_hangup).performClick();
        assertTrue(TestSupport.idle(() -> timesCalled(history) == 3, 5000));

        // Choice 1 places the callback straight away with no prompt.
        dialAfterChoosing(dialer, R.id.checked_1);
        outcall("139");
        // Only the two callbacks reached the server; the two direct dials did not.
        assertEquals(calls + 2, DialerRoutes.calls(TestSupport.SEED_PHONE).size());
        assertTrue(TestSupport.idle(() -> timesCalled(history) == 4, 5000));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static int timesCalled(ListView history) {
        // Returns the count stored on the single history row, or 0 while the list is empty or
        // holds more than one row.
        return history.getAdapter().getCount() == 1 ? ((ContactBean) history.getAdapter().getItem(0)).count : 0;
    }

    private BalanceActivity balance() throws Exception {
        BalanceActivity screen = TestSupport.start(BalanceActivity.class);
        // The balance text gets its currency suffix only once the server's answer is shown, so
        // this waits for loaded data.
        assertTrue(TestSupport.idle(() -> text(screen.getWindow().getDecorView(), R.id.balance_money).endsWith("元"), 5000));
        return screen;
    }

    private static double money(Activity a) {
        String s = text(a.getWindow().getDecorView(), R.id.balance_money);
        // Drops the last character, the currency suffix, and parses the rest; for example "12.50"
        // plus the suffix gives 12.5.
        return Double.parseDouble(s.substring(0, s.length() - 1));
    }

    @Test
    public void balanceAndPagedCallRecords() throws Exception {
        BalanceActivity screen = balance();
        View v = screen.getWindow().getDecorView();
        assertEquals(TestSupport.SEED_PHONE, text(v, R.id.tv_info_account));
        assertEquals("2027-01-01", text(v, R.id.balance_date));
        assertEquals("2.50元", text(v, R.id.balance_gold));
        assertEquals("包月100分钟", text(v, R.id.tv_info_pack));
        assertEquals("2027-01-01", text(v, R.id.tv_info_date));

        // Eleven more calls than the server already holds. Eleven is one more than the first page
        // of ten records, so a second page must load.
        int all = DialerRoutes.calls(TestSupport.SEED_PHONE).size() + 11;
        for (int i = 0; i < 11; i++) {
            // Each callback uses an empty name and numbers 13911112000 through 13911112010.
            new CallManager(screen).DialBack("", "1391111" + (2000 + i));
        }
        assertTrue(TestSupport.idle(() -> DialerRoutes.calls(TestSupport.SEED_PHONE).size() == all, 10000));
        assertEquals("话单查询", text(v, R.id.pay_money));
        v.findViewById(R.id.pay_money).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallRecordActivity.class.getName(), next.getComponent().getClassName());
        CallRecordActivity records = TestSupport.start(CallRecordActivity.class, next);
        ListView list = records.findViewById(R.id.list_view);
        // The records screen first shows exactly ten rows.
        assertTrue(TestSupport.idle(() -> list.getAdapter().getCount() == 10, 5000));
        // Each poll selects the last row, which should load the next page, until all records are
        // listed.
        assertTrue(TestSupport.idle(() -> {
            list.setSelection(list.getAdapter().getCount() - 1);
            TestSupport.idleFor(50);
            return list.getAdapter().getCount() == all;
        }, 5000));
        list.setSelection(0);
        TestSupport.idleFor(50);
        // The first row must show the number at index 0 of the server's call list.
        assertEquals(lastCalled(), text(list.getChildAt(0), R.id.tx_phone_num));
    }

    @Test
    public void rechargeRefusesEmptyFieldsAndUnpaidCards() throws Exception {
        // The balance is read before the recharge, so the checks can compare against it.
        double before = money(balance());
        RechargeActivity screen = TestSupport.start(RechargeActivity.class);
        View v = screen.getWindow().getDecorView();
        assertEquals(TestSupport.SEED_PHONE, text(v, R.id.recharge_phone));
        v.findViewById(R.id.recharge_commit).performClick();
        assertEquals("请输入充值卡号", TestSupport.lastToast());
        ((EditText) v.findViewById(R.id.recharge_num)).setText("880000000001");
        v.findViewById(R.id.recharge_commit).performClick();
        assertEquals("请输入充值卡密码", TestSupport.lastToast());
        ((EditText) v.findViewById(R.id.recharge_pwd)).setText("135790");
        v.findViewById(R.id.recharge_commit).performClick();
        // With DialerRoutes.paid false, a full card number and password still fail because payment
        // is not complete.
        assertTrue(TestSupport.idle(() -> "支付未完成，充值失败".equals(TestSupport.lastToast()), 5000));
        // A failed recharge must leave the balance unchanged, compared within 0.001.
        assertEquals(before, money(balance()), 0.001);

        // paid is a static flag on the stub server, so it is reset in finally to keep it from
        // leaking into other tests.
        DialerRoutes.paid = true;
        try {
            v.findViewById(R.id.recharge_commit).performClick();
            assertTrue(TestSupport.idle(() -> "充值成功，到账50.00元".equals(TestSupport.lastToast()), 5000));
        } finally {
            DialerRoutes.paid = false;
        }
        // A successful recharge clears the card number field.
        assertEquals("", text(v, R.id.recharge_num));
        assertEquals(before + 50, money(balance()), 0.001);
    }

    @Test
    public void networkStateAndSettings() {
        NetWorkActivity screen = TestSupport.start(NetWorkActivity.class);
        View v = screen.getWindow().getDecorView();
        assertEquals("网络设置", text(v, R.id.main_title));
        assertEquals("网络已连接", text(v, R.id.tx_state));
        v.findViewById(R.id.network_set).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new activity is built because the state text is shown as the screen starts.
        screen = Robolectric.buildActivity(NetWorkActivity.class).setup().get();
        assertEquals("当前网络不可用，请检查网络设置", text(screen.getWindow().getDecorView(), R.id.tx_state));
    }

    @Test
    public void syncServiceReloadsContactsAndHistoryAndStops() throws Exception {
        // The ContactDB singleton is loaded before any provider is registered, so it must start
        // with no contacts and find nothing for 139.
        ContactDB.Instance().setContext(app);
        ContactDB.Instance().setContact();
        assertEquals(0, ((List<?>) ContactDB.Instance().getAllOb()[2]).size());
        assertTrue(ContactDB.Instance().searchList("139").isEmpty());

        Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
        // One stored call log entry, so the sync also has history to reload.
        new CallsLogDB(app).addCallLog("王五", "13600008888", System.currentTimeMillis());
        ContacterSyncService service = runSync(new Intent(app, ContacterSyncService.class));
        // The service must stop itself once the reload is done.
        assertTrue(shadowOf(service).isStoppedBySelf());
        Object[] all = ContactDB.Instance().getAllOb();
        assertEquals(9, ((List<?>) all[2]).size());
        // Section letters appear in sort order, one per letter used, with "#" first for the
        // digit-led sort key.
        assertEquals("[#, A, B, C, D, F, L, W, Z]", all[0].toString());
        // "9264" is WANG typed on phone keypad digits, so keypad search matches on sort key
        // letters.
        assertEquals("王五", ContactDB.Instance().searchList("9264").get(0).name);
        assertEquals(1, CallsLogUtils.instance().getCallsLogs().size());
        // After the reload, the call log entry has a contact number filled in.
        assertNotNull(CallsLogUtils.instance().getCallsLogs().get(0).contactNumber);
    }
}
