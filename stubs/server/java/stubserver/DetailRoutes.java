package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: goods details and coupon links (Datk/getGoodsDetail, Datk/getQuanLink in
 * its query form and its HTTPS form POST on shop-api.example, Datk/getZyGoodsDetail, Datk/getZyQuanLink)
 * and the coupons each user took (Datk/getCoupons, newest first, paged). Goods come from taobao.json
 * through HomeRoutes; a coupon link is the goods' coupon page tagged with the user's phone.
 */
final class DetailRoutes {
    /** Coupons taken, per phone, newest first; kept while the JVM runs. */
    private static final Map<String, List<JsonObject>> TAKEN = new ConcurrentHashMap<>();

    private DetailRoutes() {
    }

    static void register() {
        StubServer.route("Datk/getGoodsDetail", r -> {
            JsonObject g = HomeRoutes.goods(r.get("gid", ""));
            return g == null ? Json.fail("商品不存在") : Json.ok(g);
        });
        StubServer.route("Datk/getQuanLink", r -> couponLink(r, HomeRoutes.goods(r.get("gid", "")), "tb"));
        StubServer.route("shop-api.example", "/api/Datk/getQuanLink", DetailRoutes::allGoodsLink, true);
        StubServer.route("Datk/getZyGoodsDetail", r -> {
            JsonObject g = HomeRoutes.zyGoods(r.get("id", ""));
            return g == null ? Json.fail("商品不存在") : Json.ok(g);
        });
        StubServer.route("Datk/getZyQuanLink", r -> couponLink(r, HomeRoutes.zyGoods(r.get("id", "")), "zy"));
        StubServer.route("Datk/getCoupons", r -> {
            if (Users.require(r) == null) {
                return Json.fail("请先登录");
            }
            List<JsonObject> list = TAKEN.getOrDefault(r.phone(), new ArrayList<>());
            synchronized (list) {
                return Json.ok(Json.page(list, r.getInt("page", 1), r.getInt("page_size", 10)));
            }
        });
    }

    /** The form POST of the all-goods and flash-sale screens: gid, all_type (1 all goods, 2 flash sale), goods_info. */
    private static Object allGoodsLink(Req r) {
        String type = r.get("all_type");
        if (type == null) {
            return Json.fail("缺少商品类型");
        }
        String idKey = "1".equals(type) ? "goodsid" : "2".equals(type) ? "id" : null;
        if (idKey == null) {
            return Json.fail("商品类型错误");
        }
        JsonObject info;
        try {
            JsonElement e = JsonParser.parseString(r.get("goods_info", ""));
            info = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            info = null;
        }
        String gid = r.get("gid", "");
        if (info == null || !info.has(idKey) || !info.get(idKey).getAsString().equals(gid)) {
            return Json.fail("商品信息不符");
        }
        return couponLink(r, HomeRoutes.goods(gid), "tb");
    }

    private static Object couponLink(Req r, JsonObject g, String kind) {
        if (Users.require(r) == null) {
            return Json.fail("请先登录");
        }
        if (g == null) {
            return Json.fail("商品不存在");
        }
        if (!g.has("quan_url") || g.get("quan_url").getAsString().isEmpty()) {
            return Json.fail("该商品暂无优惠券");
        }
        String url = g.get("quan_url").getAsString() + "&pid=" + r.phone();
        boolean zy = "zy".equals(kind);
        JsonObject c = new JsonObject();
        c.addProperty("kind", kind);
        c.add("gid", zy ? g.get("goods_id") : g.get("ID"));
        c.add("title", zy ? g.get("goods_title") : g.get("title"));
        c.add("pic", zy ? g.get("goods_pic") : g.get("pic"));
        c.add("quan_price", g.get("quan_price"));
        c.addProperty("url", url);
        c.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        List<JsonObject> list = TAKEN.computeIfAbsent(r.phone(), p -> new ArrayList<>());
        synchronized (list) {
            list.removeIf(o -> o.get("kind").equals(c.get("kind")) && o.get("gid").equals(c.get("gid")));
            list.add(0, c);
        }
        JsonObject data = new JsonObject();
        data.addProperty("url", url);
        return Json.ok(data);
    }
}
