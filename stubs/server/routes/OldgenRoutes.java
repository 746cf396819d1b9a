// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import server.Db;
import server.Exchange;
import server.Route;

/**
 * Old generation part: the {@code *.htm} paths of the old screens (butler marketplace, butler
 * requests and their orders, old violation orders, vehicle tools). Their answers have the old
 * shape {@code {"code": 0 | error, "msg": text, "data": payload}}. Seed data: the "oldgen" key of
 * data.json (steward types, providers with their services, city services, adverts, widgets, seeded
 * requests) and the shared "cities". Payment never succeeds: pay requests answer unpaid.
 */
public final class OldgenRoutes {

    private OldgenRoutes() {
    }

    public static void register(Map<String, Route> table) {
        // butlers
        table.put("customer/steward/type/list.htm", OldgenRoutes::stewardTypes);
        table.put("customer/steward/list.htm", OldgenRoutes::stewardList);
        table.put("fw/searchProvider.htm", OldgenRoutes::searchProvider);
        table.put("fw/providersDetail.htm", OldgenRoutes::providerDetail);
        table.put("fw/recommendList.htm", OldgenRoutes::recommendList);
        table.put("openim/getUserOpenIm.htm", OldgenRoutes::userOpenIm);
        table.put("city/getCityVehicleList.htm", OldgenRoutes::cityList);
        table.put("advert/getAdvertData.htm", OldgenRoutes::adverts);
        // butler requests and orders
        table.put("fw/cityService.htm", OldgenRoutes::cityServices);
        table.put("serviceRequest/request/send.htm", OldgenRoutes::sendRequest);
        table.put("serviceRequest/request/list.htm", OldgenRoutes::requestList);
        table.put("serviceRequest/request/get.htm", OldgenRoutes::requestDetail);
        table.put("serviceRequest/request/delete.htm", OldgenRoutes::cancelRequest);
        table.put("serviceRequest/requestOrder/put.htm", OldgenRoutes::putOrder);
        table.put("serviceRequest/requestOrder/paying.htm", OldgenRoutes::paying);
        table.put("fw/doRefund.htm", OldgenRoutes::refund);
        table.put("fw/delayedOrder.htm", OldgenRoutes::extend);
        table.put("fw/confirm.htm", OldgenRoutes::confirm);
        table.put("fw/evaluate.htm", OldgenRoutes::evaluate);
        // old violation orders
        table.put("against/getAgainstRecordList.htm", OldgenRoutes::againstRecords);
        table.put("order/getPriceValue.htm", OldgenRoutes::priceValue);
        table.put("coupon/getValidCouponList.htm", OldgenRoutes::validCoupons);
        table.put("order/add.htm", OldgenRoutes::addOrder);
        table.put("order/getOrderDetail.htm", OldgenRoutes::orderDetail);
        table.put("order/closeOrder.htm", OldgenRoutes::closeOrder);
        table.put("order/addUserInfo.htm", OldgenRoutes::addUserInfo);
        table.put("formOrder/updatePayStatus.htm", OldgenRoutes::updatePayStatus);
        // vehicle tools
        table.put("carService/getServices.htm", OldgenRoutes::carServices);
        table.put("carService/getServiceImgList.htm", OldgenRoutes::carServiceImgs);
        table.put("widget/getWidgets.htm", OldgenRoutes::widgets);
        table.put("widgetNotify/getData.htm", OldgenRoutes::widgetNotices);
        table.put("remind/sync.htm", OldgenRoutes::syncReminders);
        // vehicles
        table.put("vehicle/saveVehicleSequence.htm", OldgenRoutes::saveVehicleSequence);
        // payment
        table.put("pay/payRequest.htm", OldgenRoutes::payRequest);
        table.put("payType/payType.htm", OldgenRoutes::payTypes);
        table.put("carwallet/getWalletInfo.htm", OldgenRoutes::walletInfo);
        table.put("carwallet/getRedirectUrl.htm", OldgenRoutes::walletUrl);
    }

    // ---- answers ----

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject seed(Db db) {
        if (!db.data.has("oldgen")) {
            db.data.add("oldgen", new JsonObject());
        }
        return db.data.getAsJsonObject("oldgen");
    }

    static JsonArray list(Db db, String name) {
        JsonObject s = seed(db);
        if (!s.has(name)) {
            s.add(name, new JsonArray());
        }
        return s.getAsJsonArray(name);
    }

    static JsonObject find(JsonArray list, String field, String value) {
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

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- butlers ----

    static JsonElement stewardTypes(Exchange ex) {
        JsonObject data = new JsonObject();
        data.add("types", list(ex.db, "stewardTypes").deepCopy());
        return ok(data);
    }

    /** Providers of a city and steward type, 10 a page (index from 1). */
    static JsonElement stewardList(Exchange ex) {
        String cityId = ex.str("cityId");
        String typeId = ex.str("typeId");
        int index = Math.max(1, ex.integer("index", 1));
        int offset = Math.max(1, ex.integer("offset", 10));
        JsonArray all = new JsonArray();
        for (JsonElement e : list(ex.db, "providers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("cityId").getAsString().equals(cityId)
                    && (typeId == null || p.get("typeId").getAsString().equals(typeId))) {
                all.add(providerDetail(p));
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * offset; i < Math.min(all.size(), index * offset); i++) {
            page.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("providersTotal", all.size());
        data.add("providers", page);
        return ok(data);
    }

    /** The ProviderDetail fields of a seeded provider (its services and city left out). */
    static JsonObject providerDetail(JsonObject p) {
        JsonObject d = p.deepCopy();
        d.remove("services");
        d.remove("typeId");
        d.remove("cityId");
        d.remove("commentCount");
        return d;
    }

    static JsonElement searchProvider(Exchange ex) {
        String phone = ex.str("phone");
        JsonObject p = find(list(ex.db, "providers"), "phone", phone);
        if (p == null) {
            return fail(1, "该手机号没有服务商");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", p.get("id").getAsString());
        data.addProperty("cityId", p.get("cityId").getAsLong());
        return ok(data);
    }

    static JsonElement providerDetail(Exchange ex) {
        JsonObject p = find(list(ex.db, "providers"), "id", ex.str("providerId"));
        if (p == null) {
            return fail(1, "服务商不存在");
        }
        JsonObject info = new JsonObject();
        info.add("providerDetail", providerDetail(p));
        info.addProperty("commentCount", p.has("commentCount") ? p.get("commentCount").getAsInt() : 0);
        info.addProperty("attention", false);
        info.add("providerServiceDetail", p.has("services") ? p.get("services").deepCopy() : new JsonArray());
        return ok(info);
    }

    static JsonElement recommendList(Exchange ex) {
        String cityId = ex.str("cityId");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(ex.db, "providers")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("cityId").getAsString().equals(cityId) && p.has("recommended") && p.get("recommended").getAsBoolean()) {
                out.add(providerDetail(p));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return ok(data);
    }

    /** The chat account of a client: made on first use, then kept. */
    static JsonElement userOpenIm(Exchange ex) {
        String uid = ex.need("uid");
        JsonArray accounts = list(ex.db, "openImAccounts");
        JsonObject a = find(accounts, "uid", uid);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("uid", uid);
            a.addProperty("openUserid", "kp" + uid);
            a.addProperty("openPassword", ex.db.nextId("pw"));
            accounts.add(a);
        }
        JsonObject data = new JsonObject();
        data.addProperty("openUserid", a.get("openUserid").getAsString());
        data.addProperty("openPassword", a.get("openPassword").getAsString());
        return ok(data);
    }

    /** The shared city list, as the old screens' CityVehicle (violation queries work everywhere). */
    static JsonElement cityList(Exchange ex) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ex.db.array("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject cv = new JsonObject();
            cv.addProperty("cityId", c.get("cityCode").getAsString());
            cv.addProperty("name", c.get("cityName").getAsString());
            cv.addProperty("province", c.has("provinceName") ? c.get("provinceName").getAsString() : "");
            cv.addProperty("valid", true);
            out.add(cv);
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return ok(data);
    }

    /** The adverts of one slot ("type") in a city. */
    static JsonElement adverts(Exchange ex) {
        String type = ex.need("type");
        String cityId = ex.str("cityId");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(ex.db, "adverts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("type").getAsString().equals(type)
                    && (!a.has("cityId") || a.get("cityId").getAsString().equals(cityId))) {
                JsonObject ad = a.deepCopy();
                ad.remove("type");
                ad.remove("cityId");
                out.add(ad);
            }
        }
        JsonObject data = new JsonObject();
        data.add(type, out);
        return ok(data);
    }

    // ---- butler requests ----

    static JsonElement cityServices(Exchange ex) {
        String cityId = ex.str("cityId");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(ex.db, "cityServices")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("cityId").getAsString().equals(cityId)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s.get("id").getAsLong());
                o.addProperty("name", s.get("name").getAsString());
                out.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        return ok(data);
    }

    /** Posts a request: the city's providers offering that service join it with their quotes. */
    static JsonElement sendRequest(Exchange ex) {
        String uid = ex.need("uid");
        String cityId = ex.need("cityId");
        long serviceId = Long.parseLong(ex.need("serviceId"));
        String remark = ex.str("remark", "");
        if (remark.trim().isEmpty()) {
            return fail(1, "请填写备注");
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", ex.db.nextId("R"));
        r.addProperty("uid", uid);
        r.addProperty("cityId", cityId);
        JsonObject city = find(ex.db.array("cities"), "cityCode", cityId);
        r.addProperty("cityName", city != null ? city.get("cityName").getAsString() : "");
        r.addProperty("serviceType", serviceId);
        r.addProperty("serviceName", ex.str("serviceName", ""));
        r.addProperty("remark", remark);
        r.addProperty("createTime", now());
        r.addProperty("status", "1");
        JsonArray joined = new JsonArray();
        for (JsonElement e : list(ex.db, "providers")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("cityId").getAsString().equals(cityId) || !p.has("services")) {
                continue;
            }
            for (JsonElement se : p.getAsJsonArray("services")) {
                JsonObject s = se.getAsJsonObject();
                if (s.has("cityServiceId") && s.get("cityServiceId").getAsLong() == serviceId) {
                    joined.add(quote(p, s));
                }
            }
        }
        r.add("providerList", joined);
        r.addProperty("joinNum", joined.size());
        r.addProperty("quoteNum", joined.size());
        list(ex.db, "requests").add(r);
        JsonObject data = new JsonObject();
        data.addProperty("requestCode", r.get("code").getAsString());
        return ok(data);
    }

    static JsonObject quote(JsonObject p, JsonObject s) {
        JsonObject q = new JsonObject();
        q.addProperty("providerId", p.get("id").getAsString());
        q.addProperty("name", p.get("storeName").getAsString());
        q.addProperty("imgUrl", p.has("image") ? p.get("image").getAsString() : "");
        q.addProperty("phone", p.get("phone").getAsString());
        q.addProperty("openUserId", p.has("openUserId") ? p.get("openUserId").getAsString() : "");
        q.addProperty("score", p.has("score") ? p.get("score").getAsInt() : 0);
        q.addProperty("deposit", p.has("deposit") ? p.get("deposit").getAsInt() : 0);
        q.addProperty("assessNum", p.has("commentCount") ? p.get("commentCount").getAsInt() : 0);
        q.addProperty("quoteAmount", Math.round(s.get("referencePrice").getAsDouble() * 100));
        q.addProperty("serviceId", s.get("serviceId").getAsLong());
        q.addProperty("isOrder", "F");
        q.addProperty("abandoned", false);
        return q;
    }

    static JsonElement requestList(Exchange ex) {
        String uid = ex.need("uid");
        JsonArray out = new JsonArray();
        JsonArray all = list(ex.db, "requests");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject r = all.get(i).getAsJsonObject();
            if (r.get("uid").getAsString().equals(uid)) {
                out.add(view(ex.db, r));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", out.size());
        data.add("list", out);
        return ok(data);
    }

    /** A request as the app reads it (FWRequestInfo), with its order when there is one. */
    static JsonObject view(Db db, JsonObject r) {
        JsonObject v = r.deepCopy();
        v.remove("uid");
        v.remove("cityId");
        v.remove("prevOrderStatus");
        JsonObject order = r.has("orderId") ? find(list(db, "requestOrders"), "orderId", r.get("orderId").getAsString()) : null;
        if (order != null) {
            JsonObject oi = new JsonObject();
            oi.addProperty("orderId", order.get("orderId").getAsLong());
            oi.addProperty("orderNum", order.get("orderNum").getAsString());
            oi.addProperty("amount", order.get("amount").getAsInt());
            oi.addProperty("createTime", order.get("createTime").getAsString());
            oi.addProperty("settlementDay", order.get("settlementDay").getAsInt());
            oi.addProperty("status", order.get("status").getAsString());
            v.add("orderInfo", oi);
            v.addProperty("orderStatus", order.get("status").getAsString());
            v.addProperty("price", order.get("amount").getAsInt());
            v.addProperty("providerName", order.get("providerName").getAsString());
            v.addProperty("providerId", order.get("providerId").getAsString());
            if (order.has("serviceCompleteTime")) {
                v.addProperty("serviceCompleteTime", order.get("serviceCompleteTime").getAsString());
            }
        }
        return v;
    }

    static JsonObject requestOf(Exchange ex) {
        String code = ex.str("requestCode");
        if (code != null && !code.isEmpty()) {
            return find(list(ex.db, "requests"), "code", code);
        }
        String orderId = ex.str("orderId");
        return orderId == null ? null : find(list(ex.db, "requests"), "orderId", orderId);
    }

    static JsonElement requestDetail(Exchange ex) {
        JsonObject r = requestOf(ex);
        if (r == null) {
            return fail(1, "需求不存在");
        }
        return ok(view(ex.db, r));
    }

    /** Cancels a request; an order of it can go only while unpaid. */
    static JsonElement cancelRequest(Exchange ex) {
        JsonObject r = requestOf(ex);
        if (r == null) {
            return fail(1, "需求不存在");
        }
        JsonObject order = orderOfRequest(ex.db, r);
        if (order != null) {
            String s = order.get("status").getAsString();
            if (!s.equals("10") && !s.equals("19")) {
                return fail(2, "已支付的订单不能取消");
            }
            order.addProperty("status", "0");
        }
        r.addProperty("status", "4");
        return ok(null);
    }

    static JsonObject orderOfRequest(Db db, JsonObject r) {
        return r.has("orderId") ? find(list(db, "requestOrders"), "orderId", r.get("orderId").getAsString()) : null;
    }

    static JsonObject orderById(Exchange ex) {
        return find(list(ex.db, "requestOrders"), "orderId", ex.need("orderId"));
    }

    /**
     * Orders a service of a provider at a price (in fen): for an open request (requestCode) or, with
     * none, for a new request made for this purchase. The order waits for payment (status 10).
     */
    static JsonElement putOrder(Exchange ex) {
        String uid = ex.need("uid");
        int price = ex.integer("price", -1);
        String providerId = ex.need("providerId");
        JsonObject provider = find(list(ex.db, "providers"), "id", providerId);
        if (provider == null) {
            return fail(1, "服务商不存在");
        }
        if (price <= 0) {
            return fail(1, "价格须大于0");
        }
        JsonObject r;
        String code = ex.str("requestCode");
        if (code != null && !code.isEmpty()) {
            r = find(list(ex.db, "requests"), "code", code);
            if (r == null) {
                return fail(1, "需求不存在");
            }
            if (!r.get("status").getAsString().equals("1") && !r.get("status").getAsString().equals("0")) {
                return fail(2, "该需求已不能报价");
            }
        } else {
            r = new JsonObject();
            r.addProperty("code", ex.db.nextId("R"));
            r.addProperty("uid", uid);
            r.addProperty("cityId", ex.str("cityId", ""));
            JsonObject city = find(ex.db.array("cities"), "cityCode", ex.str("cityId", ""));
            r.addProperty("cityName", city != null ? city.get("cityName").getAsString() : "");
            r.addProperty("serviceType", Long.parseLong(ex.str("providerServiceId", "0")));
            r.addProperty("serviceName", ex.str("serviceName", ""));
            r.addProperty("remark", ex.str("descr", ""));
            r.addProperty("createTime", now());
            r.add("providerList", new JsonArray());
            r.addProperty("joinNum", 0);
            r.addProperty("quoteNum", 0);
            list(ex.db, "requests").add(r);
        }
        JsonObject order = new JsonObject();
        long orderId = list(ex.db, "requestOrders").size() + 1000L + 1;
        order.addProperty("orderId", orderId);
        order.addProperty("orderNum", "FW" + orderId);
        order.addProperty("amount", price);
        order.addProperty("createTime", now());
        order.addProperty("settlementDay", 7);
        order.addProperty("status", "10");
        order.addProperty("providerId", providerId);
        order.addProperty("providerName", provider.get("storeName").getAsString());
        order.addProperty("requestCode", r.get("code").getAsString());
        list(ex.db, "requestOrders").add(order);
        r.addProperty("status", "3");
        r.addProperty("orderId", orderId);
        r.addProperty("orderNum", order.get("orderNum").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("orderNum", order.get("orderNum").getAsString());
        data.addProperty("requestCode", r.get("code").getAsString());
        return ok(data);
    }

    /** The app reports a payment it made: the order waits for the payment's confirmation. */
    static JsonElement paying(Exchange ex) {
        JsonObject order = orderById(ex);
        if (order == null) {
            return fail(1, "订单不存在");
        }
        if (order.get("status").getAsString().equals("10") || order.get("status").getAsString().equals("19")) {
            order.addProperty("status", "25");
        }
        return ok(null);
    }

    /** type 0 applies for a refund of a paid order (70), type 1 withdraws that application. */
    static JsonElement refund(Exchange ex) {
        JsonObject order = orderById(ex);
        if (order == null) {
            return fail(1, "订单不存在");
        }
        String s = order.get("status").getAsString();
        int type = ex.integer("type", -1);
        if (type == 0) {
            if (!s.equals("29") && !s.equals("37") && !s.equals("38") && !s.equals("39")) {
                return fail(2, "该订单现在不能退款");
            }
            order.addProperty("prevStatus", s);
            order.addProperty("status", "70");
        } else if (type == 1) {
            if (!s.equals("70")) {
                return fail(2, "没有可撤销的退款");
            }
            order.addProperty("status", order.get("prevStatus").getAsString());
        } else {
            return fail(1, "类型有误");
        }
        return ok(null);
    }

    /** Adds 5 days to the acceptance period of a finished service, once. */
    static JsonElement extend(Exchange ex) {
        JsonObject order = orderById(ex);
        if (order == null) {
            return fail(1, "订单不存在");
        }
        if (!order.get("status").getAsString().equals("39")) {
            return fail(2, "只有已完成的服务可以延长验收期");
        }
        if (order.has("extended") && order.get("extended").getAsBoolean()) {
            return fail(3, "已延长过一次");
        }
        order.addProperty("settlementDay", order.get("settlementDay").getAsInt() + 5);
        order.addProperty("extended", true);
        return ok(null);
    }

    /** Accepts a finished service: the order waits for the user's rating (49). */
    static JsonElement confirm(Exchange ex) {
        JsonObject order = orderById(ex);
        if (order == null) {
            return fail(1, "订单不存在");
        }
        if (!order.get("status").getAsString().equals("39")) {
            return fail(2, "服务尚未完成");
        }
        order.addProperty("status", "49");
        return ok(null);
    }

    /** Rates an accepted order (score 1..5) once: the order is done (69). */
    static JsonElement evaluate(Exchange ex) {
        JsonObject order = orderById(ex);
        if (order == null) {
            return fail(1, "订单不存在");
        }
        int score = ex.integer("score", 0);
        if (score < 1 || score > 5) {
            return fail(1, "评分须为1到5分");
        }
        if (!order.get("status").getAsString().equals("49")) {
            return fail(2, "该订单现在不能评价");
        }
        order.addProperty("score", score);
        order.addProperty("comment", ex.str("content", ""));
        order.addProperty("status", "69");
        return ok(null);
    }

    // ---- old violation orders ----

    /** A vehicle's violation records (seeded "againstRecords"; those in an open order can't be submitted). */
    static JsonElement againstRecords(Exchange ex) {
        String vehicleNum = ex.need("vehicleNum");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(ex.db, "againstRecords")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("vehicleNum").getAsString().equals(vehicleNum)) {
                JsonObject v = r.deepCopy();
                v.addProperty("canSubmit", r.has("orderId") ? 1 : 0);
                out.add(v);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", out);
        data.addProperty("resultType", 1);
        JsonObject answer = ok(data);
        answer.addProperty("postDateTime", System.currentTimeMillis());
        return answer;
    }

    static JsonObject record(Db db, String id) {
        return find(list(db, "againstRecords"), "id", id.trim());
    }

    /** The service fee of handling the records: the seeded fee per record ("feePerRecord"). */
    static JsonElement priceValue(Exchange ex) {
        String ids = ex.need("recordIds");
        int n = 0;
        for (String id : ids.split(",")) {
            if (record(ex.db, id) == null) {
                return fail(1, "违章记录不存在：" + id);
            }
            n++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("price", n * seed(ex.db).get("feePerRecord").getAsFloat());
        data.addProperty("reduced", false);
        data.addProperty("reducePrice", 0f);
        return ok(data);
    }

    /** The client's vouchers usable on an order of this total ("fuwufei": the service fee ones). */
    static JsonElement validCoupons(Exchange ex) {
        String uid = ex.need("uid");
        float total = (float) ex.number("totalPrice", 0);
        JsonArray fee = new JsonArray();
        for (JsonElement e : list(ex.db, "coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsString().equals(uid) && !c.has("usedBy")
                    && c.get("minTotal").getAsFloat() <= total) {
                JsonObject v = c.deepCopy();
                v.remove("uid");
                v.remove("minTotal");
                fee.add(v);
            }
        }
        JsonObject group = new JsonObject();
        group.addProperty("name", "fuwufei");
        group.add("list", fee);
        JsonArray lists = new JsonArray();
        lists.add(group);
        JsonObject data = new JsonObject();
        data.add("list", lists);
        return ok(data);
    }

    /** Orders the handling of violation records: the order waits for payment (status 2). */
    static JsonElement addOrder(Exchange ex) {
        String uid = ex.need("uid");
        String ids = ex.need("recordIds");
        JsonArray records = new JsonArray();
        float fines = 0;
        for (String id : ids.split(",")) {
            JsonObject r = record(ex.db, id);
            if (r == null) {
                return fail(1, "违章记录不存在：" + id);
            }
            if (r.has("orderId")) {
                return fail(2, "违章" + id + "已在订单中");
            }
            records.add(r);
            fines += r.get("money").getAsFloat();
        }
        float fee = records.size() * seed(ex.db).get("feePerRecord").getAsFloat();
        float deduction = 0;
        String coupons = ex.str("coupons", "{}");
        JsonObject chosen = com.google.gson.JsonParser.parseString(coupons.isEmpty() ? "{}" : coupons).getAsJsonObject();
        JsonObject coupon = null;
        if (chosen.has("fuwufei")) {
            coupon = find(list(ex.db, "coupons"), "id", chosen.get("fuwufei").getAsString());
            if (coupon == null || coupon.has("usedBy") || !coupon.get("uid").getAsString().equals(uid)) {
                return fail(3, "代金券不可用");
            }
            deduction = Math.min(fee, coupon.get("amount").getAsFloat());
        }
        long orderId = list(ex.db, "violationOrders").size() + 5000L + 1;
        JsonObject o = new JsonObject();
        o.addProperty("orderId", orderId);
        o.addProperty("orderNum", "WZ" + orderId);
        o.addProperty("uid", uid);
        o.addProperty("vehicleNum", ex.str("vehicleNum", ""));
        o.addProperty("contactPhone", ex.str("contactPhone", ""));
        o.addProperty("status", 2);
        o.addProperty("payStatus", 0);
        o.addProperty("totalPrice", fines + fee);
        o.addProperty("serviceCost", fee);
        o.addProperty("balancePay", deduction);
        o.addProperty("orderTime", now());
        o.addProperty("orderInfoFlag", "1000");
        o.add("againsts", records.deepCopy());
        list(ex.db, "violationOrders").add(o);
        for (JsonElement e : records) {
            e.getAsJsonObject().addProperty("orderId", orderId);
        }
        if (coupon != null) {
            coupon.addProperty("usedBy", orderId);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("orderNum", o.get("orderNum").getAsString());
        return ok(data);
    }

    static JsonObject violationOrder(Exchange ex) {
        return find(list(ex.db, "violationOrders"), "orderId", ex.need("orderId"));
    }

    static JsonElement orderDetail(Exchange ex) {
        JsonObject o = violationOrder(ex);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        JsonObject detail = o.deepCopy();
        detail.remove("uid");
        JsonObject data = new JsonObject();
        data.add("orderDetail", detail);
        if (o.has("payment")) {
            data.add("payment", o.get("payment").deepCopy());
        }
        return ok(data);
    }

    /** Closes an unpaid order (-1); its records can go in a new order. */
    static JsonElement closeOrder(Exchange ex) {
        JsonObject o = violationOrder(ex);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        JsonObject data = new JsonObject();
        boolean closable = o.get("status").getAsInt() == 2;
        if (closable) {
            o.addProperty("status", -1);
            for (JsonElement e : o.getAsJsonArray("againsts")) {
                JsonObject r = record(ex.db, e.getAsJsonObject().get("id").getAsString());
                if (r != null) {
                    r.remove("orderId");
                }
            }
            for (JsonElement e : list(ex.db, "coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("usedBy") && c.get("usedBy").getAsLong() == o.get("orderId").getAsLong()) {
                    c.remove("usedBy");
                }
            }
        }
        data.addProperty("result", closable);
        return ok(data);
    }

    /** The driving licence of a paid order: the order goes to review (5). */
    static JsonElement addUserInfo(Exchange ex) {
        JsonObject o = violationOrder(ex);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        int status = o.get("status").getAsInt();
        if (status != 3 && status != 4 && status != 6) {
            return fail(2, "该订单现在无需驾驶证");
        }
        String licence = ex.need("licenceNo");
        if (licence.trim().length() < 6) {
            return fail(1, "驾驶证号太短");
        }
        o.addProperty("licenceName", ex.need("name"));
        o.addProperty("licenceNo", licence);
        o.addProperty("orderInfoFlag", "0000");
        o.addProperty("status", 5);
        return ok(null);
    }

    /** The app's report of a payment: only a payment the stand-in recorded as paid counts (none is). */
    static JsonElement updatePayStatus(Exchange ex) {
        JsonObject o = violationOrder(ex);
        if (o == null) {
            return fail(1, "订单不存在");
        }
        if (o.get("payStatus").getAsInt() != 1) {
            return fail(3, "未支付");
        }
        return ok(null);
    }

    // ---- vehicle tools ----

    /** Items of a seeded list for a city: those with no "cityId" or the asked one, without their city. */
    static JsonArray ofCity(Exchange ex, String name) {
        String cityId = ex.str("cityId");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(ex.db, name)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("cityId") || o.get("cityId").getAsString().equals(cityId)) {
                JsonObject c = o.deepCopy();
                c.remove("cityId");
                out.add(c);
            }
        }
        return out;
    }

    static JsonElement carServices(Exchange ex) {
        JsonObject data = new JsonObject();
        data.addProperty("cityId", Long.parseLong(ex.need("cityId")));
        data.add("serviceGroups", ofCity(ex, "carServiceGroups"));
        return ok(data);
    }

    static JsonElement carServiceImgs(Exchange ex) {
        JsonObject data = new JsonObject();
        data.add("groupList", ofCity(ex, "carServiceImgs"));
        return ok(data);
    }

    static JsonElement widgets(Exchange ex) {
        JsonObject data = new JsonObject();
        data.add("list", ofCity(ex, "widgets"));
        return ok(data);
    }

    static JsonElement widgetNotices(Exchange ex) {
        JsonObject data = new JsonObject();
        data.add("list", ofCity(ex, "widgetNotices"));
        return ok(data);
    }

    /** Keeps a client's reminders of one type (2 annual inspection, 6 maintenance). */
    static JsonElement syncReminders(Exchange ex) {
        String uid = ex.need("uid");
        int type = ex.integer("type", 0);
        if (type != 2 && type != 6) {
            return fail(1, "类型有误");
        }
        JsonArray reminders = com.google.gson.JsonParser.parseString(ex.need("reminders")).getAsJsonArray();
        JsonObject all = seed(ex.db).has("reminders") ? seed(ex.db).getAsJsonObject("reminders") : new JsonObject();
        all.add(uid + "/" + type, reminders);
        seed(ex.db).add("reminders", all);
        return ok(null);
    }

    // ---- vehicles ----

    /** Keeps the user's vehicle order: a JSON list of {userVehicleId, seq}, ids unique, seq numbers. */
    static JsonElement saveVehicleSequence(Exchange ex) {
        String userId = ex.need("userId");
        JsonArray seq = com.google.gson.JsonParser.parseString(ex.need("vehicleSequenceListJson")).getAsJsonArray();
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (JsonElement e : seq) {
            JsonObject o = e.getAsJsonObject();
            if (!ids.add(o.get("userVehicleId").getAsString())) {
                return fail(1, "车辆重复");
            }
            Integer.parseInt(o.get("seq").getAsString());
        }
        JsonObject all = seed(ex.db).has("vehicleSequences") ? seed(ex.db).getAsJsonObject("vehicleSequences") : new JsonObject();
        all.add(userId, seq);
        seed(ex.db).add("vehicleSequences", all);
        return ok(null);
    }

    // ---- payment: never paid here ----

    static JsonElement payRequest(Exchange ex) {
        ex.need("orderId");
        ex.db.log("old pay request of order " + ex.str("orderId") + " type " + ex.str("payType") + ": unpaid");
        return fail(3, "未支付");
    }

    /** Which pay methods are offered (1) for an order type: the seeded "payTypes" flags. */
    static JsonElement payTypes(Exchange ex) {
        JsonObject s = seed(ex.db);
        return ok(s.has("payTypes") ? s.getAsJsonObject("payTypes").deepCopy() : new JsonObject());
    }

    static JsonElement walletInfo(Exchange ex) {
        JsonObject w = new JsonObject();
        w.addProperty("uid", Long.parseLong(ex.need("uid")));
        w.addProperty("status", 0);
        w.addProperty("usedMoney", 0f);
        w.addProperty("totalMoney", 0f);
        w.addProperty("rate", "0%");
        return ok(w);
    }

    static JsonElement walletUrl(Exchange ex) {
        JsonObject data = new JsonObject();
        data.addProperty("redirectUrl", "/h5/carwallet/" + ex.need("page"));
        return ok(data);
    }
}
