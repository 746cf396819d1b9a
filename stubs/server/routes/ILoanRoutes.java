// Backend stand-in (stubs/server): the lender's iLoan server (the embedded iLoan SDK's backend) can't be had, so these
// routes replace it, under {car.api.url}/iloan/.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import server.Db;
import server.Exchange;
import server.Route;

/**
 * The lender's server (data.json "iloan"): H5 module list, update info and zip packages (made from
 * the module's files; the MD5 is encrypted with the lender's private key), the app version check,
 * silent sign-up (customers keyed by mobile, bound to one device; a new device needs an SMS code),
 * the PA One binding (authorize page, code to token, saving the token) and the collector upload.
 * Personal fields arrive encrypted with the lender's public key (com.pingan.iloan.utils.RSAUtils);
 * the private half below reads them. Answers are {flag: "1" ok | other, msg, data}.
 */
public final class ILoanRoutes {

    private ILoanRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("iloan/module/list.do", ILoanRoutes::moduleList);
        table.put("iloan/module/checkUpgrade.do", ILoanRoutes::moduleCheck);
        table.put("iloan/module/info/", ILoanRoutes::moduleInfo);
        table.put("iloan/module/zip/", ILoanRoutes::moduleZip);
        table.put("iloan/app/checkUpgrade.do", ILoanRoutes::appCheck);
        table.put("iloan/app/pkg/", ILoanRoutes::appPackage);
        table.put("iloan/common/sdkSilentRegister.do", ILoanRoutes::silentRegister);
        table.put("iloan/common/getSMSOtp.do", ILoanRoutes::smsOtp);
        table.put("iloan/V2/login/changeMachineIdByOtpValidate.do;", ILoanRoutes::changeMachine);
        table.put("iloan/pay/queryPaPayKey.do", ILoanRoutes::paPayKey);
        table.put("iloan/V2/pay/savePayToken.do", ILoanRoutes::savePayToken);
        table.put("iloan/paone/oauth/authorize", ILoanRoutes::authorize);
        table.put("iloan/paone/oauth/token", ILoanRoutes::token);
        table.put("iloan/paone/oauth/refresh", ILoanRoutes::refresh);
        table.put("iloan/connectPa/appDataTransfer.do", ILoanRoutes::dataTransfer);
    }

    /** The lender's private key (PKCS#8, base64); its public half is RSAUtils.PUBLIC_KEY in the app. */
    private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAOUhInWgGSRVxs22tBu6wqPMzQt3fajQMyRkFqVA2xXIq0gAfhvjGf7Domte0VLMUKm23Fp4BotlGU8v4a+sGHBcsf3Xbt1nvxnxfxDe2YE28udqCQBqnrBEdt1KPMVxlEQycuD2jsoP0QkoMgCHIRmMYJSB94vikC5H7BTJhlkhAgMBAAECgYEAxVh6k5Dm1rLCXd/k1JVQm0ADwsKSCln4EnnaP07S47pIO+WguGgrtY/OTmgGJigvuVz0AT+rc1gKKnf1DBdPm6W2Mw0GnZD2TRBHJFmKFeokTZWrVnJ9m4u7kW0sn4gzXrCojtoIvyzAAQCA9CYyq5p2iDzpcTtVlmgkUW4xZ9kCQQD9oNy1vjkA6JaikCpTT+XPpJyAWhWIriZqvtqJgn76ZS8zemBTzyMlmI/KI+hZEbkItDphLJNU2C7Uaczwlb2jAkEA50WgbqDkllm1z5cDNIMWdquju4AmHU55PsKp2S6KCbTg7jYtAtOQy0Harwmn7QLOWGWP0dEC4/xT9p8SnmTyawJAEh+LheUY16rHEMiybY+ZAVRm5nkJbuHa1ufaX9cWUbgnPktxVKvJfCdBpxUXxj2Q9kFCpqzzvi1Qc1c4ELzydwJBAOa8T6CwAv+CB2NSLc9xTbMd8V/7LYulpE+aVWyqAuxGOvdOs7+TJm2ziSODRbewSgBla4SQvAqLz5VJBYFkA3sCQB3UjKOZLgMBVv59JDnexNhqfZQTtLJBvPtiXn1ZoCYMmAFN6ODxFPrdD1vgsexdojEQSiefmaLtCuUdMpisLD8=";
    /** Fixed entry time, so a module's zip (and its MD5) is the same on every request. */
    private static final long ZIP_TIME = 1577836800000L;

    // ---- data ----

    private static JsonObject iloan(Exchange ex) {
        if (!ex.db.data.has("iloan")) {
            ex.db.data.add("iloan", new JsonObject());
        }
        return ex.db.data.getAsJsonObject("iloan");
    }

    private static JsonArray list(Exchange ex, String name) {
        JsonObject o = iloan(ex);
        if (!o.has(name)) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    /** A runtime map (codes, tokens) kept in the data under a name no list uses. */
    private static JsonObject map(Exchange ex, String name) {
        JsonObject o = iloan(ex);
        if (!o.has(name)) {
            o.add(name, new JsonObject());
        }
        return o.getAsJsonObject(name);
    }

    private static JsonObject answer(String flag, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("flag", flag);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private static String base(Exchange ex) {
        return "http://" + ex.headers.getOrDefault("Host", "127.0.0.1") + "/iloan";
    }

    // ---- crypto ----

    private static Key privateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
    }

    private static byte[] rsa(int mode, byte[] data, int block) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, privateKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }

    /** A field the app encrypted with the lender's public key; null when absent or unreadable. */
    private static String plain(Exchange ex, String key) {
        String v = ex.str(key);
        try {
            return v == null ? null : new String(rsa(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(v), 128), StandardCharsets.UTF_8);
        } catch (Exception e) {
            ex.db.log("iloan: " + key + " not readable: " + e);
            return null;
        }
    }

    /** Encrypted with the private key, for the app to read with the public one. */
    private static String sealed(String text) throws Exception {
        return Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8), 117));
    }

    // ---- H5 modules ----

    private static JsonObject module(Exchange ex, String name) {
        return Db.find(list(ex, "modules"), "name", name);
    }

    private static JsonObject moduleItem(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"name", "cname", "version", "type"}) {
            o.add(k, m.get(k));
        }
        return o;
    }

    /** Modules offered to the platform: those of the user's city (or of every city) and all of them. */
    private static JsonElement moduleList(Exchange ex) {
        String platform = ex.need("platform");
        String city = ex.str("city", "");
        JsonArray here = new JsonArray();
        JsonArray all = new JsonArray();
        for (JsonElement e : list(ex, "modules")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("platforms") || m.get("platforms").toString().toLowerCase().contains(platform.toLowerCase())) {
                all.add(moduleItem(m));
                if (!m.has("cities") || m.get("cities").toString().contains(city)) {
                    here.add(moduleItem(m));
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("modules", here);
        data.add("allModules", all);
        return answer("1", "", data);
    }

    /** For comma lists modulesNames/modulesVersions: each module's latest version and whether to update. */
    private static JsonElement moduleCheck(Exchange ex) {
        String[] names = ex.need("modulesNames").split(",");
        String[] versions = ex.need("modulesVersions").split(",");
        JsonObject data = new JsonObject();
        for (int i = 0; i < names.length; i++) {
            JsonObject m = module(ex, names[i]);
            if (m == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            String latest = m.get("version").getAsString();
            o.addProperty("lastVersion", latest);
            o.addProperty("updateFlag", i < versions.length && compare(versions[i], latest) < 0 ? "1" : "0");
            data.add(names[i], o);
        }
        return answer("1", "", data);
    }

    /** .../module/info/<app>/<mid>.json: the full package ("0000") of the module's latest version. */
    private static JsonElement moduleInfo(Exchange ex) throws Exception {
        String file = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        JsonObject m = file.endsWith(".json") ? module(ex, file.substring(0, file.length() - 5)) : null;
        if (m == null) {
            return answer("0", "模块不存在：" + file, null);
        }
        String name = m.get("name").getAsString();
        JsonObject pack = new JsonObject();
        pack.addProperty("updateUrl", base(ex) + "/module/zip/" + name + ".zip");
        pack.addProperty("modulesName", name);
        pack.addProperty("md5", sealed(md5(zip(m))));
        pack.addProperty("lastVersion", m.get("version").getAsString());
        JsonObject data = new JsonObject();
        data.add("0000", pack);
        return answer("1", "", data);
    }

    /** .../module/zip/<mid>.zip: the module's files packed. */
    private static JsonElement moduleZip(Exchange ex) throws Exception {
        String file = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        JsonObject m = file.endsWith(".zip") ? module(ex, file.substring(0, file.length() - 4)) : null;
        if (m == null) {
            throw new Exchange.Failure("404", "模块包不存在：" + file);
        }
        ex.file = zip(m);
        ex.fileType = "application/zip";
        return JsonNull.INSTANCE;
    }

    static byte[] zip(JsonObject module) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, JsonElement> f : module.getAsJsonObject("files").entrySet()) {
                ZipEntry entry = new ZipEntry(f.getKey());
                entry.setTime(ZIP_TIME);
                zip.putNextEntry(entry);
                zip.write(f.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** Compares dotted or plain numeric versions ("1.2.10" > "1.2.9", "1002" > "1000"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0;
            long q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- app version ----

    /** updateFlag 2 below the lowest version still allowed, 1 below the latest, else 0. */
    private static JsonElement appCheck(Exchange ex) {
        String version = ex.need("appVersion");
        JsonObject app = iloan(ex).getAsJsonObject("app");
        int flag = compare(version, app.get("minVersion").getAsString()) < 0 ? 2
                : compare(version, app.get("latestVersion").getAsString()) < 0 ? 1 : 0;
        JsonObject data = new JsonObject();
        data.addProperty("updateFlag", flag);
        data.addProperty("lastAppVersion", app.get("latestVersion").getAsString());
        data.addProperty("updateMsg", flag == 0 ? "" : app.get("updateMsg").getAsString());
        data.addProperty("appSize", app.get("appSize").getAsString());
        data.addProperty("appDownLoadUrl", flag == 0 ? "" : base(ex) + "/app/pkg/iloan-" + app.get("latestVersion").getAsString() + ".zip");
        return answer("1", "", data);
    }

    /** .../app/pkg/iloan-<version>.zip: the latest version's package (a zip naming its version). */
    private static JsonElement appPackage(Exchange ex) throws Exception {
        String latest = iloan(ex).getAsJsonObject("app").get("latestVersion").getAsString();
        if (!ex.path.endsWith("/iloan-" + latest + ".zip")) {
            throw new Exchange.Failure("404", "安装包不存在");
        }
        JsonObject pack = new JsonObject();
        JsonObject files = new JsonObject();
        files.addProperty("version.txt", latest);
        pack.add("files", files);
        ex.file = zip(pack);
        ex.fileType = "application/zip";
        return JsonNull.INSTANCE;
    }

    // ---- customers ----

    private static JsonObject customerBy(Exchange ex, String field, String value) {
        return Db.find(list(ex, "customers"), field, value);
    }

    /** Signs the customer in on this device: a new token; the customer as the SDK's UserDTO. */
    private static JsonObject signIn(JsonObject c, String machineId) {
        c.addProperty("machineId", machineId);
        c.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject u = new JsonObject();
        for (String k : new String[]{"custId", "accountId", "custName", "id", "token"}) {
            u.add(k, c.get(k));
        }
        u.addProperty("machineSN", machineId);
        u.addProperty("platform", "A");
        return answer("1", "登录成功", u);
    }

    /**
     * Unknown mobile: a new customer on this device. Known: "4" when it applied through another
     * channel, "15" (SMS check) on another device, else signed in. An unknown channel is refused.
     */
    private static JsonElement silentRegister(Exchange ex) {
        String channel = ex.need("channelId");
        String machine = ex.need("machineId");
        if (!list(ex, "channels").toString().contains("\"" + channel + "\"")) {
            return answer("0", "渠道未开通", null);
        }
        String mobile = plain(ex, "mobile");
        String name = plain(ex, "custName");
        String id = plain(ex, "id");
        if (mobile == null || name == null || id == null) {
            return answer("0", "参数错误", null);
        }
        JsonObject c = customerBy(ex, "mobile", mobile);
        if (c == null) {
            c = new JsonObject();
            c.addProperty("custId", ex.db.nextId("IC"));
            c.addProperty("accountId", ex.db.nextId("IA"));
            c.addProperty("mobile", mobile);
            c.addProperty("custName", name);
            c.addProperty("id", id);
            c.addProperty("channelId", channel);
            list(ex, "customers").add(c);
            return signIn(c, machine);
        }
        if (!channel.equals(c.get("channelId").getAsString())) {
            return answer("4", "已通过其他渠道申请", null);
        }
        if (!machine.equals(c.get("machineId").getAsString())) {
            return answer("15", "设备变更，请短信验证", null);
        }
        return signIn(c, machine);
    }

    /** SMS code to a known customer's mobile (written to the stand-in's log). */
    private static JsonElement smsOtp(Exchange ex) {
        String mobile = plain(ex, "mobile");
        if (mobile == null || customerBy(ex, "mobile", mobile) == null) {
            return answer("0", "用户不存在", null);
        }
        ex.db.sendSmsCode(mobile);
        return answer("1", "验证码已发送", null);
    }

    /** The right SMS code moves the customer to this device (machineSN) and signs in. */
    private static JsonElement changeMachine(Exchange ex) {
        String mobile = plain(ex, "mobile");
        String code = plain(ex, "smsCode");
        JsonObject c = mobile == null ? null : customerBy(ex, "mobile", mobile);
        if (c == null) {
            return answer("0", "用户不存在", null);
        }
        if (code == null || !code.equals(ex.db.lastSmsCode(mobile))) {
            return answer("0", "验证码错误", null);
        }
        return signIn(c, ex.need("machineSN"));
    }

    /** The customer the request's token signs in, or null. */
    private static JsonObject signedIn(Exchange ex) {
        String token = ex.str("token");
        return token == null ? null : customerBy(ex, "token", token);
    }

    private static final JsonObject SIGN_IN_AGAIN = answer("2", "请重新登录", null);

    // ---- PA One ----

    private static JsonObject merchant(Exchange ex, String id) {
        return Db.find(list(ex, "paOneMerchants"), "merchantId", id);
    }

    private static JsonElement paPayKey(Exchange ex) {
        if (signedIn(ex) == null) {
            return SIGN_IN_AGAIN;
        }
        JsonObject m = list(ex, "paOneMerchants").get(0).getAsJsonObject();
        JsonObject data = new JsonObject();
        data.add("merchantId", m.get("merchantId"));
        data.add("key", m.get("key"));
        return answer("1", "", data);
    }

    /** The sign-in page: its link takes the browser to redirect_uri with a new one-time code. */
    private static JsonElement authorize(Exchange ex) {
        String redirect = ex.need("redirect_uri");
        String page;
        if (merchant(ex, ex.need("client_id")) == null) {
            page = "<html><body><p>未知的客户端</p></body></html>";
        } else {
            String code = UUID.randomUUID().toString().replace("-", "");
            map(ex, "_paoneCodes").addProperty(code, ex.str("client_id"));
            String target = redirect + "/?code=" + code;
            page = "<html><body><a id=\"authorize\" href=\"" + target + "\">" + target + "</a></body></html>";
        }
        ex.file = page.getBytes(StandardCharsets.UTF_8);
        ex.fileType = "text/html; charset=utf-8";
        return JsonNull.INSTANCE;
    }

    /** One-time code to an access token; the merchant's id and key must match (Authorization header too). */
    private static JsonElement token(Exchange ex) {
        JsonObject m = merchant(ex, ex.need("client_id"));
        String auth = ex.headers.getOrDefault("Authorization", "");
        JsonObject codes = map(ex, "_paoneCodes");
        String code = ex.need("code");
        JsonObject o = new JsonObject();
        if (m == null || !m.get("key").getAsString().equals(ex.str("client_secret")) || !auth.contains(m.get("key").getAsString())
                || !codes.has(code)) {
            o.addProperty("error", "invalid_grant");
            return o;
        }
        codes.remove(code);
        String token = UUID.randomUUID().toString().replace("-", "");
        map(ex, "_paoneTokens").addProperty(token, m.get("merchantId").getAsString());
        o.addProperty("access_token", token);
        return o;
    }

    private static JsonElement refresh(Exchange ex) {
        JsonObject tokens = map(ex, "_paoneTokens");
        String old = ex.need("access_token");
        JsonObject o = new JsonObject();
        if (!tokens.has(old)) {
            o.addProperty("error", "invalid_token");
            return o;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token, tokens.remove(old));
        o.addProperty("access_token", token);
        return o;
    }

    /** Stores the customer's PA One token (it must be one the token route issued). */
    private static JsonElement savePayToken(Exchange ex) {
        JsonObject c = signedIn(ex);
        if (c == null) {
            return SIGN_IN_AGAIN;
        }
        if (!c.get("accountId").getAsString().equals(ex.str("accountId"))) {
            return answer("0", "账户不符", null);
        }
        String payToken = plain(ex, "paPayToken");
        if (payToken == null || !map(ex, "_paoneTokens").has(payToken)) {
            return answer("0", "授权无效", null);
        }
        c.addProperty("paPayToken", payToken);
        return answer("1", "绑定成功", null);
    }

    // ---- collector ----

    /** The signed-in customer's behaviour data (base64); the count of uploads is kept. */
    private static JsonElement dataTransfer(Exchange ex) {
        JsonObject c = signedIn(ex);
        if (c == null) {
            return SIGN_IN_AGAIN;
        }
        String data = ex.need("datas");
        Base64.getMimeDecoder().decode(data);
        c.addProperty("uploads", c.has("uploads") ? c.get("uploads").getAsInt() + 1 : 1);
        return answer("1", "", null);
    }
}
