/*
 * Tests order cashback claims, order deposits, the earnings screens and withdrawal against the
 * local server that setUp starts, with the seed user logged in. Small helpers read TextView text,
 * wait up to 8 s for a given toast, open the order screen in cashback or deposit mode through the
 * "isDeposit" extra, and type an order number then press search. Each order number is chosen to
 * get one kind of answer from the server: not found, claimable, closed or depositable. Several
 * steps rely on the server remembering what happened earlier in the same test, such as a claimed
 * cashback or a deposited order being refused the second time.
 */
package com.telteza;

import static com.telteza.TestSupport.idle;
import static com.telteza.TestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telteza.activity.GetMoneyActivity;
import com.telteza.activity.MainActivity;
import com.telteza.activity.Money_DetailActivity;
import com.telteza.activity.Search_My_OrderActivity;
import com.telteza.activity.Today_Money_DetailActivity;
import com.telteza.activity.WithDrawMoneyActivity;
import com.telteza.entity.UserConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import stubserver.StubServer;

/** Order cashback, deposits, earnings and withdrawal, through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.loginSeedUser(RuntimeEnvironment.getApplication());
    }

    /**
     * Two overloads read a TextView's text, one from an activity and one from any view such as a
     * list row.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Polls the most recent toast until it equals t, for at most 8000 ms, and returns false on
     * timeout so callers can assert the result.
     */
    static boolean toast(String t) throws Exception {
        return idle(() -> t.equals(lastToast()), 8000);
    }

    /**
     * The boolean extra "isDeposit" switches the order screen between claiming cashback (false)
     * and depositing the order (true).
     */
    static Search_My_OrderActivity orderScreen(boolean deposit) {
        return TestSupport.start(Search_My_OrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Search_My_OrderActivity.class).putExtra("isDeposit", deposit));
    }

    static void search(Activity a, String order) {
        ((EditText) a.findViewById(R.id.edit_view)).setText(order);
        a.findViewById(R.id.tx_search).performClick();
    }

    @Test
    public void orderLookupThenCashbackClaimedOnce() throws Exception {
        Search_My_OrderActivity s = orderScreen(false);
        // An empty order number is rejected before any request is sent, so the toast is already
        // there without waiting.
        search(s, "");
        assertEquals("请输入订单号", lastToast());
        search(s, "1234567890");
        // An unknown number is only refused once the server answers, so the toast is awaited.
        assertTrue(toast("未查询到该订单"));

        // A found order opens GetMoneyActivity and also fills the result block lin_rool on the
        // search screen with the order number.
        search(s, "2026121500001");
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity
        // call below still receives it.
        assertTrue(idle(() -> shadowOf(s).peekNextStartedActivity() != null, 8000));
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(GetMoneyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(View.VISIBLE, s.findViewById(R.id.lin_rool).getVisibility());
        assertEquals("2026121500001", text(s, R.id.tx_order_num));

        GetMoneyActivity g = TestSupport.start(GetMoneyActivity.class, detail);
        // The claim screen shows the cashback amount with two decimals, along with the goods title
        // and the claimable state.
        assertEquals("3.50", text(g, R.id.tx_monoy_num));
        assertEquals("加厚保温杯 500ml", text(g, R.id.tx_goodsTitle));
        assertEquals(g.getString(R.string.back_money), text(g, R.id.tx_state_code));
        // After a successful claim the button is disabled and its text changes to the claimed
        // string.
        g.findViewById(R.id.tx_state_code).performClick();
        assertTrue(idle(() -> !g.findViewById(R.id.tx_state_code).isEnabled(), 8000));
        assertEquals(g.getString(R.string.back_money_get), text(g, R.id.tx_state_code));

        // A second claim screen opened with the same intent is refused by the server, because the
        // first claim is remembered.
        GetMoneyActivity again = TestSupport.start(GetMoneyActivity.class, detail);
        again.findViewById(R.id.tx_state_code).performClick();
        assertTrue(toast("该订单返现已领取"));
    }

    @Test
    public void orderScreenClaimsFromItsResultAndExplainsClosedOrders() throws Exception {
        Search_My_OrderActivity s = orderScreen(false);
        // This order is claimed straight from the search result block instead of through the
        // detail screen.
        search(s, "2026121500002");
        assertTrue(idle(() -> s.findViewById(R.id.lin_rool).getVisibility() == View.VISIBLE, 8000));
        s.findViewById(R.id.back_money).performClick();
        assertTrue(idle(() -> !s.findViewById(R.id.back_money).isEnabled(), 8000));
        assertEquals(s.getString(R.string.back_money_get), text(s, R.id.back_money));

        // This order leads to a dialog that explains the order cannot take part, using the
        // the_act_not_start string.
        search(s, "2026121600004");
        assertTrue(idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 8000));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(s.getString(R.string.the_act_not_start), text(d.findViewById(R.id.dialog_text_about).getRootView(), R.id.dialog_text_about));
    }

    @Test
    public void orderDepositedOnce() throws Exception {
        // In deposit mode the first search deposits the order and reports the amount added.
        // Repeating it is refused as a duplicate, and an unknown number gives the not-found toast.
        Search_My_OrderActivity s = orderScreen(true);
        search(s, "2026121700006");
        assertTrue(toast("存入成功，存款增加299.00元"));
        search(s, "2026121700006");
        assertTrue(toast("该订单已存入，不能重复存入"));
        search(s, "777");
        assertTrue(toast("未查询到该订单"));

        // The "type" extra is 2 here. The deposits tab must list the new deposit with the order
        // number and the signed amount "+299.00".
        Money_DetailActivity m = TestSupport.start(Money_DetailActivity.class,
                new Intent().putExtra("type", 2));
        ListView deposits = list(m, "花赚存款");
        assertTrue(idle(() -> deposits.getAdapter().getCount() > 0, 8000));
        assertEquals("订单 2026121700006", text(deposits.getAdapter().getView(0, null, deposits), R.id.title));
        assertEquals("+299.00", text(deposits.getAdapter().getView(0, null, deposits), R.id.num));
        // After clicking detail_four and then detail_three, the accumulated-earnings tab must load
        // rows as well.
        m.findViewById(R.id.detail_four).performClick();
        m.findViewById(R.id.detail_three).performClick();
        assertTrue(idle(() -> list(m, "累计收益").getAdapter().getCount() > 0, 8000));
    }

    /**
     * Finds the list inside the tab page whose title matches, waiting for the page as tab() does.
     */
    static ListView list(Money_DetailActivity m, String tabTitle) throws Exception {
        return (ListView) tab(m, tabTitle).findViewById(R.id.list_view);
    }

    /** The page of the tab whose title reads tabTitle. */
    static View tab(Money_DetailActivity m, String tabTitle) throws Exception {
        // A one-element array lets the lambda hand back the view it finds.
        View[] found = new View[1];
        // Checks every fragment for up to 3 s, skipping null entries and fragments without a view;
        // if several titles match, the last one wins. The result of idle is ignored, so null comes
        // back when no page matched in time.
        idle(() -> {
            for (Fragment f : m.getSupportFragmentManager().getFragments()) {
                View v = f == null ? null : f.getView();
                if (v != null && tabTitle.equals(text(v, R.id.tx_title))) {
                    found[0] = v;
                }
            }
            return found[0] != null;
        }, 3000);
        return found[0];
    }

    @Test
    public void earningsTabsAndWithdrawal() throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class);
        // The More tab loads the account totals, and the total deposit leaving "0.00" shows that
        // the data has arrived.
        main.findViewById(R.id.menu_bottom_4).performClick();
        assertTrue(idle(() -> !"0.00".equals(text(main, R.id.tx_all_deposit)), 8000));
        // Today's and the total interest are read as shown here, so they can be compared with the
        // values the next screens show.
        String today = text(main, R.id.tx_today_interest);
        String all = text(main, R.id.tx_all_lx);
        idle(() -> false, 1500); // the interest log for the bundle arrives after the deposit block
        // The click can queue other activity starts ahead of the one wanted, so intents are taken
        // until one targets Today_Money_DetailActivity, or until none are left.
        main.findViewById(R.id.lin_today).performClick();
        Intent todayIntent = shadowOf(main).getNextStartedActivity();
        while (todayIntent != null && !Today_Money_DetailActivity.class.getName().equals(todayIntent.getComponent().getClassName())) {
            todayIntent = shadowOf(main).getNextStartedActivity();
        }
        Today_Money_DetailActivity t = TestSupport.start(Today_Money_DetailActivity.class, todayIntent);
        assertEquals(today, text(t, R.id.tx_interest_today));
        assertEquals(all, text(t, R.id.tx_all_num));
        assertTrue(text(t, R.id.tx_interest_yestoday).length() > 0);

        t.findViewById(R.id.tx_more_detail).performClick();
        Intent detail = shadowOf(t).getNextStartedActivity();
        // The more-details link opens the money details with "type" 1.
        assertEquals(1, detail.getIntExtra("type", 0));
        Money_DetailActivity m = TestSupport.start(Money_DetailActivity.class, detail);
        ListView interest = list(m, "可提现利息");
        ListView earned = list(m, "累计收益");
        ListView deposits = list(m, "花赚存款");
        // The interest tab must hold at least 11 rows, and the other two tabs at least one row
        // each.
        assertTrue(idle(() -> interest.getAdapter().getCount() >= 11 && earned.getAdapter().getCount() > 0
                && deposits.getAdapter().getCount() > 0, 8000));
        // The first interest row is today's interest with a plus sign, and the earned tab's header
        // shows the same total as the More page.
        assertEquals("+" + today, text(interest.getAdapter().getView(0, null, interest), R.id.num));
        assertEquals(all, text(tab(m, "累计收益"), R.id.money_num));
        m.findViewById(R.id.detail_four).performClick();
        ListView withdrawals = list(m, "提现记录");
        assertTrue(idle(() -> withdrawals.getAdapter().getCount() > 0, 8000));

        tab(m, "可提现利息").findViewById(R.id.tx_cash).performClick();
        Intent wIntent = shadowOf(m).getNextStartedActivity();
        assertEquals(WithDrawMoneyActivity.class.getName(), wIntent.getComponent().getClassName());
        WithDrawMoneyActivity w = TestSupport.start(WithDrawMoneyActivity.class, wIntent);
        assertTrue(idle(() -> text(w, R.id.tx_number).length() > 0, 8000));
        // BigDecimal keeps the amounts exact, so adding and subtracting 1 gives no rounding drift.
        BigDecimal available = new BigDecimal(text(w, R.id.tx_number));
        EditText et = (EditText) w.findViewById(R.id.et);
        // One more than the available amount is refused, and so is 0. Both checks happen locally,
        // so the toasts can be read right away.
        et.setText(available.add(BigDecimal.ONE).toPlainString());
        w.findViewById(R.id.btn_commit).performClick();
        assertEquals("可提现金额不足", lastToast());
        et.setText("0");
        w.findViewById(R.id.btn_commit).performClick();
        assertEquals("提现金额必须大于0", lastToast());

        // A valid amount of 1.00 is still refused until a payout account is bound.
        et.setText("1.00");
        w.findViewById(R.id.btn_commit).performClick();
        assertEquals("请先绑定支付宝账号", lastToast());
        // The binding dialog takes an account and a name. Once the server confirms, the label
        // shows the bound account.
        w.findViewById(R.id.tx_zfb).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_account)).setText("pay@example.com");
        ((EditText) d.findViewById(R.id.edit_name)).setText("张三");
        d.findViewById(R.id.tx_post).performClick();
        assertTrue(toast("账号设置成功"));
        assertEquals("支付宝：pay@example.com", text(w, R.id.tx_zfb));

        w.findViewById(R.id.btn_commit).performClick();
        assertTrue(toast("提现申请已提交"));
        // The shown available amount must drop by exactly 1, so 5.30 would become 4.30.
        assertTrue(idle(() -> available.subtract(BigDecimal.ONE).compareTo(new BigDecimal(text(w, R.id.tx_number))) == 0, 8000));

        // Opened again with "type" 3, the withdrawals tab holds at least two rows. The newest row
        // shows -1.00 with the under-review state and a non-empty time.
        Money_DetailActivity again = TestSupport.start(Money_DetailActivity.class, new Intent().putExtra("type", 3));
        ListView records = list(again, "提现记录");
        assertTrue(idle(() -> records.getAdapter().getCount() >= 2, 8000));
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("-1.00", text(row, R.id.num));
        assertEquals("审核中", text(row, R.id.tx_state));
        assertFalse(text(row, R.id.time).isEmpty());
    }

    /** The server no longer knows the account, so each log answers code 0, after the user has left. */
    @Test
    public void leavingTheDetailsBeforeARefusedLogArrives() throws Exception {
        UserConfig.instance().phone = "13900001234";
        // Both detail screens, one of them with "type" 3, are created and destroyed while the
        // StubServer class monitor is held.
        synchronized (StubServer.class) { // a slow server: it answers once the screens are gone
            Robolectric.buildActivity(Money_DetailActivity.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(Money_DetailActivity.class, new Intent().putExtra("type", 3)).setup()
                    .pause().stop().destroy();
        }
        // The 2 s wait lets the refused answers be delivered after both screens are destroyed; the
        // test passes if nothing throws meanwhile.
        idle(() -> false, 2000);
    }
}
