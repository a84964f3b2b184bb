package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's backend: the JD goods calls (Jdk/*) and the Pinduoduo goods calls
 * (Pinduoduo/*): categories, category goods sorted and paged, goods search, detail and coupon
 * link; and the Pinduoduo picture list served at each item's detail address
 * (http://pdd-img.example/goods/pics?goods_id=..). Data: data/jd.json ("jd" and "pdd" shops).
 */
public final class JdRoutes {

    static final String PDD_PIC_HOST = "pdd-img.example";
    static final String PDD_PIC_PATH = "/goods/pics";

    private JdRoutes() {
    }

    public static void register() {
        shop("Jdk", "jd");
        shop("Pinduoduo", "pdd");
        StubServer.route(PDD_PIC_HOST, PDD_PIC_PATH, r -> {
            JsonObject g = find("pdd", r.get("goods_id"));
            if (g == null) {
                return Json.fail("商品不存在");
            }
            JsonArray pics = new JsonArray();
            int n = g.has("pics") ? g.get("pics").getAsInt() : 1;
            for (int i = 1; i <= n; i++) {
                pics.add(StubServer.imageUrl(g.get("id").getAsString().toLowerCase(Locale.ROOT) + "_" + i));
            }
            JsonObject data = new JsonObject();
            data.add("picUrls", pics);
            return Json.ok(data);
        }, false);
    }

    private static void shop(String prefix, String shop) {
        StubServer.route(prefix + "/getCate", r -> Json.ok(data(shop).get("cates")));
        StubServer.route(prefix + "/getCateGoods", r -> {
            String cate = r.get("cate_id", "");
            boolean known = false;
            for (JsonElement c : data(shop).getAsJsonArray("cates")) {
                known |= cate.equals(c.getAsJsonObject().get("id").getAsString());
            }
            if (!known) {
                return Json.fail("分类不存在");
            }
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : goods(shop)) {
                if (cate.equals(g.get("cate").getAsString())) {
                    goods.add(g);
                }
            }
            return list(shop, goods, r);
        });
        StubServer.route(prefix + "/getGoods", r -> {
            String word = r.get("search", "").trim().toLowerCase(Locale.ROOT);
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : goods(shop)) {
                if (g.get("name").getAsString().toLowerCase(Locale.ROOT).contains(word)) {
                    goods.add(g);
                }
            }
            return list(shop, goods, r);
        });
        StubServer.route(prefix + "/getGoodsDetail", r -> {
            JsonObject g = find(shop, r.get("gid"));
            if (g == null) {
                return Json.fail("商品不存在");
            }
            JsonObject d = item(shop, g);
            String id = g.get("id").getAsString();
            String discount = g.get("discount").getAsString();
            d.addProperty("materiaUrl", shop.equals("jd") ? jdPage(id) : "http://pdd-item.example/goods/" + id);
            d.addProperty("detail", shop.equals("jd") ? jdPage(id)
                    : "http://" + PDD_PIC_HOST + PDD_PIC_PATH + "?goods_id=" + id);
            d.addProperty("dh_sm", "0".equals(discount) ? "该商品暂无优惠券"
                    : "领取" + discount + "元优惠券，下单立减" + discount + "元");
            d.addProperty("dh_ts", data(shop).get("tips").getAsString());
            return Json.ok(d);
        });
        StubServer.route(prefix + "/getQuanLink", r -> {
            JsonObject g = find(shop, r.get("gid"));
            if (g == null) {
                return Json.fail("商品不存在");
            }
            String id = g.get("id").getAsString();
            Map<String, String> data = new LinkedHashMap<>();
            data.put("url", "0".equals(g.get("discount").getAsString()) ? ""
                    : "http://coupon.example/" + shop + "/" + id);
            return Json.ok(data);
        });
    }

    /** Sorted by the order code the app sends ("" as listed, twohour, today, popular), then paged. */
    private static Object list(String shop, List<JsonObject> goods, Req r) {
        String order = r.get("order", "");
        String key;
        switch (order) {
            case "":
                key = null;
                break;
            case "twohour":
                key = "h2";
                break;
            case "today":
                key = "today";
                break;
            case "popular":
                key = "sales";
                break;
            default:
                return Json.fail("排序方式错误");
        }
        if (key != null) {
            final String k = key;
            goods.sort(Comparator.comparingInt((JsonObject g) -> g.get(k).getAsInt()).reversed());
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : Json.page(goods, r.getInt("page", 1), r.getInt("page_size", 14))) {
            out.add(item(shop, g));
        }
        return Json.ok(out);
    }

    private static JsonObject item(String shop, JsonObject g) {
        String id = g.get("id").getAsString();
        double price = Double.parseDouble(g.get("price").getAsString());
        int discount = Integer.parseInt(g.get("discount").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("skuId", id);
        o.addProperty("skuName", g.get("name").getAsString());
        o.addProperty("picUrl", StubServer.imageUrl(id.toLowerCase(Locale.ROOT)));
        o.addProperty("wlPrice", g.get("price").getAsString());
        o.addProperty("wlPrice_after", String.format(Locale.ROOT, "%.2f", Math.max(0, price - discount)));
        o.addProperty("discount", String.valueOf(discount));
        o.addProperty("sales", g.get("sales").getAsString());
        return o;
    }

    private static String jdPage(String id) {
        return "http://jd-item.example/detail/" + id + ".html";
    }

    private static JsonObject data(String shop) {
        return Store.load("jd.json").getAsJsonObject().getAsJsonObject(shop);
    }

    private static List<JsonObject> goods(String shop) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data(shop).getAsJsonArray("goods")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(String shop, String id) {
        for (JsonObject g : goods(shop)) {
            if (g.get("id").getAsString().equals(id)) {
                return g;
            }
        }
        return null;
    }
}
