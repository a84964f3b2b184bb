package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the app's backend (api.example, upload.example, shop-api.example): a small HTTP server
 * started in-process on 127.0.0.1. The JVM's proxy settings point the app's fixed host names at it; it
 * reads absolute request URIs with raw UTF-8 and spaces, tunnels CONNECT into TLS for the HTTPS calls,
 * checks the sign of each call and answers JSON computed by the routes of each area's XxxRoutes class.
 */
public final class StubServer {
    public static final String API_HOST = "api.example";
    private static final String[] AREAS = {"AccountRoutes", "HomeRoutes", "DetailRoutes", "JdRoutes",
            "MoreRoutes", "DialerRoutes", "MoneyRoutes"};
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static int port = -1;
    private static SSLSocketFactory tls;

    private static final class Route {
        final Handler handler;
        final boolean checkSign;

        Route(Handler handler, boolean checkSign) {
            this.handler = handler;
            this.checkSign = checkSign;
        }
    }

    private StubServer() {
    }

    public static synchronized int start() {
        if (port > 0) {
            return port;
        }
        try {
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            port = server.getLocalPort();
            for (String area : AREAS) {
                Class<?> c;
                try {
                    c = Class.forName("stubserver." + area);
                } catch (ClassNotFoundException e) {
                    continue;
                }
                java.lang.reflect.Method m = c.getDeclaredMethod("register");
                m.setAccessible(true);
                m.invoke(null);
            }
            String p = String.valueOf(port);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", p);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", p);
            Thread t = new Thread(() -> accept(server), "stub-server");
            t.setDaemon(true);
            t.start();
            log("listening on 127.0.0.1:" + port);
            return port;
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** A signed call http://api.example/api/&lt;name&gt;, e.g. "User/userLogin". */
    public static void route(String name, Handler h) {
        route(API_HOST, "/api/" + name, h, true);
    }

    public static void route(String host, String path, Handler h, boolean checkSign) {
        ROUTES.put(host.toLowerCase() + path, new Route(h, checkSign));
    }

    public static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    public static String imageUrl(String name) {
        return "http://" + API_HOST + "/img/" + name + ".png";
    }

    public static void main(String[] args) throws InterruptedException {
        int p = start();
        System.out.println("stub server port " + p + " (e.g. curl -x 127.0.0.1:" + p + " http://api.example/img/a.png)");
        Thread.currentThread().join();
    }

    private static void accept(ServerSocket server) {
        while (true) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                log("accept failed: " + e);
            }
        }
    }

    private static void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = sock.getInputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            Map<String, String> headers = readHeaders(in);
            if (line.startsWith("CONNECT ")) {
                String target = line.substring(8, line.lastIndexOf(" HTTP/"));
                String host = target.contains(":") ? target.substring(0, target.indexOf(':')) : target;
                OutputStream out = sock.getOutputStream();
                SSLSocketFactory f = tls();
                if (f == null) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    return;
                }
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                try (SSLSocket ssl = (SSLSocket) f.createSocket(sock, host, 443, true)) {
                    ssl.setUseClientMode(false);
                    InputStream sin = new java.io.BufferedInputStream(ssl.getInputStream());
                    String inner = readLine(sin);
                    if (inner != null && !inner.isEmpty()) {
                        exchange(inner, readHeaders(sin), sin, ssl.getOutputStream(), host);
                    }
                }
            } else {
                exchange(line, headers, in, sock.getOutputStream(), null);
            }
        } catch (Exception e) {
            log("connection failed: " + e);
        }
    }

    private static void exchange(String line, Map<String, String> headers, InputStream in, OutputStream out,
                                 String tunnelHost) throws IOException {
        int sp = line.indexOf(' ');
        int end = line.lastIndexOf(" HTTP/");
        String method = line.substring(0, sp);
        String target = line.substring(sp + 1, end > sp ? end : line.length());
        String host = headers.getOrDefault("host", tunnelHost == null ? API_HOST : tunnelHost);
        int scheme = target.indexOf("://");
        if (scheme > 0 && scheme < 6) {
            int slash = target.indexOf('/', scheme + 3);
            host = target.substring(scheme + 3, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        host = host.toLowerCase().replaceFirst(":\\d+$", "");
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        byte[] body = readBody(in, headers);
        Req r = new Req(method, host, path, query, headers.get("content-type"), body);
        int status = 200;
        String type = "application/json; charset=utf-8";
        Object answer;
        Route route = ROUTES.get(host + r.path);
        if (route == null && host.equals(API_HOST) && r.path.startsWith("/img/")) {
            answer = png(r.path.substring(5));
            type = "image/png";
        } else if (route == null) {
            status = 404;
            answer = Json.fail("没有这个接口: " + host + r.path);
        } else {
            try {
                synchronized (StubServer.class) {
                    answer = route.checkSign && !signed(r) ? Json.fail("签名错误") : route.handler.handle(r);
                }
                if (answer instanceof byte[]) {
                    type = "application/octet-stream";
                }
            } catch (Exception e) {
                status = 500;
                answer = Json.fail(String.valueOf(e));
                log(host + r.path + " failed: " + e);
                e.printStackTrace(System.out);
            }
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof String ? (String) answer : Json.GSON.toJson(Json.tree(answer)))
                .getBytes(StandardCharsets.UTF_8);
        log(method + " " + host + r.path + " -> " + status);
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Server Error")
                + "\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    /**
     * A call passes only when its agent_id equals the one in config.json and its sign matches,
     * ignoring case, the hex MD5 of the last path segment, then r.phone(), then sign_key, then
     * agent_id, joined with no separator; for /api/User/userLogin the segment is userLogin.
     */
    private static boolean signed(Req r) {
        JsonObject cfg = Store.config();
        String agent = cfg.get("agent_id").getAsString();
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        String want = md5(name + r.phone() + cfg.get("sign_key").getAsString() + agent);
        return agent.equals(r.get("agent_id")) && want.equalsIgnoreCase(r.get("sign", ""));
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized SSLSocketFactory tls() {
        if (tls == null) {
            String path = System.getProperty("stub.keystore");
            if (path == null || !new File(path).isFile()) {
                log("no key store for TLS (system property stub.keystore): " + path);
                return null;
            }
            try {
                char[] pw = System.getProperty("stub.keystore.password", "changeit").toCharArray();
                KeyStore ks = KeyStore.getInstance(new File(path), pw);
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, pw);
                SSLContext ctx = SSLContext.getInstance("TLS");
                ctx.init(kmf.getKeyManagers(), null, null);
                tls = ctx.getSocketFactory();
            } catch (Exception e) {
                log("key store " + path + " unusable: " + e);
                return null;
            }
        }
        return tls;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            b.write(c);
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return b.toString(StandardCharsets.UTF_8).replaceFirst("\r$", "");
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> h = new HashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int c = line.indexOf(':');
            if (c > 0) {
                h.put(line.substring(0, c).trim().toLowerCase(), line.substring(c + 1).trim());
            }
        }
        return h;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int n;
            while ((n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0) {
                b.write(in.readNBytes(n));
                readLine(in);
            }
            readHeaders(in);
            return b.toByteArray();
        }
        String len = headers.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
    }

    /** A 16x16 PNG of one colour derived from the name. */
    static byte[] png(String name) {
        int h = name.hashCode() * 0x9E3779B1;
        int size = 16;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int o = y * (1 + size * 3) + 1 + x * 3;
                raw[o] = (byte) (h >>> 16);
                raw[o + 1] = (byte) (h >>> 8);
                raw[o + 2] = (byte) h;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        int zlen = d.deflate(buf);
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, zlen));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n});
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
