// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import app.util.SecurityUtil;

/**
 * The backend stand-in: an HTTP server on 127.0.0.1 that speaks the app's protocol.
 * <ul>
 * <li>Retrofit calls: JSON request body (or GET query), plain JSON answer.</li>
 * <li>ApiRequest calls: {@code {"body": SecurityUtil.encrypt(json with signature)}}; the body is
 * decrypted and its signature checked, and the answer is sent back encrypted.</li>
 * <li>Form and multipart bodies: their text fields are the request fields.</li>
 * </ul>
 * Every answer is {@code {"resultCode": "0000" | error, "resultDesc": ..., "data": ...}}. Strings in
 * answers that start with "/img/" are made absolute on this server, which serves a small PNG for
 * them; /h5/ and /activity/ paths answer a plain page (payment pages say unpaid).
 */
public final class StandIn {

    /** Setting: the port the shared server takes (0 or unset: a free port). */
    public static final String PORT_PROPERTY = "car.stand-in.port";
    /** The app's base URL setting (app.util.UrlConfig reads it). */
    public static final String API_URL_PROPERTY = "car.api.url";

    private static StandIn shared;

    private volatile Db db;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer http;

    public StandIn(Db db) {
        this.db = db;
        Routes.registerAll(routes);
    }

    /**
     * Starts (once per class loader) the shared server on a free port (or the port setting) with the
     * data file's data, and points the app's base URL setting at it. Tests call this (or use
     * StandInRule) before the app's HTTP classes load.
     */
    public static synchronized StandIn startShared() {
        if (shared == null) {
            StandIn s = new StandIn(Db.load());
            s.start(Integer.getInteger(PORT_PROPERTY, 0));
            shared = s;
        }
        System.setProperty(API_URL_PROPERTY, shared.url());
        return shared;
    }

    public StandIn start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot open port " + port, e);
        }
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        db.log("listening on " + url());
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Base URL, without a trailing slash: http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public Db db() {
        return db;
    }

    /** Drops every change: the data is read again from the data file (sessions and SMS codes too). */
    public void reset() {
        db = Db.load();
    }

    /** The paths this server answers. */
    public java.util.Set<String> paths() {
        return routes.keySet();
    }

    // ---- protocol ----

    static String normalize(String rawPath) {
        String p = rawPath.replaceAll("/+", "/");
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private void serve(HttpExchange h) throws IOException {
        try {
            String target = h.getRequestURI().toString();
            // "//v6_1/x" (base URL + "/" + "/v6_1/x") would read as an authority; keep the text
            String path = normalize(target.replaceFirst("^[a-z]+://[^/]*", "").split("\\?")[0]);
            if (path.startsWith("img/")) {
                send(h, 200, "image/png", png(path));
                return;
            }
            if (path.startsWith("h5/") || path.startsWith("activity/")) {
                // the web app's route is the part after "#" (e.g. h5/ver6.4.0/#/cashier?...), which the browser keeps
                String page = "<html><head><title>" + path + "</title></head><body><p>" + path + "</p>"
                        + "<script>if (location.hash.indexOf('#/cashier') == 0) document.write('<p>unpaid</p>')</script></body></html>";
                send(h, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject req = new JsonObject();
            query(h.getRequestURI().getRawQuery(), req);
            String type = String.valueOf(h.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            byte[] bytes = readAll(h.getRequestBody());
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            boolean encrypted = false;
            int files = 0;
            if (type.startsWith("multipart/")) {
                files = multipart(bytes, type, req);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                query(text, req);
            } else if (text.startsWith("{")) {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                if (json.size() == 1 && json.has("body") && json.get("body").isJsonPrimitive()) {
                    encrypted = true;
                    json = JsonParser.parseString(SecurityUtil.decrypt(json.get("body").getAsString())).getAsJsonObject();
                    if (!SecurityUtil.verify(signable(json))) {
                        db.log(h.getRequestMethod() + " /" + path + " -> bad signature");
                        answer(h, Exchange.answer(Exchange.BAD_REQUEST, "签名错误", null), true);
                        return;
                    }
                }
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    req.add(e.getKey(), e.getValue());
                }
            }
            Route route = routes.get(path);
            // a key ending in "/" serves every path under it (names computed by the route)
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (route == null && e.getKey().endsWith("/") && path.startsWith(e.getKey())) {
                    route = e.getValue();
                }
            }
            if (route == null) {
                db.log(h.getRequestMethod() + " /" + path + " -> 404 (no route)");
                answer(h, 404, Exchange.answer("404", "接口不存在：" + path, null), encrypted);
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> e : h.getRequestHeaders().entrySet()) {
                headers.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            Db db = this.db;
            Exchange ex = new Exchange(h.getRequestMethod(), path, req, headers, db, files);
            JsonElement out;
            synchronized (db) {
                try {
                    out = route.handle(ex);
                } catch (Exchange.Failure f) {
                    out = ex.fail(f.code, f.getMessage());
                } catch (Exception e) {
                    out = ex.fail("9999", String.valueOf(e));
                }
            }
            if (ex.file != null) {
                db.log(h.getRequestMethod() + " /" + path + " -> file " + ex.file.length + " bytes");
                send(h, 200, ex.fileType, ex.file);
                return;
            }
            // an upload made through ApiRequest (the route says so) decrypts its answer
            encrypted |= ex.encryptAnswer;
            JsonElement code = out.isJsonObject() ? out.getAsJsonObject().get("resultCode") : null;
            db.log(h.getRequestMethod() + " /" + path + (encrypted ? " (encrypted)" : "") + " -> " + code);
            answer(h, absolute(out), encrypted);
        } catch (RuntimeException e) {
            db.log("error: " + e);
            answer(h, 500, Exchange.answer("9999", String.valueOf(e.getMessage()), null), false);
        }
    }

    /** The decrypted body's top-level fields as the map SecurityUtil signs. */
    static Map<String, Object> signable(JsonObject json) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            if (v.isJsonPrimitive()) {
                JsonPrimitive p = v.getAsJsonPrimitive();
                map.put(e.getKey(), p.isNumber() ? new BigDecimal(p.getAsString()) : p.isBoolean() ? p.getAsBoolean() : p.getAsString());
            } else if (!v.isJsonNull()) {
                map.put(e.getKey(), v.isJsonArray() ? new java.util.ArrayList<>() : new HashMap<>());
            }
        }
        return map;
    }

    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                o.add(f.getKey(), absolute(f.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement f : e.getAsJsonArray()) {
                a.add(absolute(f));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/img/") || s.startsWith("/h5/") || s.startsWith("/activity/")) {
                return new JsonPrimitive(url() + s);
            }
        }
        return e;
    }

    private void answer(HttpExchange h, JsonElement out, boolean encrypted) throws IOException {
        answer(h, 200, out, encrypted);
    }

    private void answer(HttpExchange h, int status, JsonElement out, boolean encrypted) throws IOException {
        String text = gson.toJson(out);
        if (encrypted) {
            send(h, status, "text/plain; charset=utf-8", SecurityUtil.encrypt(text).getBytes(StandardCharsets.UTF_8));
        } else {
            send(h, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange h, int status, String type, byte[] body) throws IOException {
        h.getResponseHeaders().set("Content-Type", type);
        h.sendResponseHeaders(status, body.length);
        try (OutputStream out = h.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void query(String raw, JsonObject into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Text parts become fields; returns the count of file parts. */
    private static int multipart(byte[] bytes, String type, JsonObject into) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return 0;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        int files = 0;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find()) {
                continue;
            }
            if (head.contains("filename=")) {
                files++;
            } else {
                into.addProperty(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    /** An 8x8 PNG of one colour taken from the name. */
    public static byte[] png(String name) throws IOException {
        int rgb = name.hashCode() & 0xffffff | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 8; y++) {
            raw.write(0);
            for (int x = 0; x < 8; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buf = new byte[1024];
        int n = deflater.deflate(buf);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
