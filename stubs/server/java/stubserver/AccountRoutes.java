package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend: accounts (login, register with an SMS code, find and change the
 * password, push token), the update check with its download, and the news list. There is no SMS
 * gateway: an issued code is kept here and printed to the server log.
 */
public final class AccountRoutes {

    static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,15}$");
    static final String DOWNLOAD = "/download/telteza.apk";

    private static final SecureRandom RANDOM = new SecureRandom();
    /** phone -> {code, expiry in ms}. */
    private static final Map<String, String[]> CODES = new HashMap<>();

    private AccountRoutes() {
    }

    static void register() {
        StubServer.route("User/userLogin", AccountRoutes::login);
        StubServer.route("User/userReg", AccountRoutes::userReg);
        StubServer.route("Msg/sendMsg", AccountRoutes::sendMsg);
        StubServer.route("User/findPwd", AccountRoutes::findPwd);
        StubServer.route("User/rePwd", AccountRoutes::rePwd);
        StubServer.route("User/bindToken", AccountRoutes::bindToken);
        StubServer.route("More/updateApp", AccountRoutes::updateApp);
        StubServer.route("Ad/getNews", AccountRoutes::getNews);
        StubServer.route(StubServer.API_HOST, DOWNLOAD, AccountRoutes::download, false);
    }

    static Object login(Req r) {
        JsonObject u = Users.find(r.phone());
        if (u == null) {
            return Json.fail("该手机号未注册");
        }
        if (!u.get("pwd").getAsString().equals(r.get("pwd"))) {
            return Json.fail("密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone", r.phone());
        data.addProperty("nickname", u.get("nickname").getAsString());
        data.addProperty("hotline", Users.data().get("hotline").getAsString());
        return Json.ok(data, "登录成功");
    }

    static Object sendMsg(Req r) {
        String phone = r.phone();
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return Json.fail("手机号码格式不正确");
        }
        int seconds = r.getInt("time", 120);
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        CODES.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + seconds * 1000L)});
        StubServer.log("SMS to " + phone + ": verification code " + code + " (valid " + seconds + " s)");
        return Json.ok(new JsonObject(), "验证码已发送");
    }

    /** The code issued to phone that has not expired, or null. Tests read it as a user reads the SMS. */
    public static String issuedCode(String phone) {
        String[] c = CODES.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) {
            return null;
        }
        return c[0];
    }

    /** The refusal of the request's "vcode", or null when it is the unexpired code issued to its phone. */
    static JsonObject codeRefused(Req r) {
        String issued = issuedCode(r.phone());
        if (issued == null) {
            return Json.fail("请先获取验证码");
        }
        if (!issued.equals(r.get("vcode"))) {
            return Json.fail("验证码错误");
        }
        return null;
    }

    static Object userReg(Req r) {
        String phone = r.phone();
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return Json.fail("手机号码格式不正确");
        }
        if (Users.find(phone) != null) {
            return Json.fail("该手机号已注册");
        }
        JsonObject refused = codeRefused(r);
        if (refused != null) {
            return refused;
        }
        String pwd = r.get("pwd");
        if (pwd == null || !PWD.matcher(pwd).matches()) {
            return Json.fail("请输入6-15位数字或者字母的密码");
        }
        CODES.remove(phone);
        Users.add(phone, pwd);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        return Json.ok(data, "注册成功");
    }

    static Object findPwd(Req r) {
        JsonObject u = Users.find(r.phone());
        if (u == null) {
            return Json.fail("该手机号未注册");
        }
        JsonObject refused = codeRefused(r);
        if (refused != null) {
            return refused;
        }
        CODES.remove(r.phone());
        JsonObject data = new JsonObject();
        data.addProperty("pwd", u.get("pwd").getAsString());
        return Json.ok(data);
    }

    static Object rePwd(Req r) {
        JsonObject u = Users.require(r);
        if (u == null) {
            return Json.fail("该手机号未注册");
        }
        if (!u.get("pwd").getAsString().equals(r.get("oldpwd"))) {
            return Json.fail("原密码错误");
        }
        String pwd = r.get("pwd");
        if (pwd == null || !PWD.matcher(pwd).matches()) {
            return Json.fail("请输入6-15位数字或者字母的密码");
        }
        u.addProperty("pwd", pwd);
        return Json.ok(new JsonObject(), "修改密码成功");
    }

    static Object bindToken(Req r) {
        JsonObject u = Users.require(r);
        if (u == null) {
            return Json.fail("该手机号未注册");
        }
        String token = r.get("token", "");
        if (token.isEmpty()) {
            return Json.fail("token不能为空");
        }
        u.addProperty("token", token);
        u.addProperty("platform", r.get("platform", ""));
        return Json.ok(new JsonObject(), "绑定成功");
    }

    static JsonObject app() {
        return Users.data().getAsJsonObject("app");
    }

    /** Negative, zero or positive as dotted version a is older, equal or newer than b. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Object updateApp(Req r) {
        String v = r.get("v", "");
        String latest = app().get("version").getAsString();
        if (v.isEmpty()) {
            return Json.fail("缺少版本号");
        }
        if (compareVersions(v, latest) >= 0) {
            return Json.fail("已经是最新版本");
        }
        JsonObject data = new JsonObject();
        data.addProperty("version", latest);
        data.addProperty("content", app().get("content").getAsString());
        data.addProperty("path", "http://" + StubServer.API_HOST + DOWNLOAD);
        return Json.ok(data, "发现新版本");
    }

    /** The latest version's package: a zip holding its version and release notes. */
    static Object download(Req r) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((app().get("version").getAsString() + "\n" + app().get("content").getAsString())
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    static Object getNews(Req r) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : Users.data().getAsJsonArray("news")) {
            news.add(e.getAsJsonObject());
        }
        news.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return Json.ok(news);
    }
}
