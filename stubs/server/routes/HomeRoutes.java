// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Db;
import server.Exchange;
import server.Route;

/**
 * Start screen and home feed: bottom tabs, ads, icons, theme.
 */
public final class HomeRoutes {

    private HomeRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_3/page/getBottomInfo", HomeRoutes::bottomInfo);
        table.put("v6_3/page/getAdInfo", HomeRoutes::adInfo);
        table.put("v6_3/page/getIconInfo", HomeRoutes::iconInfo);
        table.put("v6_4/page/getThemeInfo", HomeRoutes::themeInfo);
        table.put("v6_3/maintain/queryIndexEngineOil", HomeRoutes::engineOils);
        table.put("v6_2/app/message/existNewMessage", HomeRoutes::newMessages);
        table.put("v6_3/version/checkVersion", HomeRoutes::checkVersion);
        table.put("v6_1/switch/allList", HomeRoutes::switches);
        table.put("v6_4/fleetin/station/list", HomeRoutes::stations);
        table.put("v6_6/carwashStore/carwashStoreList", HomeRoutes::carwashStores);
        table.put("v6_2/carwashStore/getCategoryInfo", HomeRoutes::categories);
        table.put("v6_4/fleetin/station/oilNoList", HomeRoutes::oilNos);
        table.put("v6_4/fleetin/station/stationDetailUrl", HomeRoutes::stationDetailUrl);
        table.put("v6_4/page/queryPush", HomeRoutes::push);
        table.put("v6_4/vip/userInfo", HomeRoutes::vipInfo);
        table.put("v6_3/maintain/getUnconsumedAirBubble", HomeRoutes::airBubble);
        table.put("v6_6/personalCenter/redPacket", HomeRoutes::redPacketRain);
    }

    /** Items whose cityCode is empty (everywhere) or the request's city. */
    static boolean inCity(JsonObject item, String cityCode) {
        String c = item.has("cityCode") ? item.get("cityCode").getAsString() : "";
        return c.isEmpty() || cityCode == null || c.equals(cityCode);
    }

    /** {channelCode} → data {bottomList: [...]} (the tabs of that page, in order). */
    static JsonElement bottomInfo(Exchange ex) {
        String code = ex.need("channelCode");
        JsonObject pages = ex.db.data.getAsJsonObject("bottomTabs");
        if (!pages.has(code)) {
            return ex.fail("1002", "没有该频道的底部标签：" + code);
        }
        JsonObject data = new JsonObject();
        data.add("bottomList", pages.getAsJsonArray(code).deepCopy());
        return ex.ok(data);
    }

    /**
     * {channelCode, cityCode?} → data {adveMap: {SPACE: {adveInfoList: [...]}}}: the page's ads for that
     * city, grouped by ad space (adveSpaceCode), in data order.
     */
    static JsonElement adInfo(Exchange ex) {
        String page = ex.need("channelCode");
        String city = ex.str("cityCode");
        JsonObject map = new JsonObject();
        for (JsonElement e : ex.db.array("ads")) {
            JsonObject ad = e.getAsJsonObject();
            if (page.equals(ad.get("channelCode").getAsString()) && inCity(ad, city) && ad.has("adveSpaceCode")) {
                String space = ad.get("adveSpaceCode").getAsString();
                if (!map.has(space)) {
                    JsonObject bean = new JsonObject();
                    bean.add("adveInfoList", new JsonArray());
                    map.add(space, bean);
                }
                map.getAsJsonObject(space).getAsJsonArray("adveInfoList").add(ad.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("adveMap", map);
        return ex.ok(data);
    }

    /** {cityCode?} → data {firstIconList, secondIconList} for that city. */
    static JsonElement iconInfo(Exchange ex) {
        String city = ex.str("cityCode");
        JsonObject icons = ex.db.data.getAsJsonObject("icons");
        JsonObject data = new JsonObject();
        data.add("firstIconList", filterCity(icons.getAsJsonArray("first"), city));
        data.add("secondIconList", filterCity(icons.getAsJsonArray("second"), city));
        return ex.ok(data);
    }

    static JsonArray filterCity(JsonArray all, String city) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (inCity(e.getAsJsonObject(), city)) {
                out.add(e.deepCopy());
            }
        }
        return out;
    }

    /** data: the app theme. */
    static JsonElement themeInfo(Exchange ex) {
        return ex.ok(ex.db.data.getAsJsonObject("theme").deepCopy());
    }

    /**
     * {paiLiang?, ...} → data {subtitle, tagImageUrl, engineOils}: the oils that fit the car's
     * displacement (an oil with no displacement list fits every car; no displacement: all oils), by sort.
     */
    static JsonElement engineOils(Exchange ex) {
        String displacement = ex.str("paiLiang");
        JsonArray oils = new JsonArray();
        for (JsonElement e : ex.db.array("engineOils")) {
            JsonObject oil = e.getAsJsonObject();
            JsonArray fits = oil.has("fitDisplacements") ? oil.getAsJsonArray("fitDisplacements") : new JsonArray();
            boolean fit = displacement == null || displacement.isEmpty() || fits.size() == 0;
            for (JsonElement f : fits) {
                fit |= f.getAsString().equalsIgnoreCase(displacement);
            }
            if (fit) {
                JsonObject copy = oil.deepCopy();
                copy.remove("fitDisplacements");
                oils.add(copy);
            }
        }
        java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
        oils.forEach(sorted::add);
        sorted.sort(java.util.Comparator.comparingInt(o -> o.getAsJsonObject().has("sort") ? o.getAsJsonObject().get("sort").getAsInt() : 0));
        JsonArray list = new JsonArray();
        sorted.forEach(list::add);
        JsonObject data = ex.db.data.has("engineOilTitle") ? ex.db.data.getAsJsonObject("engineOilTitle").deepCopy() : new JsonObject();
        data.add("engineOils", list);
        return ex.ok(data);
    }

    /**
     * → data {hasNew, newMsgNum}: the signed-in user's unread messages (user.messages with read false);
     * nobody signed in: none.
     */
    static JsonElement newMessages(Exchange ex) {
        JsonObject user = ex.user();
        int unread = 0;
        if (user != null && user.has("messages")) {
            for (JsonElement e : user.getAsJsonArray("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.has("read") || !m.get("read").getAsBoolean()) {
                    unread++;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("hasNew", unread > 0);
        data.addProperty("newMsgNum", unread);
        return ex.ok(data);
    }

    /**
     * {appVersion} → data {needUpdate, forceUpdate, latestVersion, message}: an update when the app is
     * older than appVersion.latestVersion, forced when older than appVersion.minVersion.
     */
    static JsonElement checkVersion(Exchange ex) {
        String version = ex.need("appVersion");
        JsonObject v = ex.db.data.getAsJsonObject("appVersion");
        String latest = v.get("latestVersion").getAsString();
        JsonObject data = new JsonObject();
        data.addProperty("needUpdate", compareVersions(version, latest) < 0);
        data.addProperty("forceUpdate", compareVersions(version, v.get("minVersion").getAsString()) < 0);
        data.addProperty("latestVersion", latest);
        data.addProperty("message", v.has("message") ? v.get("message").getAsString() : "");
        return ex.ok(data);
    }

    /** Compares dotted version numbers part by part ("6.6.9" < "6.10.0"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** → data: the feature switches (oil, violations, ...) as listed in the data. */
    static JsonElement switches(Exchange ex) {
        return ex.ok(ex.db.array("switches").deepCopy());
    }

    /**
     * OilListReq {subCategoryCode (the grade; or oilNo; default "92"), cityName?, pageNum (or type, which the
     * home feed's OilListReq(grade, city, page) fills with the page)?, cusumerLatitude/Longitude?} → data
     * {list, totalCount}: the city's stations that sell that grade, nearest first when the position is
     * known, 10 a page.
     */
    static JsonElement stations(Exchange ex) {
        String oilNo = ex.str("subCategoryCode", ex.str("oilNo", "92"));
        String city = ex.str("cityName");
        double lat = ex.number("cusumerLatitude", 0), lng = ex.number("cusumerLongitude", 0);
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : ex.db.array("oilStations")) {
            JsonObject st = e.getAsJsonObject();
            if (city != null && !city.isEmpty() && !city.equals(st.get("cityName").getAsString())) {
                continue;
            }
            JsonObject price = null;
            for (JsonElement o : st.getAsJsonArray("oilNos")) {
                if (oilNo.equals(o.getAsJsonObject().get("oilNo").getAsString())) {
                    price = o.getAsJsonObject();
                }
            }
            if (price == null) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("gasId", st.get("stationId").getAsString());
            bean.addProperty("gasName", st.get("stationName").getAsString());
            bean.addProperty("gasAddress", st.get("address").getAsString());
            bean.addProperty("gasAddressLatitude", st.get("lat").getAsString());
            bean.addProperty("gasAddressLongitude", st.get("lng").getAsString());
            bean.addProperty("gasLogoBig", st.has("imgUrl") ? st.get("imgUrl").getAsString() : "");
            bean.addProperty("dataType", "1");
            double km = lat > 0 && lng > 0 ? distanceKm(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble()) : -1;
            bean.addProperty("distance", km < 0 ? "" : String.valueOf(Math.round(km * 1000)));
            JsonArray prices = new JsonArray();
            JsonObject p = new JsonObject();
            p.addProperty("priceYfq", price.get("price").getAsDouble());
            p.addProperty("priceGun", price.has("stationPrice") ? price.get("stationPrice").getAsDouble() : 0);
            p.addProperty("priceOfficial", price.get("officialPrice").getAsDouble());
            prices.add(p);
            bean.add("oilPriceList", prices);
            bean.add("labelMap", st.has("labels") ? st.getAsJsonArray("labels").deepCopy() : new JsonArray());
            found.add(bean);
        }
        found.sort(java.util.Comparator.comparingDouble(b -> {
            String d = b.get("distance").getAsString();
            return d.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(d);
        }));
        int page = Math.max(1, ex.integer("pageNum", ex.integer("type", 1)));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("totalCount", found.size());
        return ex.ok(data);
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** → data: the grades the stations sell [{oilNo, oilType, oilName}], in number order. */
    static JsonElement oilNos(Exchange ex) {
        java.util.TreeSet<String> nos = new java.util.TreeSet<>();
        for (JsonElement e : ex.db.array("oilStations")) {
            for (JsonElement o : e.getAsJsonObject().getAsJsonArray("oilNos")) {
                nos.add(o.getAsJsonObject().get("oilNo").getAsString());
            }
        }
        JsonArray out = new JsonArray();
        for (String no : nos) {
            JsonObject o = new JsonObject();
            o.addProperty("oilNo", no);
            o.addProperty("oilType", no.matches("\\d+") && Integer.parseInt(no) <= 10 ? "柴油" : "汽油");
            o.addProperty("oilName", no + "#");
            out.add(o);
        }
        return ex.ok(out);
    }

    /** {gasId, oilNo} → data {detailUrl}: the station's fuelling page; an unknown station fails. */
    static JsonElement stationDetailUrl(Exchange ex) {
        String gasId = ex.need("gasId");
        if (Db.find(ex.db.array("oilStations"), "stationId", gasId) == null) {
            return ex.fail(Exchange.BAD_REQUEST, "油站不存在：" + gasId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("detailUrl", "/h5/oil-station?gasId=" + gasId + "&oilNo=" + ex.str("oilNo", "92"));
        return ex.ok(data);
    }

    /**
     * {cityName?, areaNumber? (county), serviceCode? (category), subCategoryCode?, priority?, chainStr?,
     * storeTypeStr?, isOpenStr?, stationStr? (each a comma list of the values a store may have),
     * cusumerLatitude/Longitude?, pageNum?} → data {totalCount, carWashStoreList}: the city's stores
     * offering that category / sub-category, nearest first when the position is known and priority is
     * not "1" (else best score), 10 a page, each with its matching services.
     */
    static JsonElement carwashStores(Exchange ex) {
        String city = ex.str("cityName");
        String category = ex.str("serviceCode");
        String sub = ex.str("subCategoryCode");
        double lat = ex.number("cusumerLatitude", 0), lng = ex.number("cusumerLongitude", 0);
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : ex.db.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (city != null && !city.isEmpty() && !city.equals(st.get("cityName").getAsString())) {
                continue;
            }
            String[] hours = st.get("businessHours").getAsString().split("-");
            if (!oneOf(ex.str("areaNumber"), st.get("countyCode").getAsString()) || !oneOf(ex.str("chainStr"), st.get("chain").getAsString())
                    || !oneOf(ex.str("storeTypeStr"), st.get("storeType").getAsString()) || !oneOf(ex.str("stationStr"), st.get("station").getAsString())
                    || !oneOf(ex.str("isOpenStr"), openNow(hours) ? "1" : "0")) {
                continue;
            }
            // shopName (keyword search): the store's name or address holds it
            if (ex.str("shopName") != null && !st.get("storeName").getAsString().contains(ex.str("shopName"))
                    && !st.get("address").getAsString().contains(ex.str("shopName"))) {
                continue;
            }
            JsonArray services = new JsonArray();
            for (JsonElement v : st.getAsJsonArray("services")) {
                JsonObject sv = v.getAsJsonObject();
                boolean fit = (category == null || category.isEmpty() || category.equals(sv.get("categoryCode").getAsString()))
                        && (sub == null || sub.isEmpty() || sub.equals(sv.get("subcategoryCode").getAsString()));
                if (fit) {
                    JsonObject bean = new JsonObject();
                    bean.addProperty("serviceCode", sv.get("serviceCode").getAsString());
                    bean.addProperty("serviceName", sv.get("serviceName").getAsString());
                    bean.addProperty("shopCode", st.get("storeCode").getAsString());
                    bean.addProperty("price", sv.get("originalPrice").getAsDouble());
                    bean.addProperty("cprice", sv.get("price").getAsDouble());
                    bean.addProperty("payPrice", sv.get("price").getAsString());
                    services.add(bean);
                }
            }
            if (services.size() == 0) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("id", st.get("storeCode").getAsString());
            bean.addProperty("shopCode", st.get("storeCode").getAsString());
            bean.addProperty("shopName", st.get("storeName").getAsString());
            bean.addProperty("address", st.get("address").getAsString());
            bean.addProperty("latitude", st.get("lat").getAsString());
            bean.addProperty("longitude", st.get("lng").getAsString());
            bean.addProperty("telephone", st.get("phone").getAsString());
            bean.addProperty("doorPhotoUrl", st.get("imgUrl").getAsString());
            String rating = StoreDetailRoutes.rating(ex, st);
            bean.addProperty("comprehensiveScore", Double.parseDouble(rating));
            bean.addProperty("rating", rating);
            bean.addProperty("orderNum", StoreDetailRoutes.orderCount(ex, st));
            bean.addProperty("openTimeStart", hours[0]);
            bean.addProperty("openTimeEnd", hours.length > 1 ? hours[1] : "");
            bean.addProperty("isOpen", openNow(hours) ? "1" : "0");
            bean.addProperty("price", services.get(0).getAsJsonObject().get("price").getAsString());
            bean.add("storeTags", st.get("tags").deepCopy());
            bean.add("serviceList", services);
            double km = lat > 0 && lng > 0 ? distanceKm(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble()) : -1;
            bean.addProperty("distance", km < 0 ? "" : String.valueOf(Math.round(km * 1000)));
            found.add(bean);
        }
        boolean near = lat > 0 && lng > 0 && !"1".equals(ex.str("priority"));
        found.sort(near
                ? java.util.Comparator.comparingDouble(b -> Double.parseDouble(b.get("distance").getAsString()))
                : java.util.Comparator.comparingDouble(b -> -b.get("comprehensiveScore").getAsDouble()));
        int page = Math.max(1, ex.integer("pageNum", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            list.add(found.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", found.size());
        data.add("carWashStoreList", list);
        StoreRoutes.listExtras(ex, data, found);
        return ex.ok(data);
    }

    /** Whether the value is one of the comma list (any value when the list is empty). */
    static boolean oneOf(String list, String value) {
        return list == null || list.isEmpty() || ("," + list + ",").contains("," + value + ",");
    }

    /** Whether the local time is inside "HH:mm"-"HH:mm". */
    static boolean openNow(String[] hours) {
        if (hours.length < 2) {
            return true;
        }
        String now = java.time.LocalTime.now().toString().substring(0, 5);
        return now.compareTo(hours[0].trim()) >= 0 && now.compareTo(hours[1].trim()) < 0;
    }

    /** → data: the service categories with their sub-categories (GetCategoryInfoData[]). */
    static JsonElement categories(Exchange ex) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ex.db.array("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            bean.addProperty("categoryCode", c.get("categoryCode").getAsString());
            bean.addProperty("categoryName", c.get("categoryName").getAsString());
            JsonArray subs = new JsonArray();
            for (JsonElement s : c.getAsJsonArray("subCategoryList")) {
                JsonObject sub = s.getAsJsonObject().deepCopy();
                sub.addProperty("categoryCode", c.get("categoryCode").getAsString());
                sub.addProperty("categoryName", c.get("categoryName").getAsString());
                subs.add(sub);
            }
            bean.add("subCategoryBeanList", subs);
            out.add(bean);
        }
        return ex.ok(out);
    }

    /** Whether now lies in [startTime, endTime] ("yyyy-MM-dd HH:mm:ss"; a missing end is open). */
    static boolean running(JsonObject o) {
        String now = server.Orders.now();
        return (!o.has("startTime") || now.compareTo(o.get("startTime").getAsString()) >= 0)
                && (!o.has("endTime") || now.compareTo(o.get("endTime").getAsString()) <= 0);
    }

    /**
     * {channelCode, cityCode?} → data PushRes {pushCode, pushName, content, imgUrl, addressBean, ...}: the
     * first running push of data "pushes" for that page and city; none: no data.
     */
    static JsonElement push(Exchange ex) {
        String page = ex.need("channelCode");
        for (JsonElement e : ex.db.array("pushes")) {
            JsonObject p = e.getAsJsonObject();
            if (page.equals(p.get("channelCode").getAsString()) && inCity(p, ex.str("cityCode")) && running(p)) {
                JsonObject out = p.deepCopy();
                out.remove("channelCode");
                out.remove("cityCode");
                return ex.ok(out);
            }
        }
        return ex.ok((JsonElement) null);
    }

    /**
     * → data IsVIPRRes: VIP while the signed-in user's vipEndTime (with a vipType) is not past; userVipInfo
     * {vipEndTime, plateNumber (default car), state "1" active / "0" lapsed} for a user who bought one; the
     * texts of data "vipTexts" (textMap, vipTextMap, noVipTextMap, vipMaintainDiscount) for everyone.
     */
    static JsonElement vipInfo(Exchange ex) {
        JsonObject user = ex.user();
        JsonObject data = ex.db.data.has("vipTexts") ? ex.db.data.getAsJsonObject("vipTexts").deepCopy() : new JsonObject();
        boolean vip = false;
        if (user != null && user.has("vipType")) {
            String end = user.has("vipEndTime") ? user.get("vipEndTime").getAsString() : "";
            vip = end.isEmpty() || end.compareTo(server.Orders.now()) >= 0;
            JsonObject info = new JsonObject();
            info.addProperty("vipEndTime", end);
            String plate = "";
            for (JsonElement c : user.has("cars") ? user.getAsJsonArray("cars") : new JsonArray()) {
                if ("1".equals(c.getAsJsonObject().get("isDefault").getAsString())) {
                    plate = c.getAsJsonObject().get("plateNumber").getAsString();
                }
            }
            info.addProperty("plateNumber", plate);
            info.addProperty("state", vip ? "1" : "0");
            data.add("userVipInfo", info);
        }
        data.addProperty("VIP", vip);
        data.addProperty("platinumVIP", vip && "3".equals(user.get("vipType").getAsString()));
        return ex.ok(data);
    }

    /**
     * {cityName?} → data {imgUrl, tipsContent} when the signed-in user has paid maintenance orders (type 3)
     * not yet used at the store: data "airBubble" with the count put in its text; else no data.
     */
    static JsonElement airBubble(Exchange ex) {
        JsonObject user = ex.needUser();
        int unused = server.Orders.list(ex.db, user, "3", server.Orders.PAID).size();
        if (unused == 0) {
            return ex.ok((JsonElement) null);
        }
        JsonObject bubble = ex.db.data.getAsJsonObject("airBubble");
        JsonObject data = new JsonObject();
        data.addProperty("imgUrl", bubble.get("imgUrl").getAsString());
        data.addProperty("tipsContent", String.format(bubble.get("tipsContent").getAsString(), unused));
        return ex.ok(data);
    }

    /**
     * {cityName?} → data {redPacketList, redPacketInfo}: while data "redPacketRain" runs (in its city, if it
     * names one), the signed-in user is given each of its voucherCodes (voucherTemplates) once, as unused
     * vouchers; the list holds those just given (empty once all were given, and then no info).
     */
    static JsonElement redPacketRain(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject rain = ex.db.data.getAsJsonObject("redPacketRain");
        String city = rain.has("cityName") ? rain.get("cityName").getAsString() : "";
        JsonArray given = new JsonArray();
        if (running(rain) && (city.isEmpty() || city.equals(ex.str("cityName")))) {
            if (!user.has("rainGiven")) {
                user.add("rainGiven", new JsonArray());
            }
            if (!user.has("vouchers")) {
                user.add("vouchers", new JsonArray());
            }
            for (JsonElement code : rain.getAsJsonArray("voucherCodes")) {
                JsonObject tpl = Db.find(ex.db.array("voucherTemplates"), "voucherCode", code.getAsString());
                if (tpl == null || user.getAsJsonArray("rainGiven").contains(code)) {
                    continue;
                }
                user.getAsJsonArray("rainGiven").add(code);
                JsonObject v = new JsonObject();
                v.addProperty("voucherId", ex.db.nextId("VC"));
                for (String k : new String[]{"voucherCode", "voucherName", "serviceType", "amount", "minAmount"}) {
                    v.add(k, tpl.get(k));
                }
                v.addProperty("status", "0");
                user.getAsJsonArray("vouchers").add(v);
                JsonObject bean = new JsonObject();
                bean.addProperty("type", "1");
                bean.addProperty("ticketMold", "1");
                bean.addProperty("ticketId", v.get("voucherId").getAsString());
                bean.addProperty("ticketName", tpl.get("voucherName").getAsString());
                bean.addProperty("ruleFull", tpl.get("minAmount").getAsString());
                bean.addProperty("ruleReduce", tpl.get("amount").getAsString());
                bean.addProperty("channel", rain.has("channel") ? rain.get("channel").getAsString() : "");
                bean.addProperty("linkAddress", rain.has("linkAddress") ? rain.get("linkAddress").getAsString() : "");
                given.add(bean);
            }
        }
        JsonObject data = new JsonObject();
        data.add("redPacketList", given);
        if (given.size() > 0) {
            JsonObject info = new JsonObject();
            for (String k : new String[]{"startTime", "endTime", "popupImage", "backgroundHeadColor", "backgroundBottomColor"}) {
                if (rain.has(k)) {
                    info.add(k, rain.get(k));
                }
            }
            data.add("redPacketInfo", info);
        }
        return ex.ok(data);
    }
}
