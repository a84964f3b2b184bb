/*
 * Calls AppActionImpl request methods one after another against the local test server, with the
 * seed user logged in. Each call goes through ok, which supplies a success listener and an error
 * listener, waits for whichever answers first, and requires code 1 in the JSON reply. Several
 * steps depend on server state left by earlier ones in the same test: the push token, the payout
 * account, a recharge and a claimed coupon are each written and then read back.
 */
package com.telteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Response;
import com.telteza.net.AppActionImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import stubserver.DialerRoutes;
import stubserver.Store;
import stubserver.Users;

/** The AppActionImpl calls no screen makes today, each answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppActionCallsTest {
    private static final String PHONE = TestSupport.SEED_PHONE;

    private AppActionImpl app;

    /**
     * Matches the two-listener tail of the AppActionImpl methods. A method reference with only
     * those two parameters, or a lambda that fixes the leading arguments, can therefore be passed
     * to ok.
     */
    private interface Call {
        void run(Response.Listener<JSONObject> ok, Response.ErrorListener error);
    }

    @Before
    public void setUp() {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.loginSeedUser(context);
        app = new AppActionImpl(context);
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.stop(app);
    }

    private static JSONObject ok(Call call) throws Exception {
        // Single-element arrays let the listener lambdas, which may only capture effectively final
        // locals, hand back the reply or the error.
        JSONObject[] answer = new JSONObject[1];
        String[] error = new String[1];
        call.run(r -> answer[0] = r, e -> error[0] = String.valueOf(e));
        // Waits up to 15 s for either listener; an error is turned into its string so that the
        // assertion can show it.
        assertTrue(TestSupport.idle(() -> answer[0] != null || error[0] != null, 15000));
        assertNull(error[0]);
        // The reply itself is the failure message, so a code other than 1 prints the whole
        // response.
        assertEquals(answer[0].toString(), 1, answer[0].getInt("code"));
        return answer[0];
    }

    @Test
    public void everyUnusedCallIsAnsweredFromTheServersDataAndState() throws Exception {
        assertTrue(ok(app::GetFoundUrl).getJSONObject("data").getString("url").startsWith("http://"));
        assertEquals("02566880001", ok(app::GetBackNum).getJSONArray("data").getString(0));
        // The expected counts come from the server's own data file, so the test follows edits to
        // it. goods.size() is the expected total, and the number of goods with isTmall "1" is used
        // for the tm filter later.
        JsonArray goods = Store.load("taobao.json").getAsJsonObject().getAsJsonArray("goods");
        int tmallCount = 0;
        for (JsonElement g : goods) {
            tmallCount += "1".equals(g.getAsJsonObject().get("isTmall").getAsString()) ? 1 : 0;
        }
        assertEquals(String.valueOf(goods.size()), ok(app::getGoodsNum).getJSONObject("data").getString("num"));
        JSONObject lottery = ok(app::GetChouJiangLink).getJSONObject("data");
        assertEquals(PHONE, lottery.getString("phone"));
        assertTrue(lottery.getString("url").startsWith("http://"));

        JSONArray news = ok(app::getNewsFromServer).getJSONArray("data");
        assertTrue(news.length() >= 2);
        // News must come back newest first by time.
        assertTrue(news.getJSONObject(0).getLong("time") >= news.getJSONObject(1).getLong("time"));

        // The token is checked in the server's user record rather than in the reply.
        ok((s, e) -> app.postToken("push-token-42", s, e));
        assertEquals("push-token-42", Users.find(PHONE).get("token").getAsString());

        JSONObject user = ok(app::getUserInfo).getJSONObject("data");
        assertEquals(PHONE, user.getString("phone"));
        assertEquals("测试用户", user.getString("nickname"));
        assertEquals(2, user.getInt("lower_num"));
        // Page 1 is fetched for the first two downline levels, and each level returns a different
        // first user.
        assertEquals("13900139001", ok((s, e) -> app.getUserLower(1, 1, s, e)).getJSONArray("data").getJSONObject(0).getString("phone"));
        assertEquals("13900139002", ok((s, e) -> app.getUserLower(2, 1, s, e)).getJSONArray("data").getJSONObject(0).getString("phone"));
        assertTrue(ok(app::getCZShare).getJSONObject("data").getString("url").contains(PHONE));

        JSONArray toUsers = ok(app::getLastToUser).getJSONArray("data");
        assertTrue(toUsers.length() >= 1);
        // Recipient phones come back masked, keeping only the first three and last four digits.
        assertEquals("138****8000", toUsers.getJSONObject(0).getString("phone"));
        assertEquals("7.3", ok(app::getDepositSetting).getJSONObject("data").getString("rate"));
        ok((s, e) -> app.setAccount("1", "pay@example.com", "张三", s, e));
        JSONObject deposit = ok(app::getUserDeposit).getJSONObject("data");
        assertEquals("pay@example.com", deposit.getString("account"));
        assertEquals("张三", deposit.getString("account_name"));

        // The paid switch makes the server accept the recharge; it is switched off in finally so
        // later steps and tests start without it.
        DialerRoutes.paid = true;
        try {
            ok((s, e) -> app.AccountRecharge(PHONE, "880000000002", "246801", "", "1", s, e));
        } finally {
            DialerRoutes.paid = false;
        }
        // The recharge just made must show up as the first order.
        assertEquals("100.00", ok((s, e) -> app.GetCZorder(1, 10, s, e)).getJSONArray("data").getJSONObject(0).getString("money"));

        ok((s, e) -> app.GetTBCoupon("1003", s, e));
        assertEquals("1003", ok((s, e) -> app.GetMyTbQuan(1, 10, s, e)).getJSONArray("data").getJSONObject(0).getString("gid"));

        // Asking for one page as large as the whole catalogue with filter tm must return exactly
        // the Tmall goods and nothing else.
        JSONArray tmall = ok((s, e) -> app.GetTopCommody(1, goods.size(), "", "", "tm", s, e)).getJSONArray("data");
        assertEquals(tmallCount, tmall.length());
        for (int i = 0; i < tmall.length(); i++) {
            assertEquals("1", tmall.getJSONObject(i).getString("isTmall"));
        }
        // Category 2 with page size 3 must fill the page with goods from that category only.
        JSONArray cate = ok((s, e) -> app.GetTBListCommody("2", 1, 3, "", s, e)).getJSONArray("data");
        assertEquals(3, cate.length());
        for (int i = 0; i < cate.length(); i++) {
            assertEquals("2", cate.getJSONObject(i).getString("cate_id"));
        }

        // Keyword search must return at least two matches, and every title must contain the
        // keyword.
        JSONArray pdd = ok((s, e) -> app.GetPinDDGoods(1, 10, "纸", "", s, e)).getJSONArray("data");
        assertTrue(pdd.length() >= 2);
        for (int i = 0; i < pdd.length(); i++) {
            assertTrue(pdd.getJSONObject(i).getString("skuName").contains("纸"));
        }
        assertTrue(ok((s, e) -> app.GetPinDDGoodsDital("P5001", s, e)).getJSONObject("data").getString("dh_sm").contains("2元"));
        assertEquals("http://coupon.example/pdd/P5001",
                ok((s, e) -> app.GetPinDDGoodsquan("P5001", s, e)).getJSONObject("data").getString("url"));
    }
}
