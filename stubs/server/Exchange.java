// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * One request as a route sees it: the path, the request fields (JSON body, decrypted ApiRequest
 * body, form fields and query parameters merged into one object), the data and answer helpers.
 */
public final class Exchange {

    /** Ends a route with a failure answer ({@code resultCode}, {@code resultDesc}). */
    public static final class Failure extends RuntimeException {
        public final String code;

        public Failure(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    public static final String OK = "0000";
    /** Answer code for a request that needs a signed-in user; ApiRequest sends the user to login. */
    public static final String NOT_SIGNED_IN = "2001";
    public static final String BAD_REQUEST = "1001";

    public final String method;
    public final String path;
    public final JsonObject req;
    public final Map<String, String> headers;
    public final Db db;
    /** Count of uploaded files in a multipart request. */
    public final int files;
    /** Set by a route whose multipart caller (app.network.ApiRequest) decrypts the answer. */
    public boolean encryptAnswer;
    /** Set by a route that answers a file (a download, a page) instead of JSON: its bytes and type. */
    public byte[] file;
    public String fileType;

    Exchange(String method, String path, JsonObject req, Map<String, String> headers, Db db, int files) {
        this.method = method;
        this.path = path;
        this.req = req;
        this.headers = headers;
        this.db = db;
        this.files = files;
    }

    // ---- request fields ----

    public String str(String key) {
        return str(key, null);
    }

    public String str(String key, String def) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        String s = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return s.isEmpty() ? def : s;
    }

    /** A field that must be there, else a {@link #BAD_REQUEST} answer. */
    public String need(String key) {
        String s = str(key);
        if (s == null) {
            throw new Failure(BAD_REQUEST, "缺少参数：" + key);
        }
        return s;
    }

    public int integer(String key, int def) {
        String s = str(key);
        try {
            return s == null ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double number(String key, double def) {
        String s = str(key);
        try {
            return s == null ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    // ---- the user ----

    /** The signed-in user named by the request's sessionToken, or null. */
    public JsonObject user() {
        return db.userBySession(str("sessionToken"));
    }

    /** The signed-in user, else a {@link #NOT_SIGNED_IN} answer. */
    public JsonObject needUser() {
        JsonObject u = user();
        if (u == null) {
            throw new Failure(NOT_SIGNED_IN, "请先登录");
        }
        return u;
    }

    // ---- answers ----

    public static JsonObject answer(String code, String desc, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("resultDesc", desc);
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    public JsonObject ok(JsonElement data) {
        return answer(OK, "成功", data == null ? JsonNull.INSTANCE : data);
    }

    public JsonObject ok(boolean data) {
        return ok(new JsonPrimitive(data));
    }

    public JsonObject ok(String data) {
        return ok(new JsonPrimitive(data));
    }

    public JsonObject fail(String code, String desc) {
        return answer(code, desc, null);
    }

    /**
     * Page {@code pageNum}/{@code pageSize} (also pageNo/page, size) of a list: {list, total,
     * pageNum, pageSize, hasNextPage}.
     */
    public JsonObject page(JsonArray all) {
        int size = integer("pageSize", integer("size", 10));
        int num = integer("pageNum", integer("pageNo", integer("page", 1)));
        if (size <= 0) {
            size = 10;
        }
        if (num <= 0) {
            num = 1;
        }
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(all.size(), num * size); i++) {
            list.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("list", list);
        p.addProperty("total", all.size());
        p.addProperty("pageNum", num);
        p.addProperty("pageSize", size);
        p.addProperty("hasNextPage", num * size < all.size());
        return p;
    }
}
