// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in's data, in memory, seeded from {@code stubs/server/data.json} (or the file the
 * setting {@value #DATA_PROPERTY} names). Routes run one at a time (the server holds this object's
 * lock), so they change it freely.
 */
public final class Db {

    public static final String DATA_PROPERTY = "car.stand-in.data";

    /** The seed data: cities, stores, goods, ads, icons, bottom tabs, users, ... Routes may change it. */
    public final JsonObject data;
    private final Map<String, JsonObject> usersByPhone = new HashMap<>();
    private final Map<String, String> phoneBySession = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private long serial = 1000;

    public Db(JsonObject seed) {
        this.data = seed;
        for (JsonElement e : array("users")) {
            JsonObject u = e.getAsJsonObject();
            fillUser(u);
            usersByPhone.put(u.get("phoneNo").getAsString(), u);
        }
    }

    /** Reads the data file: the setting, else stubs/server/data.json in this folder or a parent. */
    public static Db load() {
        String name = System.getProperty(DATA_PROPERTY);
        File file = name != null ? new File(name) : null;
        for (File dir = new File("").getAbsoluteFile(); file == null && dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) {
                file = f;
            }
        }
        if (file == null || !file.isFile()) {
            throw new IllegalStateException("stand-in data file not found (stubs/server/data.json)");
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return new Db(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level list of the data (made if missing). */
    public JsonArray array(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first item of a list whose field equals the value, or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** A new number for orders, cars, cards, ...: prefix + time-free serial. */
    public synchronized String nextId(String prefix) {
        return prefix + (++serial);
    }

    /** Great-circle distance in metres (stores and stations sorted by distance from the user). */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---- users, sessions, SMS codes ----

    private void fillUser(JsonObject u) {
        if (!u.has("userCode")) {
            u.addProperty("userCode", nextId("U"));
        }
        if (!u.has("nickName")) {
            u.addProperty("nickName", "");
        }
        for (String list : new String[]{"cars", "vouchers", "fuelCards"}) {
            if (!u.has(list)) {
                u.add(list, new JsonArray());
            }
        }
    }

    public JsonObject userByPhone(String phone) {
        return phone == null ? null : usersByPhone.get(phone);
    }

    public JsonObject userBySession(String token) {
        String phone = token == null ? null : phoneBySession.get(token);
        return userByPhone(phone);
    }

    /** Sends a 6-digit code to the phone: it is written to the log (nothing is really sent). */
    public String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": code " + code);
        return code;
    }

    /** The last code sent to the phone (what the log shows), or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Checks the code sent to the phone (used up when right), makes the user on first sign-in and
     * opens a session. Returns the user, or null when the code is wrong.
     */
    public JsonObject signIn(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            return null;
        }
        smsCodes.remove(phone);
        JsonObject u = usersByPhone.get(phone);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("phoneNo", phone);
            fillUser(u);
            usersByPhone.put(phone, u);
            array("users").add(u);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        phoneBySession.put(token, phone);
        u.addProperty("sessionToken", token);
        u.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        return u;
    }

    public void signOut(String token) {
        phoneBySession.remove(token);
    }

    // ---- log ----

    public void log(String line) {
        log.add(line);
        System.out.println("[stand-in] " + line);
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }
}
