package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the app's backend: its user accounts (data users.json, changed in memory while the
 * JVM runs). Seed user 13800138000 / 123456.
 */
public final class Users {

    private Users() {
    }

    static JsonObject data() {
        return Store.load("users.json").getAsJsonObject();
    }

    static JsonArray all() {
        return data().getAsJsonArray("users");
    }

    /** The user with this phone, or null. */
    public static JsonObject find(String phone) {
        if (phone == null) {
            return null;
        }
        for (JsonElement e : all()) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(u.get("phone").getAsString())) {
                return u;
            }
        }
        return null;
    }

    /** The signed-in user of the request (its phone parameter), or null. */
    public static JsonObject require(Req r) {
        return find(r.phone());
    }

    static JsonObject add(String phone, String pwd) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("pwd", pwd);
        u.addProperty("nickname", "");
        u.addProperty("token", "");
        all().add(u);
        return u;
    }
}
