package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: the home page's Taobao goods calls (Datk/getCate, getGoods,
 * tuijGoods, getCateGoods, getGoodsNum, getAllGoods, getDdqGoods), the own-shop ("zy") goods calls
 * (Datk/getZyGoods, getZyCate, getZyCateGoods), the daily sign-in (More/jfSignIn), the lottery link
 * (User/lottery) and the ads (Ad/getAd, getFindUrl, getIndexPic).
 * Data: data/taobao.json. Goods carry the keys of the detail answers (ID, goodsID, title, price,
 * quan_price, sales_num, isTmall, introduce, dh_sm, dh_ts, yedh, yedh_price; zy: goods_id,
 * goods_title, goods_price, ...); "img" names a picture, answered as "pic"/"goods_pic" URLs by
 * {@link #goods(String)} and {@link #zyGoods(String)}, which the detail routes may use too.
 * Lists: filtered by search word or category, sorted by order (popular, newest, sales, price1 =
 * rising, price2 = falling), paged by page/page_size; page 1 with no goods answers an empty list,
 * a later page past the end answers code 4009. Flash-sale sessions are keyed by the server's day of
 * month (no padding) and two-digit hour, e.g. "1708".
 */
public final class HomeRoutes {

    static final int NO_MORE = 4009;
    private static final Map<String, LocalDate> SIGNED = new ConcurrentHashMap<>();
    private static final Map<String, Integer> SIGN_DAYS = new ConcurrentHashMap<>();

    private HomeRoutes() {
    }

    public static void register() {
        StubServer.route("Datk/getCate", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data().getAsJsonArray("cates")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.add("id", c.get("id"));
                o.add("cate_name", c.get("cate_name"));
                o.addProperty("cate_icon", StubServer.imageUrl(c.get("icon").getAsString()));
                out.add(o);
            }
            return Json.ok(out);
        });
        StubServer.route("Datk/getGoods", r -> {
            String type = r.get("type", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : matching(r.get("search", ""))) {
                if (type.isEmpty() || g.get("isTmall").getAsString().equals("tm".equals(type) ? "1" : "0")) {
                    list.add(g);
                }
            }
            return page(sorted(list, r.get("order", "")), r);
        });
        StubServer.route("Datk/getCateGoods", r -> {
            String cate = r.get("cate_id", "");
            if (!has(data().getAsJsonArray("cates"), cate)) {
                return Json.fail("分类不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : all("goods")) {
                if (cate.equals(g.get("cate_id").getAsString())) {
                    list.add(answer(g));
                }
            }
            return page(sorted(list, r.get("order", "")), r);
        });
        StubServer.route("Datk/tuijGoods", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : data().getAsJsonArray("tuij")) {
                out.add(goods(id.getAsString()));
            }
            return Json.ok(out);
        });
        StubServer.route("Datk/getGoodsNum", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("num", String.valueOf(all("goods").size()));
            return Json.ok(o);
        });
        StubServer.route("Datk/getAllGoods", r -> allGoods(r.get("search", "")));
        StubServer.route("Datk/getDdqGoods", r -> Json.ok(ddq(LocalDateTime.now())));
        StubServer.route("Datk/getZyCate", r -> Json.ok(data().getAsJsonArray("zy_cates")));
        StubServer.route("Datk/getZyGoods", r -> {
            String search = r.get("search", "").trim();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : all("zy_goods")) {
                boolean free = num(g, "goods_price") <= 9.9;
                if ("free".equals(search) ? free
                        : search.isEmpty() || "sales".equals(search) || text(g, "goods_title").contains(lower(search))) {
                    list.add(zyAnswer(g));
                }
            }
            if ("free".equals(search)) {
                list.sort(Comparator.comparingDouble(g -> num(g, "goods_price")));
            } else if ("sales".equals(search)) {
                list.sort(Comparator.comparingDouble((JsonObject g) -> num(g, "sales_num")).reversed());
            }
            return page(list, r);
        });
        StubServer.route("Datk/getZyCateGoods", r -> {
            String cate = r.get("cate_id", "");
            if (!has(data().getAsJsonArray("zy_cates"), cate)) {
                return Json.fail("分类不存在");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : all("zy_goods")) {
                if (cate.equals(g.get("cate_id").getAsString())) {
                    list.add(zyAnswer(g));
                }
            }
            return page(list, r);
        });
        StubServer.route("More/jfSignIn", HomeRoutes::signIn);
        StubServer.route("User/lottery", r -> {
            JsonObject u = Users.require(r);
            if (u == null) {
                return Json.fail("请先登录");
            }
            JsonObject o = new JsonObject();
            o.add("url", data().get("lottery_url"));
            o.addProperty("phone", r.phone());
            o.addProperty("balance", u.has("balance") ? (int) u.get("balance").getAsDouble() : 0);
            o.add("agent_id", Store.config().get("agent_id"));
            return Json.ok(o);
        });
        StubServer.route("Ad/getAd", r -> {
            JsonObject ad = data().getAsJsonObject("ad");
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : ad.entrySet()) {
                boolean picture = e.getKey().matches("pic\\d+");
                JsonArray arr = new JsonArray();
                for (JsonElement v : e.getValue().getAsJsonArray()) {
                    arr.add(picture ? StubServer.imageUrl(v.getAsString()) : v.getAsString());
                }
                o.add(e.getKey(), arr);
            }
            return Json.ok(o);
        });
        StubServer.route("Ad/getFindUrl", r -> {
            JsonObject o = new JsonObject();
            o.add("url", data().get("find_url"));
            return Json.ok(o);
        });
        StubServer.route("Ad/getIndexPic", r -> {
            JsonObject p = data().getAsJsonObject("index_pic");
            JsonObject o = new JsonObject();
            o.addProperty("pic", StubServer.imageUrl(p.get("img").getAsString()));
            o.add("url", p.get("url"));
            return Json.ok(o);
        });
    }

    /** A Taobao goods by ID or goodsID as answered (pic and detail as URLs), or null. */
    public static JsonObject goods(String id) {
        for (JsonObject g : all("goods")) {
            if (g.get("ID").getAsString().equals(id) || g.get("goodsID").getAsString().equals(id)) {
                return answer(g);
            }
        }
        return null;
    }

    private static JsonObject answer(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("pic", StubServer.imageUrl(g.get("img").getAsString()));
        o.addProperty("detail", StubServer.imageUrl(g.get("img").getAsString() + "_detail"));
        return o;
    }

    /** An own-shop goods by goods_id as answered (goods_pic and detail as URLs), or null. */
    public static JsonObject zyGoods(String id) {
        for (JsonObject g : all("zy_goods")) {
            if (g.get("goods_id").getAsString().equals(id)) {
                return zyAnswer(g);
            }
        }
        return null;
    }

    private static JsonObject zyAnswer(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.addProperty("goods_pic", StubServer.imageUrl(g.get("img").getAsString()));
        o.addProperty("detail", StubServer.imageUrl(g.get("img").getAsString() + "_detail"));
        return o;
    }

    private static Object signIn(Req r) {
        JsonObject u = Users.require(r);
        if (u == null) {
            return Json.fail("请先登录");
        }
        LocalDate today = LocalDate.now();
        LocalDate last = SIGNED.get(r.phone());
        if (today.equals(last)) {
            return Json.fail("今天已经签到过了，明天再来吧");
        }
        int days = today.minusDays(1).equals(last) ? SIGN_DAYS.getOrDefault(r.phone(), 0) + 1 : 1;
        SIGNED.put(r.phone(), today);
        SIGN_DAYS.put(r.phone(), days);
        int points = data().get("sign_points").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("remark", "签到成功，获得" + points + "积分，已连续签到" + days + "天");
        return Json.ok(o, "签到成功");
    }

    /** Today's sessions (day of month + two-digit hour) from the current one on, with one before it and the next day's first. */
    static JsonObject ddq(LocalDateTime now) {
        List<Integer> hours = new ArrayList<>();
        data().getAsJsonArray("ddq_hours").forEach(h -> hours.add(h.getAsInt()));
        int current = 0;
        for (int i = 0; i < hours.size(); i++) {
            if (hours.get(i) <= now.getHour()) {
                current = i;
            }
        }
        List<JsonObject> goods = all("goods");
        JsonObject out = new JsonObject();
        int from = Math.max(0, current - 1);
        int to = Math.min(hours.size() - 1, from + 3);
        for (int i = from; i <= to; i++) {
            out.add(key(now.toLocalDate(), hours.get(i)), session(goods, i));
        }
        out.add(key(now.toLocalDate().plusDays(1), hours.get(0)), session(goods, hours.size()));
        return out;
    }

    private static String key(LocalDate day, int hour) {
        return day.getDayOfMonth() + String.format(Locale.ROOT, "%02d", hour);
    }

    private static JsonArray session(List<JsonObject> goods, int index) {
        JsonArray arr = new JsonArray();
        for (int k = 0; k < 3; k++) {
            JsonObject g = answer(goods.get((index * 3 + k) % goods.size()));
            JsonObject o = new JsonObject();
            o.add("id", g.get("ID"));
            o.add("pic", g.get("pic"));
            o.add("title", g.get("title"));
            o.add("d_title", g.get("d_title"));
            o.add("jiage", g.get("price"));
            o.add("yuanjia", g.get("org_price"));
            o.add("quan_jine", g.get("quan_price"));
            o.add("xiaoliang", g.get("sales_num"));
            o.add("dh_sm", g.get("dh_sm"));
            o.add("dh_ts", g.get("dh_ts"));
            o.add("yedh", g.get("yedh"));
            o.add("miaoshu", g.get("introduce"));
            o.add("quan_url", g.get("quan_url"));
            arr.add(o);
        }
        return arr;
    }

    private static JsonObject allGoods(String search) {
        JsonObject out = new JsonObject();
        int n = 0;
        for (JsonObject g : sorted(matching(search), "popular")) {
            JsonObject o = new JsonObject();
            o.add("goodsid", g.get("goodsID"));
            o.add("pic", g.get("pic"));
            o.add("d_title", g.get("title"));
            o.add("jiage", g.get("price"));
            o.add("quan_jine", g.get("quan_price"));
            o.add("dh_sm", g.get("dh_sm"));
            o.add("dh_ts", g.get("dh_ts"));
            o.add("yedh", g.get("yedh"));
            o.addProperty("xiaoliang", num(g, "sales_num"));
            o.addProperty("istmall", Integer.parseInt(g.get("isTmall").getAsString()));
            o.add("quan_url", g.get("quan_url"));
            out.add(String.valueOf(n++), o);
        }
        return n == 0 ? Json.fail("没有找到相关商品") : Json.ok(out);
    }

    /** Answer-form goods whose title or category name contains the word (all for an empty word). */
    private static List<JsonObject> matching(String search) {
        String word = lower(search.trim());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : all("goods")) {
            String cate = "";
            for (JsonElement c : data().getAsJsonArray("cates")) {
                if (c.getAsJsonObject().get("id").equals(g.get("cate_id"))) {
                    cate = c.getAsJsonObject().get("cate_name").getAsString();
                }
            }
            if (word.isEmpty() || text(g, "title").contains(word) || lower(cate).contains(word)) {
                list.add(answer(g));
            }
        }
        return list;
    }

    private static List<JsonObject> sorted(List<JsonObject> list, String order) {
        Comparator<JsonObject> c;
        switch (order) {
        case "popular":
            c = Comparator.comparingDouble((JsonObject g) -> num(g, "hot")).reversed();
            break;
        case "newest":
            c = Comparator.comparing((JsonObject g) -> g.get("add_time").getAsString()).reversed();
            break;
        case "sales":
            c = Comparator.comparingDouble((JsonObject g) -> num(g, "sales_num")).reversed();
            break;
        case "price1":
            c = Comparator.comparingDouble(g -> num(g, "price"));
            break;
        case "price2":
            c = Comparator.comparingDouble((JsonObject g) -> num(g, "price")).reversed();
            break;
        default:
            return list;
        }
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(c);
        return out;
    }

    private static JsonObject page(List<JsonObject> list, Req r) {
        int page = r.getInt("page", 1);
        List<JsonObject> part = Json.page(list, page, r.getInt("page_size", 14));
        if (part.isEmpty() && page > 1) {
            JsonObject o = Json.fail("没有更多数据了");
            o.addProperty("code", NO_MORE);
            return o;
        }
        JsonArray arr = new JsonArray();
        part.forEach(arr::add);
        return Json.ok(arr);
    }

    private static boolean has(JsonArray cates, String id) {
        for (JsonElement c : cates) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    static JsonObject data() {
        return Store.load("taobao.json").getAsJsonObject();
    }

    private static List<JsonObject> all(String key) {
        List<JsonObject> list = new ArrayList<>();
        data().getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static double num(JsonObject g, String key) {
        return g.get(key).getAsDouble();
    }

    private static String text(JsonObject g, String key) {
        return lower(g.get(key).getAsString());
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }
}
