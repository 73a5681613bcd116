// Stand-in for the app's backend: a small HTTP server on 127.0.0.1 that answers the app's API
// (KtCommentService, KtShopService, KtUserService, quarovan Api) in the app's envelope
// {"code":200,"msg":..,"data":..,"token":..}, keeps its state in memory (seeded from seed.json),
// decrypts AES bodies, checks tokens and stores Aliyun OSS uploads. Test source only.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

import standin.server.Model.*;

/**
 * Paths are served at the root of {@link #baseUrl()} (the address the app's debug switch,
 * SPConstants.constantsLocal, is set to). A leading "dev-api/" (the prefix of the app's formal
 * address) is stripped too, so both forms of the base URL work.
 */
public final class StandInServer {
    /** SPConstants.SES_BASE64_KEY: AES/ECB/PKCS5Padding key of the encrypted request bodies. */
    static final String AES_KEY = "1234567890123456";
    /** Bucket name handed out in the STS token; objects live under /<bucket>/<key>. */
    public static final String BUCKET = "standin-oss";

    enum Auth { NONE, OPTIONAL, MEMBER }

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    private static final class Route {
        String method;
        String[] parts;
        Auth auth;
        Handler handler;
        int wild;
        /** Reached through the IM part's Flow adapter, which reads the envelope from an HTTP 200 body only. */
        boolean flow;
    }

    /** An error reply: envelope code and message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        final StandInServer server;
        final Store store;
        final String method, path, body;
        final Map<String, String> query, params = new HashMap<>();
        final Headers headers;
        Member member;
        /** Set by login handlers: goes into the envelope's "token". */
        String token;
        String msg = "操作成功";

        Call(StandInServer server, String method, String path, Map<String, String> query, String body, Headers headers) {
            this.server = server;
            this.headers = headers;
            this.store = server.store;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String q(String k) {
            String v = query.get(k);
            return v == null ? "" : v;
        }

        int qi(String k, int def) {
            return toInt(query.get(k), def);
        }

        String p(String k) {
            return params.get(k);
        }

        int pi(String k) {
            return toInt(params.get(k), 0);
        }

        JsonElement json() {
            if (body == null || body.trim().isEmpty()) return JsonNull.INSTANCE;
            return JsonParser.parseString(body);
        }

        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) throw new ApiError(400, "请求参数错误");
            return e.getAsJsonObject();
        }

        JsonArray arr() {
            JsonElement e = json();
            if (!e.isJsonArray()) throw new ApiError(400, "请求参数错误");
            return e.getAsJsonArray();
        }

        Member need() {
            if (member == null) throw new ApiError(401, "您的登录已过期，请重新登录");
            return member;
        }

        int pageNum() {
            return Math.max(1, qi("pageNum", 1));
        }

        int pageSize() {
            return Math.max(1, qi("pageSize", 20));
        }
    }

    final Store store;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "standin-server");
        t.setDaemon(true);
        return t;
    });
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        store = Store.load(baseUrl());
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        ShopApi.register(this);
        OrderApi.register(this);
        UserApi.register(this);
    }

    /** Starts a server with a fresh copy of the seed data on a free loopback port. */
    public static StandInServer start() {
        try {
            StandInServer s = new StandInServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The in-memory state (read it under synchronized (state()) while requests may run). */
    public Store state() {
        return store;
    }

    /** The last SMS code sent to the phone, or null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.smsCodes.get(phone);
        }
    }

    /** A fresh login token for the member with this phone (as a login would issue), or null. */
    public String tokenFor(String phone) {
        synchronized (store) {
            Member m = store.memberByPhone(phone);
            return m == null ? null : UserApi.issueToken(store, m);
        }
    }

    /**
     * The only way an order gets paid: by order id, order number or payment id (which marks every
     * order of that payment). An unpaid order (status 0) moves to 1 (待发货).
     */
    public void markOrderPaid(String orderId) {
        synchronized (store) {
            for (Order o : OrderApi.ordersFor(store, orderId)) OrderApi.pay(store, o);
        }
    }

    /** The shop ships a paid order (status 1 -> 2), with an express number and tracking. */
    public void shipOrder(String orderId) {
        synchronized (store) {
            for (Order o : OrderApi.ordersFor(store, orderId)) OrderApi.ship(store, o);
        }
    }

    /** The shop answers an after-sales request: agree moves it on (refund, or wait for the return), else refuses. */
    public void reviewReturn(int returnsId, boolean agree) {
        synchronized (store) {
            OrderApi.review(store, returnsId, agree);
        }
    }

    /** Reviews a VIP post waiting for review (status 1): approve publishes it (2), else refuses it (3). */
    public void reviewPost(int postId, boolean approve) {
        synchronized (store) {
            PostApi.review(store, postId, approve);
        }
    }

    // ---------------------------------------------------------------- routing

    void on(String method, String path, Auth auth, Handler h) {
        Route r = new Route();
        r.method = method;
        r.parts = path.split("/");
        r.auth = auth;
        r.handler = h;
        for (String part : r.parts) if (part.startsWith("{")) r.wild++;
        r.flow = path.startsWith("messageTemplet/message/") || path.endsWith("/getShopIdByAccid");
        routes.add(r);
    }

    private Route match(String method, String[] parts, Map<String, String> params) {
        Route best = null;
        for (Route r : routes) {
            if (!r.method.equals(method) || r.parts.length != parts.length) continue;
            if (best != null && best.wild <= r.wild) continue;
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                ok = r.parts[i].startsWith("{") ? !parts[i].isEmpty() : r.parts[i].equals(parts[i]);
            }
            if (ok) best = r;
        }
        if (best != null) {
            for (int i = 0; i < parts.length; i++) {
                if (best.parts[i].startsWith("{")) params.put(best.parts[i].replaceAll("[{}]", ""), parts[i]);
            }
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            while (path.startsWith("/")) path = path.substring(1);
            if (path.startsWith("dev-api/")) path = path.substring("dev-api/".length());
            String host = ex.getRequestHeaders().getFirst("Host");
            // The OSS SDK sends an upload to a non-IP endpoint ("localhost:port", see oos/getStsToken)
            // as a custom domain: no bucket in the path, but the STS token in a header.
            boolean upload = ex.getRequestHeaders().getFirst("x-oss-security-token") != null;
            if (path.startsWith(BUCKET + "/") || (host != null && host.startsWith(BUCKET + ".")) || upload) {
                serveObject(ex, path.startsWith(BUCKET + "/") ? path : BUCKET + "/" + path);
                return;
            }
            String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            String[] parts = path.split("/");
            for (int i = 0; i < parts.length; i++) parts[i] = URLDecoder.decode(parts[i], "UTF-8");
            Map<String, String> params = new HashMap<>();
            Route route = match(ex.getRequestMethod(), parts, params);
            Map<String, Object> env = new LinkedHashMap<>();
            int status = 200;
            try {
                Call call = new Call(this, ex.getRequestMethod(), path, query, fixUploadUrls(decryptIfNeeded(raw)), ex.getRequestHeaders());
                call.params.putAll(params);
                if (route == null) throw new ApiError(404, "接口不存在: " + ex.getRequestMethod() + " " + path);
                synchronized (store) {
                    if (route.auth != Auth.NONE) {
                        call.member = memberOf(ex.getRequestHeaders().get("Authorization"));
                        if (route.auth == Auth.MEMBER) call.need();
                    }
                    Object data = route.handler.handle(call);
                    env.put("code", 200);
                    env.put("msg", call.msg);
                    env.put("data", data);
                    if (call.token != null) env.put("token", call.token);
                }
            } catch (ApiError e) {
                env.put("code", e.code);
                env.put("msg", e.getMessage());
                status = route != null && route.flow ? 200 : e.code == 401 || e.code == 404 || e.code == 500 ? e.code : 400;
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.put("code", 500);
                env.put("msg", "服务器错误: " + e);
                status = 500;
            }
            send(ex, status, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Accepts "Bearer <token>" and the raw token; the first header that names a live token wins. */
    private Member memberOf(List<String> headers) {
        if (headers == null) return null;
        for (String h : headers) {
            String t = h.trim();
            if (t.startsWith("Bearer ")) t = t.substring(7).trim();
            Integer id = store.tokens.get(t);
            if (id != null) return store.member(id);
        }
        return null;
    }

    /** Bodies that are not JSON are Base64 of AES/ECB/PKCS5 ciphertext (a JSON string of it also works). */
    static String decryptIfNeeded(String body) {
        String t = body.trim();
        if (t.isEmpty() || t.startsWith("{") || t.startsWith("[")) return body;
        if (t.startsWith("\"")) t = JsonParser.parseString(t).getAsString();
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(t)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new ApiError(400, "请求体无法解密");
        }
    }

    // ---------------------------------------------------------------- OSS objects

    /** PUT stores an object (only with a security token this server issued), GET/HEAD serve it. */
    private void serveObject(HttpExchange ex, String key) throws IOException {
        key = URLDecoder.decode(key, "UTF-8");
        String m = ex.getRequestMethod();
        if (m.equals("PUT")) {
            byte[] data = readAll(ex.getRequestBody());
            String sts = ex.getRequestHeaders().getFirst("x-oss-security-token");
            synchronized (store) {
                if (sts == null || !store.stsTokens.contains(sts)) {
                    send(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>"
                            + "InvalidAccessKeyId</Code><Message>unknown security token</Message></Error>")
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                store.objects.put(key, new Object[]{type == null ? "application/octet-stream" : type, data});
            }
            try {
                StringBuilder etag = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(data)) etag.append(String.format("%02X", b));
                ex.getResponseHeaders().add("ETag", "\"" + etag + "\"");
            } catch (Exception ignored) {
            }
            ex.getResponseHeaders().add("x-oss-request-id", store.hex(24));
            send(ex, 200, null, new byte[0]);
            return;
        }
        Object[] obj;
        synchronized (store) {
            obj = store.objects.get(key);
        }
        if (obj == null && key.startsWith(BUCKET + "/seed/")) obj = new Object[]{"image/png", seedImage(key)};
        if (obj == null) {
            send(ex, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, (String) obj[0], m.equals("HEAD") ? null : (byte[]) obj[1]);
        }
    }

    /** The pictures seed.json names: a plain PNG in a colour derived from the name. */
    private static byte[] seedImage(String key) throws IOException {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.35f, 0.95f));
        g.fillRect(0, 0, 120, 120);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /**
     * The app reports an upload as "https://" + host + "." + endpoint + "/" + key, which no client
     * can reach here; such URLs in request bodies are stored as this server's own object URL.
     */
    String fixUploadUrls(String text) {
        return text == null ? null : text.replace("https://" + BUCKET + ".127.0.0.1:" + port() + "/", baseUrl() + BUCKET + "/")
                .replace("https://" + BUCKET + ".localhost:" + port() + "/", baseUrl() + BUCKET + "/");
    }

    // ---------------------------------------------------------------- plumbing

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (data == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            q.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    static int toInt(String s, int def) {
        if (s == null || s.trim().isEmpty()) return def;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---------------------------------------------------------------- JSON helpers for handlers

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k) {
        return toInt(str(o, k), 0);
    }

    static double dbl(JsonObject o, String k) {
        try {
            return Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> out = new ArrayList<>();
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
        return out;
    }

    /** Comma-separated ids from a path or query value. */
    static List<Integer> ids(String s) {
        List<Integer> out = new ArrayList<>();
        if (s != null) for (String p : s.split(",")) if (!p.trim().isEmpty()) out.add(toInt(p, 0));
        return out;
    }

    static <T> List<T> page(List<T> all, Call c) {
        int from = (c.pageNum() - 1) * c.pageSize();
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + c.pageSize())));
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
