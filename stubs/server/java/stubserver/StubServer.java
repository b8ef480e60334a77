// Stand-in for the app's backend (a small working replacement), used by the tests and by the README
// command. Every answer is computed from the data loaded from /stub-data.json and the server's state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /** The live data (a fresh copy per server); tests may adjust it. */
    public final JsonObject db;

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String STATIC = "/static/";

    private final int requestedPort;
    private final Map<String, Long> tokens = new ConcurrentHashMap<>(); // access_token -> user_id
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();
    private final Set<String> open = new HashSet<>(); // paths answered without a token
    private final Map<String, String> storeOrganizations = new ConcurrentHashMap<>(); // sign -> medicalStoreId of its last listAll
    private HttpServer server;
    private ExecutorService executor;

    /** One request as the handlers see it. */
    private record Req(HttpExchange ex, String token, JsonObject user, Map<String, String> q,
                       byte[] raw, String arg) {
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, UTF_8));
                return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    private interface Route {
        JsonElement handle(Req r);
    }

    /** A business error answered as {code, msg, data:null}. */
    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public StubServer(int port) {
        this.requestedPort = port;
        this.db = load();
        open.add("/api-uaa/oauth/user/token");
        open.add("/api-vaccine/v1/appversion/list");
        routes.put("/api-uaa/oauth/user/token", this::signin);
        routes.put("/api-vaccine/v1/appversion/list", this::versions);
        routes.put("/api-user/users/current", this::currentUser);
        routes.put("/api-uaa/oauth/remove/token", this::logout);
        routes.put("/api-user/users/password", this::changePassword);
        routes.put("/api-user/roles/appMenus", this::appMenus);
        routes.put("/api-vaccine/v1/order/list", this::organizationOrders);
        routes.put("/api-vaccine/v1/order/orderListByStatus", this::organizationOrders);
        routes.put("/api-vaccine/v1/order/Detail", r -> orderView(findOrder(num(r.q.get("id"), "id"))));
        routes.put("/api-vaccine/v1/order/appOrder/review", this::review);
        routes.put("/api-vaccine/v1/order/proxy-review", this::proxyReview);
        routes.put("/api-vaccine/v1/order/insurance-review", this::insuranceReview);
        routes.put("/api-vaccine/v1/order/appOrder/getAppoitDateList", r -> serviceRows(r, false));
        routes.put("/api-vaccine/v1/order/appOrder/confirmAppoit", this::confirmAppoint);
        routes.put("/api-vaccine/v1/order/appOrder/writeOffList", r -> serviceRows(r, true));
        routes.put("/api-vaccine/v1/order/appOrder/writeOff", this::writeOff);
        routes.put("/api-pbm-production/order/writeoff", this::writeOffBySerial);
        routes.put("/api-vaccine/v1/product/listAll", this::storeList);
        routes.put("/api-user/v1/equitiesuserproxyrelation/findEquitiesUserProxyLimitRelationList", this::welfareList);
        routes.put("/api-user/v1/equitiesuserproxyrelation/findEquitiesUserProxyDetail", this::welfareDetail);
        routes.put("/api-user/v1/equitiesuserproxyrelation/findEquitiesUserProxyActivateUrl", this::activateCode);
        routes.put("/api-vaccine/v1/articlecategory/listAll", this::articleCategories);
        routes.put("/api-vaccine/v1/article/list", this::articles);
        prefixRoutes.put("/api-vaccine/v1/order/findByProxyUserSign/", this::proxyOrders);
        prefixRoutes.put("/api-vaccine/v1/product/listByProxyUserSign/", r -> storeGroups(sign(r, r.arg), true));
        prefixRoutes.put("/api-pbm-production/homeadvertise/banner/", this::banners);
    }

    // ------------------------------------------------------------------ life cycle

    public StubServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
        if (executor != null) executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = new StubServer(port).start();
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    /** Reads the data file and completes each order from the defaults and its organization. */
    private static JsonObject load() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            if (in == null) throw new IllegalStateException("stub-data.json not on the class path");
            JsonObject d = JsonParser.parseString(new String(in.readAllBytes(), UTF_8)).getAsJsonObject();
            JsonObject defaults = d.has("orderDefaults") ? d.getAsJsonObject("orderDefaults") : new JsonObject();
            for (JsonObject o : list(d, "orders")) {
                for (Map.Entry<String, JsonElement> e : defaults.entrySet())
                    if (!o.has(e.getKey())) o.add(e.getKey(), e.getValue().deepCopy());
                for (JsonObject org : list(d, "organizations"))
                    if (org.get("id").getAsLong() == o.get("organizationId").getAsLong())
                        for (String k : new String[]{"organizationName", "orgProvince", "orgCity", "orgRegion", "orgDetailAddress"})
                            if (!o.has(k)) o.add(k, org.get(k));
                if (!o.has("services")) o.add("services", new JsonArray());
                o.addProperty("serviceNumber", o.getAsJsonArray("services").size());
                setStatus(d, o, o.get("statusCode").getAsInt());
            }
            return d;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            if (path.startsWith(STATIC)) {
                serveStatic(ex, path.substring(STATIC.length()));
                return;
            }
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
            JsonObject answer;
            try {
                JsonElement data;
                synchronized (db) {
                    data = dispatch(ex, path, q, raw);
                    data = data == null ? JsonNull.INSTANCE : data.deepCopy();
                }
                answer = envelope(0, "success", data);
            } catch (Fail f) {
                answer = envelope(f.code, f.getMessage(), JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                answer = envelope(500, "服务器错误: " + e, JsonNull.INSTANCE);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            rewriteStatic(answer, "http://" + (host == null || host.isEmpty() ? "localhost:" + port() : host));
            send(ex, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
        } catch (IOException | RuntimeException ignored) {
            // the client went away; nothing to answer
        } finally {
            ex.close();
        }
    }

    private JsonElement dispatch(HttpExchange ex, String path, Map<String, String> q, byte[] raw) {
        Route route = routes.get(path);
        String arg = null;
        if (route == null) {
            for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                String rest = path.startsWith(e.getKey()) ? path.substring(e.getKey().length()) : "";
                if (!rest.isEmpty() && !rest.contains("/")) {
                    route = e.getValue();
                    arg = URLDecoder.decode(rest, UTF_8);
                }
            }
        }
        if (route == null) throw new Fail(404, "接口不存在: " + path);
        String token = token(ex, q);
        JsonObject user = null;
        if (!open.contains(path)) {
            Long id = token == null ? null : tokens.get(token);
            user = id == null ? null : findUser(u -> u.get("user_id").getAsLong() == id);
            if (user == null) throw new Fail(401, "登录已过期，请重新登录");
        }
        return route.handle(new Req(ex, token, user, q, raw, arg));
    }

    private static String token(HttpExchange ex, Map<String, String> q) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h != null && h.regionMatches(true, 0, "Bearer ", 0, 7)) return h.substring(7).trim();
        return q.get("access_token");
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Every string value starting with /static/ (each part of a comma list) becomes an absolute URL. */
    private static JsonElement rewriteStatic(JsonElement e, String origin) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                en.setValue(rewriteStatic(en.getValue(), origin));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, rewriteStatic(a.get(i), origin));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith(STATIC)) {
            String[] parts = e.getAsString().split(",", -1);
            for (int i = 0; i < parts.length; i++) if (parts[i].startsWith(STATIC)) parts[i] = origin + parts[i];
            return new JsonPrimitive(String.join(",", parts));
        }
        return e;
    }

    private void serveStatic(HttpExchange ex, String name) throws IOException {
        name = URLDecoder.decode(name, UTF_8);
        if (name.endsWith(".png") && !name.contains("/")) {
            send(ex, "image/png", png(name));
        } else if (name.endsWith(".html") && !name.contains("/")) {
            String t = name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>"
                    + "<body><h1>" + t + "</h1><p>本页面由测试服务器生成。</p></body></html>";
            send(ex, "text/html; charset=utf-8", html.getBytes(UTF_8));
        } else {
            send(ex, "application/json; charset=utf-8",
                    GSON.toJson(envelope(404, "文件不存在", JsonNull.INSTANCE)).getBytes(UTF_8));
        }
    }

    /** A 16x16 solid-colour RGB PNG; the colour comes from the file name. */
    static byte[] png(String name) throws IOException {
        int w = 16, h = 16, rgb = name.hashCode() & 0xFFFFFF | 0x404040;
        byte[] rows = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            rows[i++] = 0;
            for (int x = 0; x < w; x++) {
                rows[i++] = (byte) (rgb >> 16);
                rows[i++] = (byte) (rgb >> 8);
                rows[i++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(rows);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0}); // 8 bits, RGB, deflate, no filter, no interlace
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(ISO_8859_1);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    /** Parses a query string or an x-www-form-urlencoded body. */
    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8);
            m.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    /** The named fields of a multipart/form-data, urlencoded or JSON body. */
    private static Map<String, String> formFields(Req r) {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        Map<String, String> m = new HashMap<>();
        Matcher b = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) {
            String body = new String(r.raw, ISO_8859_1);
            Pattern name = Pattern.compile("name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
            for (String part : body.split(Pattern.quote("--" + b.group(2)))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0) continue;
                Matcher n = name.matcher(part.substring(0, h));
                if (!n.find()) continue;
                String v = part.substring(h + 4);
                if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
                m.put(n.group(1), new String(v.getBytes(ISO_8859_1), UTF_8));
            }
        } else if (type.toLowerCase().contains("json")) {
            for (Map.Entry<String, JsonElement> e : r.json().entrySet())
                if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        } else {
            m.putAll(parseForm(new String(r.raw, UTF_8)));
        }
        return m;
    }

    // ------------------------------------------------------------------ data helpers

    private static List<JsonObject> list(JsonObject d, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (d.has(key)) for (JsonElement e : d.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private List<JsonObject> all(String key) {
        return list(db, key);
    }

    private JsonObject findUser(Predicate<JsonObject> p) {
        for (JsonObject u : all("users")) if (p.test(u)) return u;
        return null;
    }

    private JsonObject findOrder(long id) {
        for (JsonObject o : all("orders")) if (o.get("id").getAsLong() == id) return o;
        throw new Fail(500, "订单不存在");
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(String s, String what) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(500, "参数错误: " + what);
        }
    }

    private static long num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) throw new Fail(500, "参数错误: " + k);
        try {
            return e.getAsLong();
        } catch (RuntimeException x) {
            return num(e.getAsString(), k);
        }
    }

    private static int intParam(Map<String, String> q, String k, int def) {
        String s = q.get(k);
        return s == null || s.isBlank() ? def : (int) num(s, k);
    }

    private static void setStatus(JsonObject d, JsonObject o, int code) {
        o.addProperty("statusCode", code);
        o.addProperty("status", str(d.getAsJsonObject("statusNames"), String.valueOf(code)));
    }

    /** {records, total} of one page (page from 1, limit default 10). */
    private static JsonObject page(List<JsonObject> l, Map<String, String> q, java.util.function.Function<JsonObject, JsonElement> view) {
        int page = Math.max(1, intParam(q, "page", 1)), limit = Math.max(1, intParam(q, "limit", 10));
        JsonArray records = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(l.size(), page * limit); i++) records.add(view.apply(l.get(i)));
        JsonObject o = new JsonObject();
        o.add("records", records);
        o.addProperty("total", l.size());
        o.addProperty("current", page);
        o.addProperty("size", limit);
        o.addProperty("pages", (l.size() + limit - 1) / limit);
        return o;
    }

    private static JsonArray pick(List<JsonObject> l, String... keys) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(pick(o, keys));
        return a;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.add(k, o.has(k) ? o.get(k) : JsonNull.INSTANCE);
        return r;
    }

    private static JsonObject without(JsonObject o, String... keys) {
        JsonObject r = o.deepCopy();
        for (String k : keys) r.remove(k);
        return r;
    }

    /** The given sign, or the token user's sign when none is given. */
    private String sign(Req r, String given) {
        return given == null || given.isBlank() ? str(r.user, "userSign") : given;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ------------------------------------------------------------------ account

    private JsonElement signin(Req r) {
        Map<String, String> f = formFields(r);
        String phone = f.getOrDefault("phone", "").trim(), password = f.getOrDefault("password", "");
        if (phone.isEmpty() || password.isEmpty()) throw new Fail(500, "请输入账号和密码");
        JsonObject u = findUser(x -> phone.equals(str(x, "phone")));
        if (u == null) throw new Fail(500, "用户不存在");
        if (!password.equals(str(u, "password"))) throw new Fail(500, "密码错误");
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder t = new StringBuilder();
        for (byte x : b) t.append(String.format("%02x", x));
        tokens.put(t.toString(), u.get("user_id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t.toString());
        o.addProperty("token_type", "bearer");
        return o;
    }

    private JsonElement currentUser(Req r) {
        JsonObject o = pick(r.user, "user_id", "phone", "nickname", "headImgUrl", "userSign", "roles", "sysMenus");
        String sys = r.q.get("systemId");
        JsonArray orgs = new JsonArray();
        for (JsonObject org : list(r.user, "organizations"))
            if (sys == null || sys.isBlank() || sys.equals(str(org, "systemId"))) orgs.add(org);
        o.add("organizations", orgs);
        return o;
    }

    private JsonElement logout(Req r) {
        tokens.remove(r.token);
        return null;
    }

    private JsonElement changePassword(Req r) {
        JsonObject b = r.json();
        String oldPwd = str(b, "oldPassword"), newPwd = str(b, "newPassword");
        if (oldPwd == null || !oldPwd.equals(str(r.user, "password"))) throw new Fail(500, "原密码错误");
        if (newPwd == null || newPwd.isBlank()) throw new Fail(500, "新密码不能为空");
        r.user.addProperty("password", newPwd);
        return null;
    }

    private JsonElement versions(Req r) {
        List<JsonObject> l = all("versions");
        l.sort(Comparator.comparingLong((JsonObject v) -> Long.parseLong(str(v, "versionCode"))).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject v : l) a.add(v);
        return a;
    }

    private JsonElement appMenus(Req r) {
        return pick(r.user, "sysMenus", "roleStatusRelations");
    }

    // ------------------------------------------------------------------ orders

    /** null = any status; else the numbers of a comma list. */
    private static Set<Integer> statuses(String s) {
        if (s == null || s.isBlank()) return null;
        Set<Integer> set = new HashSet<>();
        for (String p : s.split(",")) if (!p.isBlank()) set.add((int) num(p, "status"));
        return set;
    }

    private List<JsonObject> orders(Set<Integer> st, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all("orders"))
            if ((st == null || st.contains(o.get("statusCode").getAsInt())) && p.test(o)) l.add(o);
        l.sort(Comparator.comparingLong(o -> o.get("id").getAsLong()));
        return l;
    }

    private JsonElement organizationOrders(Req r) {
        String org = r.q.get("organizations");
        if (org == null || org.isBlank()) {
            List<JsonObject> orgs = list(r.user, "organizations");
            org = orgs.isEmpty() ? "" : str(orgs.get(0), "id");
        }
        String id = org.trim();
        return page(orders(statuses(r.q.get("status")), o -> id.equals(str(o, "organizationId"))), r.q, this::orderView);
    }

    private JsonElement proxyOrders(Req r) {
        String sign = r.arg;
        return page(orders(statuses(r.q.get("status")), o -> sign.equals(str(o, "proxyUserSign"))), r.q, this::orderView);
    }

    private static List<JsonObject> rows(JsonObject order) {
        List<JsonObject> l = list(order, "services");
        l.sort(Comparator.comparingInt(s -> s.get("sort").getAsInt()));
        return l;
    }

    /** The order as the app sees it: no service rows, but serviceNumber and appointList. */
    private JsonObject orderView(JsonObject o) {
        JsonObject v = without(o, "services", "password");
        JsonArray appoint = new JsonArray();
        List<JsonObject> rows = rows(o);
        for (JsonObject s : rows) {
            JsonObject a = new JsonObject();
            a.add("sort", s.get("sort"));
            boolean done = s.get("status").getAsInt() == 3;
            String date = done ? str(s, "verificationDate") : str(s, "appointmentDate");
            a.addProperty("verificationDate", date == null ? "" : date);
            a.addProperty("status", done ? "已核销" : str(s, "appointmentDate") != null ? "待核销" : "待排期");
            appoint.add(a);
        }
        v.addProperty("serviceNumber", rows.size());
        v.add("appointList", appoint);
        return v;
    }

    private JsonObject orderInStatus(JsonObject body, int status) {
        JsonObject o = findOrder(num(body, "orderId"));
        if (o.get("statusCode").getAsInt() != status) throw new Fail(500, "订单状态错误");
        return o;
    }

    private void reject(JsonObject o, JsonObject body) {
        String reason = str(body, "verifyFailCode");
        o.addProperty("note", reason == null ? "" : reason);
        setStatus(db, o, 3);
    }

    private JsonElement review(Req r) {
        JsonObject b = r.json(), o = orderInStatus(b, 1);
        switch ((int) num(b, "status")) {
            case 2 -> setStatus(db, o, 4);
            case 3 -> reject(o, b);
            default -> throw new Fail(500, "审核状态错误");
        }
        return null;
    }

    private JsonElement proxyReview(Req r) {
        JsonObject b = r.json(), o = orderInStatus(b, 10);
        switch ((int) num(b, "status")) {
            case 9 -> {
                String no = str(b, "insuranceNo");
                if (no == null || no.isBlank()) throw new Fail(500, "请输入保单号");
                o.addProperty("insuranceNo", no.trim());
                setStatus(db, o, 9);
            }
            case 3 -> reject(o, b);
            default -> throw new Fail(500, "审核状态错误");
        }
        return null;
    }

    private JsonElement insuranceReview(Req r) {
        setStatus(db, orderInStatus(r.json(), 9), 1);
        return null;
    }

    private JsonElement serviceRows(Req r, boolean writeOff) {
        long id = num(r.q.get("orderId"), "orderId");
        JsonArray a = new JsonArray();
        for (JsonObject s : rows(findOrder(id))) {
            JsonObject x = new JsonObject();
            x.addProperty("orderId", id);
            x.add("sort", s.get("sort"));
            x.add("status", s.get("status"));
            x.add(writeOff ? "serialNumber" : "appointmentDate", s.get(writeOff ? "serialNumber" : "appointmentDate"));
            a.add(x);
        }
        return a;
    }

    private static JsonObject row(JsonObject order, JsonObject body) {
        long sort = num(body, "sort");
        for (JsonObject s : rows(order)) if (s.get("sort").getAsLong() == sort) return s;
        throw new Fail(500, "服务项不存在");
    }

    private JsonElement confirmAppoint(Req r) {
        JsonObject b = r.json(), o = orderInStatus(b, 4), s = row(o, b);
        String date = str(b, "appointmentDate");
        if (date == null || date.isBlank()) throw new Fail(500, "请选择预约时间");
        if (s.get("status").getAsInt() == 3) throw new Fail(500, "该服务已核销");
        s.addProperty("appointmentDate", date.trim());
        return null;
    }

    private void doWriteOff(JsonObject order, JsonObject s) {
        s.addProperty("status", 3);
        s.addProperty("verificationDate", now());
        boolean all = true;
        for (JsonObject x : rows(order)) all &= x.get("status").getAsInt() == 3;
        if (all) setStatus(db, order, 5);
    }

    private JsonElement writeOff(Req r) {
        JsonObject b = r.json(), o = orderInStatus(b, 4), s = row(o, b);
        String sn = str(b, "serialNumber");
        if (sn == null || !sn.trim().equals(str(s, "serialNumber"))) throw new Fail(500, "核销码错误");
        if (s.get("status").getAsInt() == 3) throw new Fail(500, "该服务已核销");
        doWriteOff(o, s);
        return null;
    }

    private JsonElement writeOffBySerial(Req r) {
        String sn = r.q.getOrDefault("serialNumber", "").trim();
        for (JsonObject o : all("orders"))
            for (JsonObject s : rows(o))
                if (!sn.isEmpty() && sn.equals(str(s, "serialNumber")) && s.get("status").getAsInt() != 3) {
                    if (o.get("statusCode").getAsInt() != 4) throw new Fail(500, "订单状态错误");
                    doWriteOff(o, s);
                    return null;
                }
        throw new Fail(500, "核销码错误");
    }

    // ------------------------------------------------------------------ stores, welfare, articles, banners

    /** The store groups of the organization medicalStoreId and the sign; listByProxyUserSign answers the same. */
    private JsonElement storeList(Req r) {
        String sign = sign(r, r.q.get("proxyUserSign"));
        storeOrganizations.put(sign, r.q.getOrDefault("medicalStoreId", ""));
        return storeGroups(sign, false);
    }

    /** Stores of the organization that the sign's last listAll named, or carrying the sign. */
    private JsonElement storeGroups(String sign, boolean withProducts) {
        String orgId = storeOrganizations.getOrDefault(sign, "");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : all("stores"))
            if (orgId.equals(str(s, "organizationId")) || sign.equals(str(s, "proxyUserSign"))) l.add(s);
        l.sort(Comparator.comparingLong(s -> s.get("id").getAsLong()));
        JsonArray a = pick(l, "id", "name");
        if (withProducts)
            for (int i = 0; i < l.size(); i++)
                a.get(i).getAsJsonObject().add("product", l.get(i).has("products") ? l.get(i).get("products") : new JsonArray());
        return a;
    }

    private List<JsonObject> welfare(Req r) {
        String sign = sign(r, r.q.get("proxyUserSign")), sys = r.q.get("systemId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject w : all("welfare"))
            if (sign.equals(str(w, "proxyUserSign")) && (sys == null || sys.isBlank() || sys.equals(str(w, "systemId"))))
                l.add(w);
        return l;
    }

    private JsonObject welfareEntry(Req r) {
        String id = String.valueOf(num(r.q.get("memberEquitiesId"), "memberEquitiesId"));
        for (JsonObject w : welfare(r)) if (id.equals(str(w, "memberEquitiesId"))) return w;
        throw new Fail(500, "权益不存在");
    }

    private JsonElement welfareList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject w : welfare(r)) a.add(without(w, "services", "activation"));
        return a;
    }

    private JsonElement welfareDetail(Req r) {
        JsonObject w = welfareEntry(r);
        return w.has("services") ? w.get("services") : new JsonArray();
    }

    private JsonElement activateCode(Req r) {
        JsonObject w = welfareEntry(r), act = w.getAsJsonObject("activation");
        if (act == null) throw new Fail(500, "该权益暂无激活码");
        JsonObject o = pick(act, "activateCode", "activateUrl", "expiryStartDate", "expiryEndDate");
        o.add("systemId", w.get("systemId"));
        o.add("proxyUserSign", w.get("proxyUserSign"));
        o.add("sysEquitiesUserProxyRelationId", w.get("id"));
        return o;
    }

    private JsonElement articleCategories(Req r) {
        List<JsonObject> l = all("articleCategories");
        l.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
        return pick(l, "id", "sort", "name", "describe", "mode");
    }

    private JsonElement articles(Req r) {
        String mode = r.q.get("mode");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : all("articles"))
            if (mode == null || mode.isBlank() || mode.trim().equals(str(a, "mode"))) l.add(a);
        l.sort(Comparator.comparingLong(a -> a.get("id").getAsLong()));
        return page(l, r.q, a -> pick(a, "id", "title", "content", "createTime", "clickDesc", "img", "shareUrl"))
                .get("records");
    }

    private JsonElement banners(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : all("banners")) if (r.arg.equals(str(b, "type"))) l.add(b);
        return pick(l, "name", "url", "image");
    }
}
