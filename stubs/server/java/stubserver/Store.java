package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend: its data files (classpath /stubserver/data/*.json), each parsed once
 * and then kept and changed in memory while the JVM runs.
 */
public final class Store {
    private static final Map<String, JsonElement> DATA = new ConcurrentHashMap<>();

    private Store() {
    }

    public static JsonElement load(String name) {
        return DATA.computeIfAbsent(name, Store::read);
    }

    public static JsonObject config() {
        return load("config.json").getAsJsonObject();
    }

    private static JsonElement read(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/data/" + name)) {
            if (in == null) {
                throw new IllegalArgumentException("no data file " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read " + name, e);
        }
    }
}
