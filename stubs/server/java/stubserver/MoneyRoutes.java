package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app's backend: order cashback (orders of data money.json by order_sn, cashback
 * claimed once into the user's balance) and the deposit account (an order deposited once, interest
 * computed per day from the deposits and the annual rate, withdrawals of interest with the balances
 * that follow, the Alipay account). Money is counted in cents; per-user state lives in memory.
 */
final class MoneyRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private MoneyRoutes() {
    }

    static void register() {
        StubServer.route("Datk/getOrderInfo", MoneyRoutes::getOrderInfo);
        StubServer.route("Datk/receiveOrderPrice", MoneyRoutes::receiveOrderPrice);
        StubServer.route("Union/getOrderUnion", MoneyRoutes::getOrderUnion);
        StubServer.route("Union/getUserInfo", MoneyRoutes::getUserInfo);
        StubServer.route("Union/getSystem", r -> Json.ok(data().get("setting")));
        StubServer.route("Union/setAccount", MoneyRoutes::setAccount);
        StubServer.route("Union/applyTx", MoneyRoutes::applyTx);
        StubServer.route("Union/getLiXiLog", MoneyRoutes::getLiXiLog);
        StubServer.route("Union/getLastCunKuanLog", MoneyRoutes::getLastCunKuanLog);
        StubServer.route("Union/getCunKuanLog", MoneyRoutes::getCunKuanLog);
        StubServer.route("Union/getShenQinLog", MoneyRoutes::getShenQinLog);
        StubServer.route("Union/getLastToUser", MoneyRoutes::getLastToUser);
    }

    static JsonObject data() {
        return Store.load("money.json").getAsJsonObject();
    }

    static JsonObject order(String sn) {
        for (JsonElement e : data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_sn").getAsString().equals(sn)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The money state of a registered user (made on first use; seeded "days_ago" become times). */
    static synchronized JsonObject account(String phone) {
        JsonObject users = data().getAsJsonObject("users");
        JsonObject a = users.getAsJsonObject(phone);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("balance", "0.00");
            a.addProperty("account", "");
            a.addProperty("account_name", "");
            a.add("deposits", new JsonArray());
            a.add("withdrawals", new JsonArray());
            users.add(phone, a);
        }
        for (String list : new String[]{"deposits", "withdrawals"}) {
            for (JsonElement e : a.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("days_ago")) {
                    o.addProperty("create_time", LocalDateTime.now().minusDays(o.remove("days_ago").getAsLong()).format(TIME));
                }
            }
        }
        return a;
    }

    static long cents(String money) {
        return new BigDecimal(money.trim()).movePointRight(2).longValueExact();
    }

    static String yuan(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    static LocalDate day(JsonObject o) {
        return LocalDate.parse(o.get("create_time").getAsString().substring(0, 10), DAY);
    }

    /** Interest a deposit earns each day it is held: principal x annual rate / 365, in cents. */
    static long daily(JsonObject deposit) {
        double rate = Double.parseDouble(data().getAsJsonObject("setting").get("rate").getAsString());
        return Math.round(cents(deposit.get("money").getAsString()) * rate / 100.0 / 365.0);
    }

    /** Days held up to today, the deposit day included. */
    static long daysHeld(JsonObject deposit) {
        return Math.max(0, ChronoUnit.DAYS.between(day(deposit), LocalDate.now()) + 1);
    }

    static long sum(JsonArray list, String key) {
        long s = 0;
        for (JsonElement e : list) {
            s += cents(e.getAsJsonObject().get(key).getAsString());
        }
        return s;
    }

    static long allInterest(JsonObject a) {
        long s = 0;
        for (JsonElement e : a.getAsJsonArray("deposits")) {
            s += daily(e.getAsJsonObject()) * daysHeld(e.getAsJsonObject());
        }
        return s;
    }

    static long interestOn(JsonObject a, LocalDate d) {
        long s = 0;
        for (JsonElement e : a.getAsJsonArray("deposits")) {
            if (!day(e.getAsJsonObject()).isAfter(d)) {
                s += daily(e.getAsJsonObject());
            }
        }
        return s;
    }

    static long principalOn(JsonObject a, LocalDate d) {
        long s = 0;
        for (JsonElement e : a.getAsJsonArray("deposits")) {
            if (!day(e.getAsJsonObject()).isAfter(d)) {
                s += cents(e.getAsJsonObject().get("money").getAsString());
            }
        }
        return s;
    }

    static long available(JsonObject a) {
        return allInterest(a) - sum(a.getAsJsonArray("withdrawals"), "price");
    }

    /** Newest first. */
    static List<JsonObject> newest(JsonArray list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) {
            out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject list(List<JsonObject> all, Req r) {
        return Json.ok(Json.page(all, r.getInt("page", 1), r.getInt("page_size", 20)), all.isEmpty() ? "暂无记录" : "成功");
    }

    static Object getOrderInfo(Req r) {
        String sn = r.get("order_sn", "").trim();
        if (sn.isEmpty()) {
            return Json.fail("请输入订单号");
        }
        JsonObject o = order(sn);
        return o == null ? Json.fail("未查询到该订单") : Json.ok(o);
    }

    static synchronized Object receiveOrderPrice(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        JsonObject o = order(r.get("order_sn", "").trim());
        if (o == null) {
            return Json.fail("未查询到该订单");
        }
        if (!"1".equals(o.get("sdfl").getAsString())) {
            return Json.fail("该订单未参与返现活动");
        }
        if (!"1".equals(o.get("jies").getAsString())) {
            return Json.fail("订单未结算，暂不可领取");
        }
        if ("0".equals(o.get("sd").getAsString())) {
            return Json.fail("该订单返现已领取");
        }
        JsonObject a = account(r.phone());
        long balance = cents(a.get("balance").getAsString()) + cents(o.get("sd_price").getAsString());
        a.addProperty("balance", yuan(balance));
        o.addProperty("sd", "0");
        o.addProperty("claimed_by", r.phone());
        JsonObject data = new JsonObject();
        data.addProperty("balance", yuan(balance));
        return Json.ok(data, "领取成功，返现" + o.get("sd_price").getAsString() + "元已存入余额");
    }

    static synchronized Object getOrderUnion(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        JsonObject o = order(r.get("order_sn", "").trim());
        if (o == null) {
            return Json.fail("未查询到该订单");
        }
        if (o.has("deposited_by")) {
            return Json.fail("该订单已存入，不能重复存入");
        }
        JsonObject d = new JsonObject();
        d.addProperty("order_sn", o.get("order_sn").getAsString());
        d.addProperty("money", o.get("pay_price").getAsString());
        d.addProperty("create_time", LocalDateTime.now().format(TIME));
        account(r.phone()).getAsJsonArray("deposits").add(d);
        o.addProperty("deposited_by", r.phone());
        return Json.ok(d, "存入成功，存款增加" + o.get("pay_price").getAsString() + "元");
    }

    static Object getUserInfo(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        JsonObject a = account(r.phone());
        LocalDate today = LocalDate.now();
        JsonObject data = new JsonObject();
        data.addProperty("deposit", yuan(sum(a.getAsJsonArray("deposits"), "money")));
        data.addProperty("all_interest", yuan(allInterest(a)));
        data.addProperty("k_interest", yuan(available(a)));
        data.addProperty("y_interest", yuan(sum(a.getAsJsonArray("withdrawals"), "price")));
        data.addProperty("today_interest", yuan(interestOn(a, today)));
        data.addProperty("yesterday_interest", yuan(interestOn(a, today.minusDays(1))));
        data.addProperty("balance", a.get("balance").getAsString());
        data.addProperty("account", a.get("account").getAsString());
        data.addProperty("account_name", a.get("account_name").getAsString());
        return Json.ok(data);
    }

    static Object setAccount(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        String account = r.get("account", "").trim();
        String name = r.get("user", "").trim();
        if (account.isEmpty() || name.isEmpty()) {
            return Json.fail("请输入支付宝账号和姓名");
        }
        JsonObject a = account(r.phone());
        a.addProperty("account", account);
        a.addProperty("account_name", name);
        a.addProperty("account_type", r.get("type", "1"));
        return Json.ok(new JsonObject(), "账号设置成功");
    }

    static synchronized Object applyTx(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        JsonObject a = account(r.phone());
        long price;
        try {
            price = cents(r.get("price", ""));
        } catch (RuntimeException e) {
            return Json.fail("提现金额不正确");
        }
        if (price <= 0) {
            return Json.fail("提现金额必须大于0");
        }
        if (a.get("account").getAsString().isEmpty()) {
            return Json.fail("请先绑定支付宝账号");
        }
        if (price > available(a)) {
            return Json.fail("可提现金额不足，当前可提现" + yuan(available(a)) + "元");
        }
        JsonObject w = new JsonObject();
        w.addProperty("price", yuan(price));
        w.addProperty("state", "审核中");
        w.addProperty("create_time", LocalDateTime.now().format(TIME));
        a.getAsJsonArray("withdrawals").add(w);
        return Json.ok(w, "提现申请已提交");
    }

    /** One row a day from the first deposit to today, newest first. */
    static Object getLiXiLog(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        JsonObject a = account(r.phone());
        List<JsonObject> rows = new ArrayList<>();
        LocalDate first = null;
        for (JsonElement e : a.getAsJsonArray("deposits")) {
            LocalDate d = day(e.getAsJsonObject());
            first = first == null || d.isBefore(first) ? d : first;
        }
        for (LocalDate d = LocalDate.now(); first != null && !d.isBefore(first); d = d.minusDays(1)) {
            JsonObject row = new JsonObject();
            row.addProperty("create_time", d.format(DAY));
            row.addProperty("money", yuan(principalOn(a, d)));
            row.addProperty("interest", yuan(interestOn(a, d)));
            rows.add(row);
        }
        return list(rows, r);
    }

    /** Each deposit with the interest it has earned so far, newest first. */
    static Object getLastCunKuanLog(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : newest(account(r.phone()).getAsJsonArray("deposits"))) {
            JsonObject row = d.deepCopy();
            row.addProperty("interest", yuan(daily(d) * daysHeld(d)));
            rows.add(row);
        }
        return list(rows, r);
    }

    static Object getCunKuanLog(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        return list(newest(account(r.phone()).getAsJsonArray("deposits")), r);
    }

    static Object getShenQinLog(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        return list(newest(account(r.phone()).getAsJsonArray("withdrawals")), r);
    }

    /** The latest withdrawals of all users (phone masked), newest first, at most 10. */
    static Object getLastToUser(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        JsonObject users = data().getAsJsonObject("users");
        for (String phone : new ArrayList<>(users.keySet())) {
            for (JsonElement e : account(phone).getAsJsonArray("withdrawals")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("phone", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
                rows.add(row);
            }
        }
        rows.sort((x, y) -> y.get("create_time").getAsString().compareTo(x.get("create_time").getAsString()));
        return Json.ok(Json.page(rows, 1, 10), rows.isEmpty() ? "暂无记录" : "成功");
    }
}
