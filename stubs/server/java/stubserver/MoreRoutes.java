package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the app's backend: the More page (icons, about text, help questions), feedback (kept in
 * memory), the profile upload in both forms (query on api.example, multipart on upload.example: the
 * nickname and the avatar are stored, the avatar then served back), user info, invited friends and the
 * share text. Data: more.json.
 */
final class MoreRoutes {

    private MoreRoutes() {
    }

    static void register() {
        StubServer.route("More/moreIco", MoreRoutes::moreIco);
        StubServer.route("More/aboutUs", MoreRoutes::aboutUs);
        StubServer.route("More/help", r -> Json.ok(data().get("help")));
        StubServer.route("More/feedBack", MoreRoutes::feedBack);
        StubServer.route("Fx/uploadUserInfo", MoreRoutes::uploadUserInfo);
        StubServer.route("upload.example", "/api/Fx/uploadUserInfo", MoreRoutes::uploadUserInfo, true);
        StubServer.route("Fx/getUser", MoreRoutes::getUser);
        StubServer.route("Fx/getUserLower", MoreRoutes::getUserLower);
        StubServer.route("User/getRechargeShara", MoreRoutes::getRechargeShara);
    }

    static JsonObject data() {
        return Store.load("more.json").getAsJsonObject();
    }

    static Object moreIco(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("icons")) {
            JsonObject icon = e.getAsJsonObject().deepCopy();
            icon.addProperty("pic", StubServer.imageUrl(icon.get("pic").getAsString()));
            out.add(icon);
        }
        return Json.ok(out);
    }

    static Object aboutUs(Req r) {
        JsonObject d = new JsonObject();
        d.addProperty("content", data().get("about").getAsString() + "\n客服热线：" + Users.data().get("hotline").getAsString());
        d.addProperty("version", Users.data().getAsJsonObject("app").get("version").getAsString());
        return Json.ok(d);
    }

    static synchronized Object feedBack(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        String text = r.get("contents", "").trim();
        if (text.isEmpty()) {
            return Json.fail("请输入反馈内容");
        }
        if (!data().has("feedback")) {
            data().add("feedback", new JsonArray());
        }
        JsonObject f = new JsonObject();
        f.addProperty("phone", r.phone());
        f.addProperty("contents", text);
        f.addProperty("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        data().getAsJsonArray("feedback").add(f);
        StubServer.log("feedback from " + r.phone() + ": " + text);
        return Json.ok(f, "感谢您的反馈，我们会尽快处理");
    }

    /** Nickname (unless empty or "null") and, from the multipart form, the avatar file "usericon". */
    static synchronized Object uploadUserInfo(Req r) {
        JsonObject u = Users.require(r);
        if (u == null) {
            return Json.fail("用户不存在");
        }
        String nickname = r.get("nickname", "").trim();
        byte[] icon = r.files.get("usericon");
        boolean hasName = !nickname.isEmpty() && !nickname.equals("null");
        if (!hasName && (icon == null || icon.length == 0)) {
            return Json.fail("请设置昵称或头像");
        }
        if (hasName) {
            u.addProperty("nickname", nickname);
        }
        if (icon != null && icon.length > 0) {
            String path = "/avatar/" + r.phone() + "-" + System.currentTimeMillis() + ".jpg";
            StubServer.route(StubServer.API_HOST, path, q -> icon, false);
            u.addProperty("usericon", "http://" + StubServer.API_HOST + path);
        }
        JsonObject d = new JsonObject();
        d.addProperty("nickname", u.get("nickname").getAsString());
        d.addProperty("usericon", u.has("usericon") ? u.get("usericon").getAsString() : "");
        return Json.ok(d, "资料已更新");
    }

    static Object getUser(Req r) {
        JsonObject u = Users.require(r);
        if (u == null) {
            return Json.fail("用户不存在");
        }
        JsonObject d = new JsonObject();
        d.addProperty("phone", r.phone());
        d.addProperty("nickname", u.get("nickname").getAsString());
        d.addProperty("usericon", u.has("usericon") ? u.get("usericon").getAsString() : "");
        d.addProperty("balance", MoneyRoutes.account(r.phone()).get("balance").getAsString());
        d.addProperty("lower_num", lower(r.phone()).size());
        return Json.ok(d);
    }

    static JsonArray lower(String phone) {
        JsonObject all = data().getAsJsonObject("lower");
        return all.has(phone) ? all.getAsJsonArray(phone) : new JsonArray();
    }

    static Object getUserLower(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        JsonArray all = lower(r.phone());
        return Json.ok(Json.page(all, r.getInt("page", 1), r.getInt("page_size", 20)), all.size() == 0 ? "暂无记录" : "成功");
    }

    static Object getRechargeShara(Req r) {
        if (Users.require(r) == null) {
            return Json.fail("用户不存在");
        }
        JsonObject d = data().getAsJsonObject("share").deepCopy();
        d.addProperty("url", "http://" + StubServer.API_HOST + "/share?invite=" + r.phone());
        return Json.ok(d);
    }
}
