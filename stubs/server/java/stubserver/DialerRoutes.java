package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend: the call-back switch (Voip/call checks the caller and the called
 * number, answers and remembers the call; Voip/callLog pages those calls; Voip/callbackNum lists the
 * numbers the switch rings from), the call account (User/getUser: balance, valid date, gold,
 * package) and billing (Pay/recharge, Pay/payLog). There is no billing here: Pay/recharge answers
 * unpaid unless a test sets {@link #paid}; then it checks the card in data/dialer.json and credits it.
 */
public final class DialerRoutes {

    /** Billing's answer; false = every recharge is unpaid. Only tests set it. */
    public static volatile boolean paid = false;

    private static final Object LOCK = new Object();
    /** caller phone -> calls, newest last. */
    private static final Map<String, List<JsonObject>> CALLS = new HashMap<>();
    /** phone -> recharges, newest last. */
    private static final Map<String, List<JsonObject>> PAYS = new HashMap<>();

    private DialerRoutes() {
    }

    static void register() {
        StubServer.route("Voip/call", DialerRoutes::call);
        StubServer.route("Voip/callLog", DialerRoutes::callLog);
        StubServer.route("Voip/callbackNum", r -> Json.ok(data().getAsJsonObject("switch").get("callback_numbers")));
        StubServer.route("User/getUser", DialerRoutes::getUser);
        StubServer.route("Pay/recharge", DialerRoutes::recharge);
        StubServer.route("Pay/payLog", DialerRoutes::payLog);
    }

    static JsonObject data() {
        return Store.load("dialer.json").getAsJsonObject();
    }

    /** The call account of a registered phone (created empty on first use), or null. */
    static JsonObject account(String phone) {
        if (Users.find(phone) == null) {
            return null;
        }
        JsonObject accounts = data().getAsJsonObject("accounts");
        if (!accounts.has(phone)) {
            JsonObject a = new JsonObject();
            a.addProperty("balance", "0.00");
            a.addProperty("valid_date", "");
            a.addProperty("gold", "0.00");
            accounts.add(phone, a);
        }
        return accounts.getAsJsonObject(phone);
    }

    /** The calls made by phone, newest first. */
    public static List<JsonObject> calls(String phone) {
        synchronized (LOCK) {
            List<JsonObject> list = new ArrayList<>(CALLS.getOrDefault(phone, new ArrayList<>()));
            java.util.Collections.reverse(list);
            return list;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static Object call(Req r) {
        String caller = r.get("caller", "");
        String called = r.get("called", "");
        synchronized (LOCK) {
            JsonObject account = account(caller);
            if (account == null || !caller.equals(r.phone())) {
                return Json.fail("主叫号码未注册");
            }
            if (!called.matches("\\+?\\d{3,20}")) {
                return Json.fail("被叫号码不正确");
            }
            if (called.equals(caller)) {
                return Json.fail("不能呼叫本机号码");
            }
            if (new BigDecimal(account.get("balance").getAsString()).signum() <= 0 && !account.has("package")) {
                return Json.fail("余额不足，请先充值");
            }
            JsonArray from = data().getAsJsonObject("switch").getAsJsonArray("callback_numbers");
            List<JsonObject> list = CALLS.computeIfAbsent(caller, k -> new ArrayList<>());
            JsonObject c = new JsonObject();
            c.addProperty("id", list.size() + 1);
            c.addProperty("caller", caller);
            c.addProperty("called", called);
            c.addProperty("callback", from.get(list.size() % from.size()).getAsString());
            c.addProperty("call_time", now());
            c.addProperty("state", "已回拨");
            list.add(c);
            StubServer.log("switch: call back " + caller + " from " + c.get("callback").getAsString() + ", then bridge to " + called);
            JsonObject data = new JsonObject();
            data.addProperty("callback", c.get("callback").getAsString());
            return Json.ok(data, "回拨成功，请接听来电（" + c.get("callback").getAsString() + "）");
        }
    }

    static Object callLog(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        String num = r.get("num", "");
        int size = num.matches("\\d+") ? Integer.parseInt(num) : 10;
        return Json.ok(Json.page(calls(r.phone()), r.getInt("p", 1), size));
    }

    static Object getUser(Req r) {
        synchronized (LOCK) {
            JsonObject account = account(r.phone());
            if (account == null) {
                return Json.fail("用户不存在");
            }
            return Json.ok(account.deepCopy());
        }
    }

    static Object recharge(Req r) {
        String to = r.get("to", "");
        String cardnum = r.get("cardnum", "");
        String cardpwd = r.get("cardpwd", "");
        if (cardnum.isEmpty() || cardpwd.isEmpty()) {
            return Json.fail("请输入充值卡号和密码");
        }
        synchronized (LOCK) {
            JsonObject account = account(to);
            if (account == null) {
                return Json.fail("充值号码未注册");
            }
            if (!paid) {
                return Json.fail("支付未完成，充值失败");
            }
            for (JsonElement e : data().getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject();
                if (card.get("cardnum").getAsString().equals(cardnum) && card.get("cardpwd").getAsString().equals(cardpwd)) {
                    if (card.has("used")) {
                        return Json.fail("该充值卡已使用");
                    }
                    card.addProperty("used", to);
                    BigDecimal balance = new BigDecimal(account.get("balance").getAsString())
                            .add(new BigDecimal(card.get("money").getAsString()));
                    account.addProperty("balance", balance.setScale(2).toPlainString());
                    JsonObject pay = new JsonObject();
                    pay.addProperty("money", card.get("money").getAsString());
                    pay.addProperty("type", "充值卡");
                    pay.addProperty("time", now());
                    PAYS.computeIfAbsent(to, k -> new ArrayList<>()).add(pay);
                    JsonObject data = new JsonObject();
                    data.addProperty("balance", account.get("balance").getAsString());
                    return Json.ok(data, "充值成功，到账" + card.get("money").getAsString() + "元");
                }
            }
            return Json.fail("充值卡号或密码错误");
        }
    }

    static Object payLog(Req r) {
        synchronized (LOCK) {
            if (account(r.phone()) == null) {
                return Json.fail("用户不存在");
            }
            List<JsonObject> list = new ArrayList<>(PAYS.getOrDefault(r.phone(), new ArrayList<>()));
            java.util.Collections.reverse(list);
            return Json.ok(Json.page(list, r.getInt("page", 1), r.getInt("page_size", 10)));
        }
    }
}
