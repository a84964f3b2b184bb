/*
 * Drives the main screen, the message list and CommonActivity under Robolectric. Before every
 * test, setUp starts the local server and logs in the seed user. Each test then starts an
 * activity, clicks views and drains the main looper through the TestSupport idle helpers. It
 * checks views, toasts, dialogs, posted notifications, started intents and the dbutil message
 * store. The tab test and the thread test share shown(), and rotations() reports only banner
 * threads that did not exist in a snapshot taken before the screen was built.
 */
package com.telteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.activity.CommonActivity;
import com.telteza.activity.MainActivity;
import com.telteza.activity.MyMessageActivity;
import com.telteza.fragment.ContactFragment;
import com.telteza.fragment.DialerFragment;
import com.telteza.fragment.FoundFragment;
import com.telteza.fragment.MoreFragment;
import com.telteza.fragment.OnLineFragment;
import com.telteza.fragment.PingDD_Fragment;
import com.telteza.xiaoxi.XiaoXi;
import com.telteza.xiaoxi.dbutil;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.Collections;
import java.util.List;

/** Bottom tabs, push messages, my messages, CommonActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Application context used by the push tests and to open the message database; setUp has
     * already logged in through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server is started before the seed user is logged in, and JUnit repeats both steps
        // before every test method.
        TestSupport.startServer();
        TestSupport.loginSeedUser(app);
    }

    /**
     * Clicks a tab, waits 100 ms, then checks that the pager moved to page and that the tab is
     * marked selected. It finds the fragment through the tag FragmentPagerAdapter gives its pages
     * and asserts that its view was created, then returns the fragment so callers can check its
     * type.
     */
    private static Fragment shown(MainActivity main, int tab, int page) {
        assertTrue(main.findViewById(tab).performClick());
        TestSupport.idleFor(100);
        ViewPager pager = main.findViewById(R.id.main_fragment);
        assertEquals(page, pager.getCurrentItem());
        assertTrue(main.findViewById(tab).isSelected());
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so page 2
        // is found as "android:switcher:" + R.id.main_fragment + ":2".
        Fragment f = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_fragment + ":" + page);
        assertNotNull(f.getView());
        return f;
    }

    @Test
    public void bottomTabsShowTheirPagesAndBackTwiceExits() {
        MainActivity main = TestSupport.start(MainActivity.class);
        // The tab ids are not in page order: menu_bottom_3 opens page 0, 5 opens page 1, 4 opens
        // page 2, 2 opens page 3 and 1 opens page 4.
        assertTrue(shown(main, R.id.menu_bottom_3, 0) instanceof FoundFragment);
        assertTrue(shown(main, R.id.menu_bottom_5, 1) instanceof OnLineFragment);
        // Selecting a new tab must clear the selected state of the previous one.
        assertFalse(main.findViewById(R.id.menu_bottom_3).isSelected());
        assertTrue(shown(main, R.id.menu_bottom_4, 2) instanceof MoreFragment);
        assertTrue(shown(main, R.id.menu_bottom_2, 3) instanceof PingDD_Fragment);
        assertTrue(shown(main, R.id.menu_bottom_1, 4) instanceof DialerFragment);
        ((ViewPager) main.findViewById(R.id.main_fragment)).setCurrentItem(5);
        TestSupport.idleFor(500);
        Fragment contacts = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_fragment + ":5");
        assertTrue(contacts instanceof ContactFragment);
        assertNotNull(contacts.getView());

        // A first back press only shows the exit hint and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", TestSupport.lastToast());
        assertFalse(main.isFinishing());
        // After waiting 2100 ms the earlier press no longer counts, so the next press is again
        // treated as a first press and does not finish the activity.
        TestSupport.idleFor(2100);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        // The third press, made right after the second, leads the app to call System.exit. This
        // manager turns that call into a SecurityException, and its empty checkPermission lets
        // every other check pass, including putting the old manager back.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } catch (SecurityException exitCalled) {
            // When the exit is reached, the status passed to it must be 0.
            assertEquals("exit 0", exitCalled.getMessage());
        } finally {
            // The previous manager is restored even if the assertion fails, so later tests run
            // without the exit trap.
            System.setSecurityManager(before);
        }
        // However the press ended, the activity must be finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushInForegroundShowsDialogAndStoresMessage() {
        MainActivity main = TestSupport.start(MainActivity.class);
        // A push arrives while MainActivity is running. The 1600 ms wait lets the app show its
        // dialog, which must carry the push's title and content.
        XGPushManager.onNotifactionArrived(new XGNotifaction(app, 7, "活动通知", "今晚八点秒杀开始"));
        TestSupport.idleFor(1600);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("活动通知", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals("今晚八点秒杀开始", ((TextView) dialog.findViewById(R.id.dialog_text_about)).getText().toString());
        // The push is also saved to the message database, and its title is the first row that
        // find() returns.
        assertEquals("活动通知", new dbutil(app).find().get(0).getTitle());
        // Confirming the dialog closes it and opens the message list.
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(MyMessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushInBackgroundPostsNotification() {
        // Robolectric's ActivityManager shadow is given a single process entry for this app marked
        // IMPORTANCE_CACHED, so the app sees itself in the background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        List<ActivityManager.RunningAppProcessInfo> processes = Collections.singletonList(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
        // The same kind of push now produces a system notification instead of a dialog, and it is
        // still stored in the database.
        XGPushManager.onNotifactionArrived(new XGNotifaction(app, 8, "到账提醒", "返利已到账"));
        TestSupport.idleFor(1600);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Exactly one notification is posted, carrying the push title and text in the standard
        // extras.
        assertEquals(1, posted.size());
        assertEquals("到账提醒", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("返利已到账", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("返利已到账", new dbutil(app).find().get(0).getContent());
    }

    @Test
    public void myMessagesNewestFirst() {
        dbutil db = new dbutil(app);
        // Times are stored as strings of seconds, and the second message has the larger value, so
        // it is the newer one.
        db.save(new XiaoXi("旧消息", "第一条", "1765900800"));
        db.save(new XiaoXi("新消息", "第二条", "1765987200"));
        MyMessageActivity screen = TestSupport.start(MyMessageActivity.class);
        assertEquals("我的消息", ((TextView) screen.findViewById(R.id.main_title)).getText().toString());
        ListView list = screen.findViewById(R.id.list_view);
        // Robolectric's ListView shadow builds the row views so that getChildAt can read them.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        // The newest message comes first: row 0 shows the second saved message, row 1 the first.
        assertEquals("新消息", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("第二条", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("旧消息", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());
        // Only a prefix of the formatted time column is compared.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.tx_time)).getText().toString().startsWith("2025-12-1"));
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void commonActivityShowsTitleAndGoesBack() {
        // Started without extras, the screen shows the contact-details title, and its back button
        // finishes it.
        CommonActivity screen = TestSupport.start(CommonActivity.class);
        assertEquals("联系人详情", ((TextView) screen.findViewById(R.id.main_title)).getText().toString());
        screen.findViewById(R.id.back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The banner threads end with their pages: the JD tab's when its view goes, the home and Pinduoduo ones when the screen closes. */
    @Test
    public void bannerThreadsEndWithTheirPages() throws Exception {
        // Live threads are recorded before the activity exists, so threads left over from earlier
        // tests are never mistaken for this screen's banner threads.
        java.util.Set<Thread> old = new java.util.HashSet<>(Thread.getAllStackTraces().keySet());
        // The activity is built through a controller so the test can later drive pause, stop and
        // destroy itself.
        org.robolectric.android.controller.ActivityController<MainActivity> screen =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        shown(main, R.id.menu_bottom_5, 1);
        // Once page 1 is shown, two new rotation threads must be running within 15 s.
        assertTrue(TestSupport.idle(() -> rotations(old).size() == 2, 15000));
        Thread jd = null;
        // The thread whose class is OnLineFragment.MyThread belongs to page 1; if there were
        // several, the last one would be kept.
        for (Thread t : rotations(old)) {
            jd = t instanceof OnLineFragment.MyThread ? t : jd;
        }
        assertNotNull(jd);
        // Moving to page 3 must start a PingDD_Fragment thread, and it removes page 1's view, so
        // page 1's thread has to end within 3 s.
        shown(main, R.id.menu_bottom_2, 3);
        assertTrue(TestSupport.idle(() -> {
            for (Thread t : rotations(old)) {
                if (t instanceof PingDD_Fragment.MyThread) {
                    return true;
                }
            }
            return false;
        }, 15000));
        jd.join(3000);
        assertFalse(jd.isAlive());
        // The threads still alive before destroy is called must each end within 3 s of it; a
        // failure names the thread's class.
        List<Thread> left = rotations(old);
        screen.pause().stop().destroy();
        for (Thread t : left) {
            t.join(3000);
            assertFalse(t.getClass().getName(), t.isAlive());
        }
    }

    /** Banner rotation threads started since old was taken and still running. */
    private static List<Thread> rotations(java.util.Set<Thread> old) {
        // Any thread whose class is simply named MyThread counts, whichever class it is nested in.
        // getAllStackTraces only lists live threads, so finished threads drop out on their own.
        List<Thread> out = new java.util.ArrayList<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!old.contains(t) && t.getClass().getSimpleName().equals("MyThread")) {
                out.add(t);
            }
        }
        return out;
    }
}
