// Backend stand-in (stubs/server): store search, store and service detail, and store reviews (stores part, business/store).
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.Db;
import server.Exchange;
import server.Orders;
import server.Route;

public final class StoreDetailRoutes {
    private StoreDetailRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_4/app/carPaintOrder/getSearchStore", StoreDetailRoutes::searchStore);
        table.put("v6_6/carwashStore/queryStoreDetail", StoreDetailRoutes::storeDetail);
        table.put("v6_6/carwashStore/queryServiceDetail", StoreDetailRoutes::serviceDetail);
        table.put("v6_1/storeEvaluate/getStoreEvaluateLabelData", StoreDetailRoutes::evaluateLabels);
        table.put("v6_1/storeEvaluate/storeEvaluateDetailList", StoreDetailRoutes::evaluateList);
        table.put("v6_1/storeEvaluate/getLabelConfigInfo", StoreDetailRoutes::labelConfig);
        table.put("v6_1/app/file/upload/carwWash/saveEveluteInfo", StoreDetailRoutes::saveEvaluate);
        table.put("v6_4/carwash/refundStoreList", StoreDetailRoutes::refundStores);
        table.put("v6_4/carwash/refundVoucher", StoreDetailRoutes::refundVoucher);
        table.put("v6_4/store/activity/query", StoreDetailRoutes::storeActivity);
        table.put("v6_1/integral/exchange", StoreDetailRoutes::exchangePoints);
        table.put("v6_4/vip/buyInfo", StoreDetailRoutes::vipBuyInfo);
    }

    /** {cityName?, shopName} → data: SearchStoreData[] {shopCode, shopName}: the city's stores whose name or address holds the text. */
    static JsonElement searchStore(Exchange ex) {
        String city = ex.str("cityName");
        String text = ex.need("shopName").toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : ex.db.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (city != null && !city.equals(st.get("cityName").getAsString())) {
                continue;
            }
            if (st.get("storeName").getAsString().toLowerCase(Locale.ROOT).contains(text)
                    || st.get("address").getAsString().toLowerCase(Locale.ROOT).contains(text)) {
                JsonObject item = new JsonObject();
                item.addProperty("shopCode", st.get("storeCode").getAsString());
                item.addProperty("shopName", st.get("storeName").getAsString());
                out.add(item);
            }
        }
        return ex.ok(out);
    }

    static JsonObject store(Exchange ex) {
        JsonObject st = Db.find(ex.db.array("stores"), "storeCode", ex.need("shopCode"));
        if (st == null) {
            throw new Exchange.Failure("1002", "门店不存在");
        }
        return st;
    }

    /** The store's reviews (data list "evaluations"). */
    static List<JsonObject> reviews(Exchange ex, String shopCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ex.db.array("evaluations")) {
            if (shopCode.equals(e.getAsJsonObject().get("shopCode").getAsString())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The mean score of the store's reviews, one decimal, else the store's own score. */
    static String rating(Exchange ex, JsonObject st) {
        List<JsonObject> all = reviews(ex, st.get("storeCode").getAsString());
        if (all.isEmpty()) {
            return st.get("score").getAsString();
        }
        double sum = 0;
        for (JsonObject r : all) {
            sum += r.get("score").getAsDouble();
        }
        return String.format(Locale.ROOT, "%.1f", sum / all.size());
    }

    /** The store's orders: those in the data that were paid (not unpaid or cancelled) and those its reviews were of. */
    static String orderCount(Exchange ex, JsonObject st) {
        String code = st.get("storeCode").getAsString();
        java.util.Set<String> orders = new java.util.HashSet<>();
        for (JsonElement e : ex.db.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            String status = o.get("status").getAsString();
            if (o.has("storeCode") && code.equals(o.get("storeCode").getAsString())
                    && !Orders.UNPAID.equals(status) && !Orders.CANCELLED.equals(status)) {
                orders.add(o.get("orderNo").getAsString());
            }
        }
        for (JsonObject r : reviews(ex, code)) {
            orders.add(r.get("orderNo").getAsString());
        }
        return String.valueOf(orders.size());
    }

    /** CarWashStoreDetailBean of a store; distance from cusumer/latitude, longitude when given. */
    static JsonObject detailBean(Exchange ex, JsonObject st) {
        String[] hours = st.get("businessHours").getAsString().split("-");
        boolean open = HomeRoutes.openNow(hours);
        JsonObject b = new JsonObject();
        b.addProperty("id", st.get("storeCode").getAsString());
        b.addProperty("shopCode", st.get("storeCode").getAsString());
        b.addProperty("shopName", st.get("storeName").getAsString());
        b.addProperty("address", st.get("address").getAsString());
        b.addProperty("telephone", st.get("phone").getAsString());
        b.addProperty("latitude", st.get("lat").getAsString());
        b.addProperty("longitude", st.get("lng").getAsString());
        b.addProperty("rating", rating(ex, st));
        b.addProperty("openTimeStart", hours[0]);
        b.addProperty("openTimeEnd", hours.length > 1 ? hours[1] : "");
        b.addProperty("open", open);
        // 4: on sale (the screen's "buy" state)
        b.addProperty("isStatus", "4");
        b.addProperty("orderNum", orderCount(ex, st));
        double lat = ex.number("latitude", 0), lng = ex.number("longitude", 0);
        b.addProperty("distance", lat > 0 && lng > 0 ? String.valueOf(Math.round(1000
                * HomeRoutes.distanceKm(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble()))) : "");
        return b;
    }

    static String categoryName(Exchange ex, String code) {
        JsonObject c = Db.find(ex.db.array("categories"), "categoryCode", code);
        return c == null ? code : c.get("categoryName").getAsString();
    }

    static JsonObject serviceBean(Exchange ex, JsonObject st, JsonObject sv) {
        JsonObject s = new JsonObject();
        s.addProperty("serviceCode", sv.get("serviceCode").getAsString());
        s.addProperty("serviceName", sv.get("serviceName").getAsString());
        s.addProperty("shopCode", st.get("storeCode").getAsString());
        s.addProperty("categoryCode", sv.get("categoryCode").getAsString());
        s.addProperty("categoryName", categoryName(ex, sv.get("categoryCode").getAsString()));
        s.addProperty("subcategoryCode", sv.get("subcategoryCode").getAsString());
        s.addProperty("price", sv.get("price").getAsDouble());
        s.addProperty("displayPrice", sv.get("price").getAsDouble());
        s.addProperty("cprice", sv.get("originalPrice").getAsDouble());
        return s;
    }

    /** {shopCode, latitude?, longitude?} → StoreDedtailData: the store, its pictures and its services grouped by category. */
    static JsonElement storeDetail(Exchange ex) {
        JsonObject st = store(ex);
        JsonObject data = new JsonObject();
        data.add("carWashStoreDetailBean", detailBean(ex, st));
        JsonArray imgs = new JsonArray();
        JsonObject img = new JsonObject();
        img.addProperty("shopImgUrl", st.get("imgUrl").getAsString());
        img.addProperty("type", "1");
        imgs.add(img);
        data.add("carWashStoreImgBeanList", imgs);
        JsonArray groups = new JsonArray();
        for (JsonElement v : st.getAsJsonArray("services")) {
            JsonObject sv = v.getAsJsonObject();
            String cat = sv.get("categoryCode").getAsString();
            JsonObject group = null;
            for (JsonElement g : groups) {
                if (cat.equals(g.getAsJsonObject().get("categoryCode").getAsString())) {
                    group = g.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("categoryCode", cat);
                group.addProperty("categoryName", categoryName(ex, cat));
                group.add("subcategoryinfoBeanList", new JsonArray());
                groups.add(group);
            }
            group.getAsJsonArray("subcategoryinfoBeanList").add(serviceBean(ex, st, sv));
        }
        data.add("categoryServiceDetailResBean", groups);
        return ex.ok(data);
    }

    /** {shopCode, serviceCode} → StoreServiceRes {serviceBean, carWashStoreDetailBean}. */
    static JsonElement serviceDetail(Exchange ex) {
        JsonObject st = store(ex);
        JsonObject sv = Db.find(st.getAsJsonArray("services"), "serviceCode", ex.need("serviceCode"));
        if (sv == null) {
            return ex.fail("1003", "服务不存在");
        }
        JsonObject bean = serviceBean(ex, st, sv);
        bean.addProperty("price", sv.get("originalPrice").getAsString());
        bean.addProperty("payPrice", sv.get("price").getAsString());
        bean.addProperty("video", sv.has("videoUrl"));
        if (sv.has("videoUrl")) {
            bean.addProperty("headFileUrl", sv.get("videoUrl").getAsString());
            bean.addProperty("videoCover", st.get("imgUrl").getAsString());
        }
        bean.addProperty("subDescribe", sv.has("describe") ? sv.get("describe").getAsString() : sv.get("serviceName").getAsString());
        int sold = 0;
        for (JsonElement e : ex.db.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("serviceCode") && sv.get("serviceCode").getAsString().equals(o.get("serviceCode").getAsString())) {
                sold++;
            }
        }
        bean.addProperty("orderNum", sold);
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("imageUrl", st.get("imgUrl").getAsString());
        image.addProperty("width", 750);
        image.addProperty("height", 400);
        images.add(image);
        bean.add("serviceImages", images);
        JsonObject data = new JsonObject();
        data.add("serviceBean", bean);
        data.add("carWashStoreDetailBean", detailBean(ex, st));
        return ex.ok(data);
    }

    static boolean good(JsonObject r) {
        return r.get("score").getAsDouble() >= 4;
    }

    static boolean bad(JsonObject r) {
        return r.get("score").getAsDouble() <= 2;
    }

    static List<String> labelsOf(JsonObject r) {
        List<String> out = new ArrayList<>();
        if (r.has("labelCode") && !r.get("labelCode").getAsString().isEmpty()) {
            out.addAll(Arrays.asList(r.get("labelCode").getAsString().split(",")));
        }
        return out;
    }

    /** {shopCode} → StoreEvaluateLabelData: overall score, all/good/bad counts and each label's count. */
    static JsonElement evaluateLabels(Exchange ex) {
        JsonObject st = store(ex);
        List<JsonObject> all = reviews(ex, st.get("storeCode").getAsString());
        JsonObject rating = new JsonObject();
        rating.addProperty("shopCode", st.get("storeCode").getAsString());
        rating.addProperty("shopImgUrl", st.get("imgUrl").getAsString());
        rating.addProperty("allEvalute", all.size());
        rating.addProperty("goodEvalute", all.stream().filter(StoreDetailRoutes::good).count());
        rating.addProperty("badEvalute", all.stream().filter(StoreDetailRoutes::bad).count());
        JsonArray labels = new JsonArray();
        for (JsonElement e : ex.db.array("evaluateLabels")) {
            String code = e.getAsJsonObject().get("labelCode").getAsString();
            long n = all.stream().filter(r -> labelsOf(r).contains(code)).count();
            if (n > 0) {
                JsonObject l = new JsonObject();
                l.addProperty("labelCode", code);
                l.addProperty("labelName", e.getAsJsonObject().get("labelName").getAsString());
                l.addProperty("evaluteCount", String.valueOf(n));
                labels.add(l);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalEvalute", rating(ex, st));
        data.add("storeEvaluteRatingBean", rating);
        data.add("storeEvaluteLabelDetailBeanList", labels);
        return ex.ok(data);
    }

    /**
     * {shopCode, ratingCode? (all/good/bad), labelCode?, showContents (1: only with pictures), pageNum, pageSize}
     * → EvaluateDetailListData {totalCount, storeEvaluteContentsBeanList}, newest first.
     */
    static JsonElement evaluateList(Exchange ex) {
        JsonObject st = store(ex);
        String ratingCode = ex.str("ratingCode", "all");
        String label = ex.str("labelCode");
        boolean withPictures = "1".equals(ex.str("showContents"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject r : reviews(ex, st.get("storeCode").getAsString())) {
            if ("good".equals(ratingCode) && !good(r) || "bad".equals(ratingCode) && !bad(r)
                    || label != null && !labelsOf(r).contains(label)
                    || withPictures && (!r.has("shopImgUrls") || r.get("shopImgUrls").getAsString().isEmpty())) {
                continue;
            }
            found.add(r);
        }
        found.sort((a, b) -> b.get("createDate").getAsString().compareTo(a.get("createDate").getAsString()));
        int size = Math.max(1, ex.integer("pageSize", 10));
        int num = Math.max(1, ex.integer("pageNum", 1));
        JsonArray list = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(found.size(), num * size); i++) {
            JsonObject r = found.get(i).deepCopy();
            r.remove("labelCode");
            r.remove("shopCode");
            list.add(r);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", String.valueOf(found.size()));
        data.add("storeEvaluteContentsBeanList", list);
        return ex.ok(data);
    }

    /** → CWLabeDataRes {labelBeans}: every label with the star score it belongs to. */
    static JsonElement labelConfig(Exchange ex) {
        JsonArray beans = new JsonArray();
        for (JsonElement e : ex.db.array("evaluateLabels")) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            l.addProperty("isClick", "0");
            beans.add(l);
        }
        JsonObject data = new JsonObject();
        data.add("labelBeans", beans);
        return ex.ok(data);
    }

    /**
     * {userCode, shopCode, orderNo?, serviceCode?, score, labelCode? (a,b), content?} + photos → data: EveluteInfData[]
     * (the store just reviewed). One review per order.
     */
    static JsonElement saveEvaluate(Exchange ex) {
        ex.encryptAnswer = true; // StoreEvaluatePublishPresenter uploads through ApiRequest, which decrypts the answer
        JsonObject user = Db.find(ex.db.array("users"), "userCode", ex.need("userCode"));
        if (user == null) {
            return ex.fail(Exchange.NOT_SIGNED_IN, "请先登录");
        }
        JsonObject st = store(ex);
        String score = ex.need("score");
        String orderNo = ex.str("orderNo");
        if (orderNo != null && Db.find(ex.db.array("evaluations"), "orderNo", orderNo) != null) {
            return ex.fail("1004", "该订单已评价");
        }
        JsonObject sv = ex.str("serviceCode") == null ? null : Db.find(st.getAsJsonArray("services"), "serviceCode", ex.str("serviceCode"));
        String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        JsonObject r = new JsonObject();
        r.addProperty("shopCode", st.get("storeCode").getAsString());
        if (orderNo != null) {
            r.addProperty("orderNo", orderNo);
        }
        r.addProperty("nickName", user.get("nickname").getAsString());
        String phone = user.get("phoneNo").getAsString();
        r.addProperty("userPhone", phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4));
        r.addProperty("score", score);
        r.addProperty("content", ex.str("content", ""));
        r.addProperty("labelCode", ex.str("labelCode", ""));
        r.addProperty("serviceName", sv == null ? "" : sv.get("serviceName").getAsString());
        r.addProperty("createDate", now);
        StringBuilder urls = new StringBuilder();
        for (int i = 0; i < ex.files; i++) {
            urls.append(i == 0 ? "" : ",").append("/img/evaluate_").append(ex.db.nextId("E")).append(".png");
        }
        r.addProperty("shopImgUrls", urls.toString());
        ex.db.array("evaluations").add(r);
        JsonObject done = new JsonObject();
        done.addProperty("shopName", st.get("storeName").getAsString());
        done.addProperty("doorPhotoUrl", st.get("imgUrl").getAsString());
        done.addProperty("createDate", now);
        JsonArray data = new JsonArray();
        data.add(done);
        return ex.ok(data);
    }

    /** The order and the category of its service (orders of the data list "orders"). */
    static String[] orderCategory(Exchange ex) {
        JsonObject order = Db.find(ex.db.array("orders"), "orderNo", ex.need("orderNo"));
        if (order == null) {
            throw new Exchange.Failure("1005", "订单不存在");
        }
        JsonObject st = Db.find(ex.db.array("stores"), "storeCode", order.get("storeCode").getAsString());
        JsonObject sv = st == null ? null : Db.find(st.getAsJsonArray("services"), "serviceCode", order.get("serviceCode").getAsString());
        return new String[]{order.get("storeCode").getAsString(), sv == null ? "" : sv.get("categoryCode").getAsString()};
    }

    /**
     * {orderNo, cityName, cusumerLatitude/Longitude?} → {storeList}: the city's other stores that offer the refunded
     * service's category, nearest first when the position is known (MaintainStoreListBeanBean).
     */
    static JsonElement refundStores(Exchange ex) {
        String[] oc = orderCategory(ex);
        String city = ex.str("cityName");
        double lat = ex.number("cusumerLatitude", 0), lng = ex.number("cusumerLongitude", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : ex.db.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (oc[0].equals(st.get("storeCode").getAsString()) || city != null && !city.equals(st.get("cityName").getAsString())) {
                continue;
            }
            JsonObject offer = null;
            for (JsonElement v : st.getAsJsonArray("services")) {
                if (offer == null && oc[1].equals(v.getAsJsonObject().get("categoryCode").getAsString())) {
                    offer = v.getAsJsonObject();
                }
            }
            if (offer == null) {
                continue;
            }
            JsonObject b = new JsonObject();
            b.addProperty("shopCode", st.get("storeCode").getAsString());
            b.addProperty("shopName", st.get("storeName").getAsString());
            b.addProperty("latitude", st.get("lat").getAsString());
            b.addProperty("longitude", st.get("lng").getAsString());
            b.addProperty("cprice", offer.get("price").getAsDouble());
            double km = lat > 0 && lng > 0 ? HomeRoutes.distanceKm(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble()) : -1;
            b.addProperty("distance", km < 0 ? "" : String.valueOf(Math.round(km * 1000)));
            found.add(b);
        }
        if (lat > 0 && lng > 0) {
            found.sort(java.util.Comparator.comparingDouble(b -> Double.parseDouble(b.get("distance").getAsString())));
        }
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("storeList", list);
        return ex.ok(data);
    }

    /** {orderNo} → {ticketInfo?}: a voucher of the refunded service's category offered to come back, if one exists. */
    static JsonElement refundVoucher(Exchange ex) {
        String[] oc = orderCategory(ex);
        JsonObject data = new JsonObject();
        JsonObject t = Db.find(ex.db.array("voucherTemplates"), "serviceType", oc[1]);
        if (t != null) {
            JsonObject info = new JsonObject();
            info.addProperty("ticketId", t.get("voucherCode").getAsString());
            info.addProperty("ticketName", t.get("voucherName").getAsString());
            info.addProperty("ruleReduce", String.valueOf(t.get("amount").getAsDouble()));
            data.add("ticketInfo", info);
        }
        return ex.ok(data);
    }

    /** Points a voucher template costs: ten a yuan of its amount. */
    static int pointsFor(JsonObject template) {
        return (int) Math.round(template.get("amount").getAsDouble() * 10);
    }

    static boolean holds(JsonObject user, String voucherCode) {
        return user != null && user.has("vouchers") && Db.find(user.getAsJsonArray("vouchers"), "voucherCode", voucherCode) != null;
    }

    /**
     * {shopCode, sessionToken?} → StoreActivityQueryRes: the vouchers of the store's service categories to claim
     * (voucherBean) and to redeem with points (integralBean, with the signed-in user's points).
     */
    static JsonElement storeActivity(Exchange ex) {
        JsonObject st = store(ex);
        JsonObject user = ex.user();
        JsonArray claim = new JsonArray();
        JsonArray redeem = new JsonArray();
        for (JsonElement e : ex.db.array("voucherTemplates")) {
            JsonObject t = e.getAsJsonObject();
            String cat = t.get("serviceType").getAsString();
            if (Db.find(st.getAsJsonArray("services"), "categoryCode", cat) == null) {
                continue;
            }
            JsonObject v = new JsonObject();
            String reduce = trim(t.get("amount").getAsDouble());
            v.addProperty("ticketId", t.get("voucherCode").getAsString());
            v.addProperty("id", t.get("voucherCode").getAsString());
            v.addProperty("ticketName", t.get("voucherName").getAsString());
            v.addProperty("ticketMold", "1");
            v.addProperty("ruleFull", t.get("minAmount").getAsDouble());
            v.addProperty("ruleReduce", reduce);
            v.addProperty("rulbReduceStr", reduce);
            v.addProperty("vouchersDes", "满" + trim(t.get("minAmount").getAsDouble()) + "可用");
            v.addProperty("ruleFullDes", "满" + trim(t.get("minAmount").getAsDouble()) + "可用");
            v.addProperty("term", t.get("validDays").getAsString());
            // templates have no stock limit; the app reads notstock=true as "still to be had"
            v.addProperty("notstock", true);
            JsonArray types = new JsonArray();
            JsonObject type = new JsonObject();
            type.addProperty("ticketTypeName", categoryName(ex, cat));
            types.add(type);
            v.add("couponTicketTypes", types);
            JsonObject c = v.deepCopy();
            c.addProperty("takenState", holds(user, t.get("voucherCode").getAsString()) ? "1" : "0");
            claim.add(c);
            JsonObject r = v.deepCopy();
            r.addProperty("consumePoints", String.valueOf(pointsFor(t)));
            r.addProperty("exchangeState", "0");
            redeem.add(r);
        }
        JsonObject voucherBean = new JsonObject();
        voucherBean.addProperty("type", "1");
        voucherBean.add("vouchers", claim);
        JsonObject integralBean = new JsonObject();
        integralBean.addProperty("type", "2");
        integralBean.addProperty("totalPoints", user != null && user.has("points") ? user.get("points").getAsInt() : 0);
        integralBean.add("integralVouchers", redeem);
        JsonObject data = new JsonObject();
        data.add("voucherBean", voucherBean);
        data.add("integralBean", integralBean);
        return ex.ok(data);
    }

    static String trim(double d) {
        return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    /**
     * {id (voucher template code), sessionToken} → {info: {totalPoints}}: the voucher is bought with the user's points
     * and added to their vouchers; too few points answer 20003.
     */
    static JsonElement exchangePoints(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject t = Db.find(ex.db.array("voucherTemplates"), "voucherCode", ex.need("id"));
        if (t == null) {
            return ex.fail(Exchange.BAD_REQUEST, "券不存在");
        }
        int have = user.has("points") ? user.get("points").getAsInt() : 0;
        int cost = pointsFor(t);
        if (have < cost) {
            return ex.fail("20003", "积分不足");
        }
        user.addProperty("points", have - cost);
        if (!user.has("vouchers")) {
            user.add("vouchers", new JsonArray());
        }
        JsonObject v = new JsonObject();
        v.addProperty("voucherId", ex.db.nextId("VC"));
        v.addProperty("voucherCode", t.get("voucherCode").getAsString());
        v.addProperty("voucherName", t.get("voucherName").getAsString());
        v.addProperty("serviceType", t.get("serviceType").getAsString());
        v.addProperty("amount", t.get("amount").getAsDouble());
        v.addProperty("minAmount", t.get("minAmount").getAsDouble());
        v.addProperty("status", "0");
        user.getAsJsonArray("vouchers").add(v);
        JsonObject info = new JsonObject();
        info.addProperty("totalPoints", have - cost);
        JsonObject data = new JsonObject();
        data.add("info", info);
        return ex.ok(data);
    }

    /** {sessionToken?} → VipPopRes {typeInfos (data list "vipTypes"), selectType}: the user's tier is chosen, else the first. */
    static JsonElement vipBuyInfo(Exchange ex) {
        JsonObject user = ex.user();
        JsonArray types = ex.db.array("vipTypes");
        String select = user != null && user.has("vipType") ? user.get("vipType").getAsString()
                : types.size() > 0 ? types.get(0).getAsJsonObject().get("vipType").getAsString() : null;
        JsonObject data = new JsonObject();
        data.add("typeInfos", types.deepCopy());
        data.addProperty("selectType", select);
        return ex.ok(data);
    }
}
