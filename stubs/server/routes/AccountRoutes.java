// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import server.Db;
import server.Exchange;
import server.Route;

/**
 * Account part: sign-in (image captcha, then SMS code, both written to the stand-in's log; login
 * with the code), the user's cars, car brands and the city list; the Mine tab's head, order cards, bought stores
 * and oil prices.
 */
public final class AccountRoutes {

    private AccountRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_1/personalCenter/sms/send", AccountRoutes::sendSms);
        table.put("v6_3/page/getPopupsInfo", AccountRoutes::popupsInfo);
        table.put("v6_4/page/statisPopups", AccountRoutes::statisPopups);
        table.put("v6_4/page/adRelatePopups", AccountRoutes::adRelatePopups);
        table.put("v6_2/personalCenter/login", AccountRoutes::login);
        table.put("v6_1/personalCenter/sms/getImgCode", AccountRoutes::getImgCode);
        table.put("v6_1/personalCenter/sms/checkImgCode", AccountRoutes::checkImgCode);
        table.put("v6_1/personcar/list", AccountRoutes::carList);
        table.put("v6_1/personcar/add", AccountRoutes::addCar);
        table.put("v6_1/personcar/addNotPlateNumber", AccountRoutes::addCar);
        table.put("v6_1/personcar/update", AccountRoutes::updateCar);
        table.put("v6_1/personcar/del", AccountRoutes::deleteCar);
        table.put("v6_1/personcar/change", AccountRoutes::changeDefaultCar);
        table.put("v6_1/personcar/getDafult", AccountRoutes::defaultCar);
        table.put("v6_3/brand/list", AccountRoutes::brandList);
        table.put("v6_2/carwashStore/getCityInfo", AccountRoutes::cityInfo);
        table.put("v6_1/personalCenter/updateNickName", AccountRoutes::updateNickName);
        table.put("v6_3/personalCenter/getPersonalInfo", AccountRoutes::personalInfo);
        table.put("v6_3/personalCenter/getOrderInfo", AccountRoutes::orderInfo);
        table.put("v6_4/personalCenter/getBoughtStore", AccountRoutes::boughtStores);
        table.put("v6_4/personalCenter/getCarConfig", AccountRoutes::carConfig);
        table.put("v6_4/carwashStore/share", AccountRoutes::storeShare);
        table.put("v6_1/invite/share", AccountRoutes::inviteShare);
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    /** Captcha answers by phone, kept in the data under this key (not a list, so no route lists it). */
    private static final String CAPTCHAS = "_captchas";

    private static JsonObject captchas(Exchange ex) {
        if (!ex.db.data.has(CAPTCHAS)) {
            ex.db.data.add(CAPTCHAS, new JsonObject());
        }
        return ex.db.data.getAsJsonObject(CAPTCHAS);
    }

    /** A new sum to solve for the phone, drawn into the image; the question and answer also go to the log. */
    private static JsonObject newCaptcha(Exchange ex, String phone) {
        int a = 1 + RANDOM.nextInt(9);
        int b = 1 + RANDOM.nextInt(9);
        captchas(ex).addProperty(phone, String.valueOf(a + b));
        ex.db.log("captcha for " + phone + ": " + a + "+" + b + "=" + (a + b));
        JsonObject data = new JsonObject();
        data.addProperty("img", Base64.getEncoder().encodeToString(picture(a + "+" + b + "=?")));
        return data;
    }

    /** The question dark on light as a 200x88 PNG (the app's 100x44 dp box), drawn with AWT in headless mode. */
    static byte[] picture(String question) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(200, 88, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xE8EEF6));
        g.fillRect(0, 0, 200, 88);
        g.setColor(new Color(0x1F3A93));
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
        g.drawString(question, (200 - g.getFontMetrics().stringWidth(question)) / 2, 62);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** {phone} → a new image captcha for the phone; data {img: the picture, base64 PNG}. */
    static JsonElement getImgCode(Exchange ex) {
        String phone = ex.str("phone");
        if (!isPhone(phone)) {
            return ex.fail("1003", "手机号有误");
        }
        return ex.ok(newCaptcha(ex, phone));
    }

    /**
     * {phone, result} → a right answer uses the captcha up and sends the SMS code (to the log);
     * a wrong one answers 13047 and sets a new sum; none asked for answers 13048.
     */
    static JsonElement checkImgCode(Exchange ex) {
        String phone = ex.str("phone");
        String result = ex.str("result");
        JsonObject all = captchas(ex);
        if (!isPhone(phone) || !all.has(phone)) {
            return ex.fail("13048", "验证码已过期");
        }
        if (!all.get(phone).getAsString().equals(result == null ? null : result.trim())) {
            newCaptcha(ex, phone);
            return ex.fail("13047", "计算结果错误");
        }
        all.remove(phone);
        ex.db.sendSmsCode(phone);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        return ex.ok(data);
    }

    /** {nickName} → the signed-in user's nickname (1 to 12 characters); data is the message shown. */
    static JsonElement updateNickName(Exchange ex) {
        JsonObject u = ex.needUser();
        String name = ex.str("nickName", "").trim();
        if (name.isEmpty() || name.codePointCount(0, name.length()) > 12) {
            return ex.fail("1007", "昵称须为1到12个字");
        }
        u.addProperty("nickname", name);
        return ex.ok("昵称已改为" + name);
    }

    /**
     * The Mine tab's head: couponNum = the user's unused vouchers (status 0), orders counted by state
     * (unpaid, paid, finished and not evaluated), the default car, and the user's points.
     */
    static JsonElement personalInfo(Exchange ex) {
        JsonObject u = ex.needUser();
        int coupons = 0, toActivate = 0;
        for (JsonElement v : u.has("vouchers") ? u.getAsJsonArray("vouchers") : new JsonArray()) {
            coupons += "0".equals(v.getAsJsonObject().get("status").getAsString()) ? 1 : 0;
            toActivate += "0".equals(v.getAsJsonObject().get("status").getAsString()) && v.getAsJsonObject().has("activateTask") ? 1 : 0;
        }
        int unpaid = 0, paid = 0, toEvaluate = 0;
        for (JsonElement e : ex.db.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!u.get("userCode").equals(o.get("userCode"))) continue;
            String st = o.get("status").getAsString();
            unpaid += server.Orders.UNPAID.equals(st) ? 1 : 0;
            paid += server.Orders.PAID.equals(st) ? 1 : 0;
            toEvaluate += server.Orders.FINISHED.equals(st) && !(o.has("evaluated") && o.get("evaluated").getAsBoolean()) ? 1 : 0;
        }
        JsonObject data = new JsonObject();
        data.addProperty("couponNum", coupons);
        data.addProperty("userIntegral", u.has("points") ? u.get("points").getAsInt() : 0);
        data.addProperty("noPaymentNum", unpaid);
        data.addProperty("paymentedNum", paid);
        data.addProperty("noEvaluateNum", toEvaluate);
        data.addProperty("noActivateNum", toActivate);
        data.add("defaultCar", Db.find(cars(ex), "isDefault", "1"));
        return ex.ok(data);
    }

    /**
     * The Mine tab's order cards (OrderInfo) from the user's paid orders: each car wash with its store and
     * write-off code (washBeautyOrderBean), the newest maintenance (maintainOrder) and airport transfer (airportOrder).
     */
    static JsonElement orderInfo(Exchange ex) {
        JsonArray wash = new JsonArray();
        JsonObject data = new JsonObject();
        for (JsonElement e : server.Orders.list(ex.db, ex.needUser(), null, server.Orders.PAID)) {
            JsonObject o = e.getAsJsonObject();
            String type = o.get("orderType").getAsString();
            JsonObject store = o.has("storeCode") ? Db.find(ex.db.array("stores"), "storeCode", o.get("storeCode").getAsString()) : null;
            JsonObject card = new JsonObject();
            card.add("orderNo", o.get("orderNo"));
            if ("1".equals(type) && store != null) {
                card.addProperty("orderType", type);
                card.addProperty("state", "2");
                card.add("orderName", o.get("title"));
                card.add("shopCode", store.get("storeCode"));
                card.add("storeName", store.get("storeName"));
                card.add("storeArea", store.get("address"));
                card.add("storeImg", store.get("imgUrl"));
                card.addProperty("effTime", o.has("effTime") ? o.get("effTime").getAsString() : "");
                card.addProperty("qrString", "QR-" + o.get("orderNo").getAsString());
                card.addProperty("serOrderNo", o.get("orderNo").getAsString() + "-1");
                wash.add(card);
            } else if ("3".equals(type) && store != null && !data.has("maintainOrder")) {
                card.addProperty("appointmentDate", o.has("appointment") ? o.get("appointment").getAsString() : "");
                card.addProperty("carInfo", o.has("plateNumber") ? o.get("plateNumber").getAsString() : "");
                card.add("shopAddress", store.get("address"));
                data.add("maintainOrder", card);
            } else if ("9".equals(type) && !data.has("airportOrder")) {
                for (String k : new String[]{"serviceType", "startAdress", "destination", "flightNum"}) {
                    card.addProperty(k, o.has(k) ? o.get(k).getAsString() : "");
                }
                card.addProperty("appointmentTimeHandle", o.has("appointmentTime") ? o.get("appointmentTime").getAsString() : "");
                card.addProperty("arriveTimeHandle", o.has("arriveTime") ? o.get("arriveTime").getAsString() : "");
                data.add("airportOrder", card);
            }
        }
        data.add("washBeautyOrderBean", wash);
        return ex.ok(data);
    }

    /**
     * {cusLatitude, cusLongitude} → the stores the user bought at (paid or used orders), newest first, once each,
     * as BoughtStoreRes (storeType 1: a store of the store list; distance in meters, empty without a position).
     */
    static JsonElement boughtStores(Exchange ex) {
        double lat = ex.number("cusLatitude", 0), lng = ex.number("cusLongitude", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : server.Orders.list(ex.db, ex.needUser(), null, null)) {
            JsonObject o = e.getAsJsonObject();
            String st = o.get("status").getAsString();
            JsonObject store = o.has("storeCode") ? Db.find(ex.db.array("stores"), "storeCode", o.get("storeCode").getAsString()) : null;
            if (store == null || !(server.Orders.PAID.equals(st) || server.Orders.FINISHED.equals(st))
                    || Db.find(out, "storeCode", store.get("storeCode").getAsString()) != null) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("dataType", "1");
            b.addProperty("storeType", "1");
            b.add("storeCode", store.get("storeCode"));
            b.add("storeName", store.get("storeName"));
            b.add("storeImg", store.get("imgUrl"));
            b.addProperty("distance", lat > 0 && lng > 0 ? String.valueOf(Math.round(Db.distanceMeters(lat, lng,
                    store.get("lat").getAsDouble(), store.get("lng").getAsDouble()))) : "");
            out.add(b);
        }
        return ex.ok(out);
    }

    /** {cityName} → CarConfigRes: the city's oil prices ("oilPrices") shown on the car card; none known, displayState 0. */
    static JsonElement carConfig(Exchange ex) {
        String city = ex.str("cityName", "");
        JsonObject prices = Db.find(ex.db.array("oilPrices"), "cityName", city);
        JsonObject data = new JsonObject();
        data.addProperty("displayState", prices == null ? "0" : "1");
        data.addProperty("oilDisplay", prices == null ? "0" : "1");
        if (prices != null) {
            JsonObject bean = prices.deepCopy();
            bean.remove("cityName");
            bean.addProperty("area", city);
            data.add("oilPriceBean", bean);
            data.addProperty("mainTitle", "今日油价");
            data.addProperty("subtitle", city);
            data.addProperty("jumpAddress", "/h5/ver6.4.0/#/oil-store");
        }
        return ex.ok(data);
    }

    /** {shopCode, type (1 friends, 2 timeline)} → data {store}: the card of the store to share. */
    static JsonElement storeShare(Exchange ex) {
        JsonObject data = new JsonObject();
        data.add("store", StoreDetailRoutes.detailBean(ex, StoreDetailRoutes.store(ex)));
        return ex.ok(data);
    }

    /**
     * {scene = userCode + "/1"} of the signed-in user → data {image: the scene's picture code as
     * Base64 PNG, paramList: [2 = the car-wash vouchers (XC) a friend receives, in yuan]}.
     */
    static JsonElement inviteShare(Exchange ex) throws java.io.IOException {
        String scene = ex.need("scene");
        if (!scene.equals(ex.needUser().get("userCode").getAsString() + "/1")) {
            return ex.fail("1003", "场景有误");
        }
        double gift = 0;
        for (JsonElement e : ex.db.array("voucherTemplates")) {
            gift += "XC".equals(e.getAsJsonObject().get("serviceType").getAsString()) ? e.getAsJsonObject().get("amount").getAsDouble() : 0;
        }
        JsonObject p = new JsonObject();
        p.addProperty("paraCode", "2");
        p.addProperty("paraValue", server.Orders.money(gift));
        JsonArray params = new JsonArray();
        params.add(p);
        JsonObject data = new JsonObject();
        data.addProperty("image", java.util.Base64.getEncoder().encodeToString(server.StandIn.png(scene)));
        data.add("paramList", params);
        return ex.ok(data);
    }

    // ---- cars ----

    private static JsonArray cars(Exchange ex) {
        JsonObject u = ex.needUser();
        if (!u.has("cars")) {
            u.add("cars", new JsonArray());
        }
        return u.getAsJsonArray("cars");
    }

    private static final String[] CAR_FIELDS = {"plateNumber", "brandCode", "brandName", "brandUrl", "brandDesc",
            "modelCode", "modelName", "carYear", "displacement", "vinNo", "engineNo"};

    private static void makeDefault(JsonArray cars, JsonObject car) {
        for (JsonElement e : cars) {
            e.getAsJsonObject().addProperty("isDefault", e == car ? "1" : "0");
        }
    }

    /** The user's cars, default first is not forced: in the order they were added. */
    static JsonElement carList(Exchange ex) {
        return ex.ok(cars(ex));
    }

    /** {brandCode, plateNumber?, brandName, modelName, carYear, displacement, isDefault} → the new car. */
    static JsonElement addCar(Exchange ex) {
        JsonArray cars = cars(ex);
        String brandCode = ex.need("brandCode");
        String plate = ex.str("plateNumber", "");
        if (!plate.isEmpty() && Db.find(cars, "plateNumber", plate) != null) {
            return ex.fail("1005", "该车牌已添加");
        }
        JsonObject car = new JsonObject();
        car.addProperty("id", ex.db.nextId("C"));
        for (String k : CAR_FIELDS) {
            car.addProperty(k, ex.str(k, ""));
        }
        car.addProperty("brandCode", brandCode);
        JsonObject brand = Db.find(ex.db.array("brands"), "brandCode", brandCode);
        if (brand != null) {
            car.addProperty("brandName", brand.get("brandName").getAsString());
            car.addProperty("brandUrl", brand.get("brandUrl").getAsString());
        }
        car.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        car.addProperty("isDefault", "0");
        cars.add(car);
        if (cars.size() == 1 || "1".equals(ex.str("isDefault"))) {
            makeDefault(cars, car);
        }
        return ex.ok(car);
    }

    /** {id, ...fields} → the changed car. */
    static JsonElement updateCar(Exchange ex) {
        JsonArray cars = cars(ex);
        JsonObject car = Db.find(cars, "id", ex.need("id"));
        if (car == null) {
            return ex.fail("1006", "车辆不存在");
        }
        for (String k : CAR_FIELDS) {
            String v = ex.str(k);
            if (v != null) {
                car.addProperty(k, v);
            }
        }
        if ("1".equals(ex.str("isDefault"))) {
            makeDefault(cars, car);
        }
        return ex.ok(car);
    }

    /** {id} → removes the car; when it was the default, the newest remaining car becomes default. */
    static JsonElement deleteCar(Exchange ex) {
        JsonArray cars = cars(ex);
        JsonObject car = Db.find(cars, "id", ex.need("id"));
        if (car == null) {
            return ex.fail("1006", "车辆不存在");
        }
        cars.remove(car);
        if ("1".equals(car.get("isDefault").getAsString()) && cars.size() > 0) {
            JsonObject newest = cars.get(0).getAsJsonObject();
            for (JsonElement e : cars) {
                String d = e.getAsJsonObject().has("createDate") ? e.getAsJsonObject().get("createDate").getAsString() : "";
                String n = newest.has("createDate") ? newest.get("createDate").getAsString() : "";
                if (d.compareTo(n) > 0) {
                    newest = e.getAsJsonObject();
                }
            }
            makeDefault(cars, newest);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", car.get("id").getAsString());
        return ex.ok(data);
    }

    /** {id} → makes that car the only default. */
    static JsonElement changeDefaultCar(Exchange ex) {
        JsonArray cars = cars(ex);
        JsonObject car = Db.find(cars, "id", ex.need("id"));
        if (car == null) {
            return ex.fail("1006", "车辆不存在");
        }
        makeDefault(cars, car);
        return ex.ok(car);
    }

    /** The default car, or no data when the user has none. */
    static JsonElement defaultCar(Exchange ex) {
        return ex.ok(Db.find(cars(ex), "isDefault", "1"));
    }

    // ---- brands and cities ----

    /** data {hot: [brand], brands: [{letter, brand: [brand]}]}, brand = {brand_code, brand_name, brand_url, search}. */
    static JsonElement brandList(Exchange ex) {
        Map<String, JsonArray> byLetter = new LinkedHashMap<>();
        JsonArray hot = new JsonArray();
        for (JsonElement e : ex.db.array("brands")) {
            JsonObject b = e.getAsJsonObject();
            String letter = b.get("letter").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("brand_code", b.get("brandCode").getAsString());
            item.addProperty("brand_name", b.get("brandName").getAsString());
            item.addProperty("brand_url", b.get("brandUrl").getAsString());
            item.addProperty("search", letter);
            byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(item);
            if (b.has("hot") && b.get("hot").getAsBoolean()) {
                hot.add(item);
            }
        }
        JsonArray brands = new JsonArray();
        byLetter.keySet().stream().sorted().forEach(letter -> {
            JsonObject group = new JsonObject();
            group.addProperty("letter", letter);
            group.add("brand", byLetter.get(letter));
            brands.add(group);
        });
        JsonObject data = new JsonObject();
        data.add("hot", hot);
        data.add("brands", brands);
        return ex.ok(data);
    }

    /** data {hots: [city], citys: [{letter, cityList: [city]}]}, city = {code, name, proviceName, search}. */
    static JsonElement cityInfo(Exchange ex) {
        Map<String, JsonArray> byLetter = new LinkedHashMap<>();
        JsonArray hots = new JsonArray();
        for (JsonElement e : ex.db.array("cities")) {
            JsonObject c = e.getAsJsonObject();
            String letter = c.get("letter").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("code", c.get("cityCode").getAsString());
            item.addProperty("name", c.get("cityName").getAsString());
            item.addProperty("proviceName", c.get("provinceName").getAsString());
            item.addProperty("search", letter);
            byLetter.computeIfAbsent(letter, k -> new JsonArray()).add(item);
            if (c.has("hot") && c.get("hot").getAsBoolean()) {
                hots.add(item);
            }
        }
        JsonArray citys = new JsonArray();
        byLetter.keySet().stream().sorted().forEach(letter -> {
            JsonObject group = new JsonObject();
            group.addProperty("letter", letter);
            group.add("cityList", byLetter.get(letter));
            citys.add(group);
        });
        JsonObject data = new JsonObject();
        data.add("hots", hots);
        data.add("citys", citys);
        return ex.ok(data);
    }

    static boolean isPhone(String s) {
        return s != null && s.matches("1\\d{10}");
    }

    /** {phone} → sends a code (to the log); data true. */
    static JsonElement sendSms(Exchange ex) {
        String phone = ex.str("phone", ex.str("phoneNo"));
        if (!isPhone(phone)) {
            return ex.fail("1003", "手机号有误");
        }
        ex.db.sendSmsCode(phone);
        return ex.ok(true);
    }

    /** The user as the app keeps it after sign-in (AppUtils.saveLoginData). */
    static JsonObject userBean(JsonObject u) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"phoneNo", "userCode", "nickname", "userImg", "accessToken", "sessionToken"}) {
            b.addProperty(k, u.has(k) ? u.get(k).getAsString() : "");
        }
        b.addProperty("whitelist", "0");
        b.addProperty("isOldUser", u.has("cars") && u.getAsJsonArray("cars").size() > 0 ? "1" : "0");
        return b;
    }

    /** {phoneNo, verifyCode} → checks the code sent; data {userBean: ...}. */
    static JsonElement login(Exchange ex) {
        String phone = ex.need("phoneNo");
        String code = ex.need("verifyCode");
        JsonObject u = ex.db.signIn(phone, code);
        if (u == null) {
            return ex.fail("1004", "验证码错误");
        }
        JsonObject data = new JsonObject();
        data.add("userBean", userBean(u));
        JsonObject answer = ex.ok(data);
        answer.add("loginData", data); // LoginDataRes reads the user from loginData.userBean
        return answer;
    }

    /** The channel's popups for the city (a popup without a city is for every city), by priority. */
    static JsonElement popupsInfo(Exchange ex) {
        return popups(ex, ex.need("channelCode"), null);
    }

    /** {adveId, cityName} → the popups of that ad (shown when its float button is tapped), same form. */
    static JsonElement adRelatePopups(Exchange ex) {
        return popups(ex, null, ex.need("adveId"));
    }

    /** The popups of the channel (those of no ad), or of the ad, for the request's city, by priority. */
    private static JsonElement popups(Exchange ex, String channelCode, String adveId) {
        String city = ex.str("cityName");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : ex.db.array("popups")) {
            JsonObject p = e.getAsJsonObject();
            String pc = p.has("cityName") ? p.get("cityName").getAsString() : "";
            boolean mine = adveId == null ? !p.has("adveId") && channelCode.equals(p.get("channelCode").getAsString())
                    : p.has("adveId") && adveId.equals(p.get("adveId").getAsString());
            if (mine && (pc.isEmpty() || pc.equals(city))) {
                JsonObject out = p.deepCopy();
                out.remove("channelCode");
                out.remove("adveId");
                out.remove("cityName");
                out.remove("shows");
                found.add(out);
            }
        }
        found.sort(java.util.Comparator.comparingInt(o -> o.get("popupsPriority").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject o : found) list.add(o);
        return ex.ok(list);
    }

    /** Counts one display of the popup. */
    static JsonElement statisPopups(Exchange ex) {
        String code = ex.need("popupsCode");
        for (JsonElement e : ex.db.array("popups")) {
            JsonObject p = e.getAsJsonObject();
            if (code.equals(p.get("popupsCode").getAsString())) {
                p.addProperty("shows", (p.has("shows") ? p.get("shows").getAsInt() : 0) + 1);
                return ex.ok(true);
            }
        }
        return ex.fail("1001", "弹窗不存在");
    }
}
