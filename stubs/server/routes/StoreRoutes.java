// Backend stand-in (stubs/server): store-channel routes of the stores part (the store list with its recommended services).
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Exchange;
import server.Route;

public final class StoreRoutes {
    private StoreRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_6/carwashStore/storeList", StoreRoutes::storeList);
        table.put("v6_4/carwashStore/order", StoreRoutes::order);
        table.put("v6_4/personalCenter/takeCarwashVocuher", StoreRoutes::takeGift);
        table.put("v6_6/carwashStore/notUseNotice", StoreRoutes::notUseNotice);
        table.put("v6_1/oilCard/noticebar", StoreRoutes::noticeBar);
        table.put("v6_4/activity/tag/query", StoreRoutes::activityTags);
        table.put("v6_4/personalCenter/newUserVouchers/query", StoreRoutes::newUserGift);
    }

    /** → TagListRes[]: the car-wash activity tags of the data ("activityTags": checkImage, uncheckImage, ticketId; none seeded). */
    static JsonElement activityTags(Exchange ex) {
        return ex.ok(ex.db.array("activityTags").deepCopy());
    }

    /**
     * → QueryNewUserVoucherRes {storeDetailImgUrl}: the data's new-user gift ("newUserGifts", first one; none
     * seeded) while the signed-in user has no car-wash order yet, else no data.
     */
    static JsonElement newUserGift(Exchange ex) {
        JsonObject user = ex.user();
        JsonArray gifts = ex.db.array("newUserGifts");
        boolean fresh = user != null && server.Orders.list(ex.db, user, "1", null).size() == 0;
        return ex.ok(fresh && gifts.size() > 0 ? gifts.get(0).deepCopy() : null);
    }

    /** The car-wash voucher template the user may still take (none held unused), or null. */
    static JsonObject giftFor(Exchange ex, JsonObject user) {
        for (JsonElement t : ex.db.array("voucherTemplates")) {
            JsonObject tpl = t.getAsJsonObject();
            if (!"XC".equals(tpl.get("serviceType").getAsString())) {
                continue;
            }
            boolean held = false;
            for (JsonElement v : VoucherRoutes.vouchersOf(user)) {
                held |= "0".equals(v.getAsJsonObject().get("status").getAsString())
                        && v.getAsJsonObject().get("voucherCode").equals(tpl.get("voucherCode"));
            }
            if (!held) {
                return tpl;
            }
        }
        return null;
    }

    /**
     * Called by the car-wash list (HomeRoutes.carwashStores) with its answer's data: for a signed-in
     * user, the car-wash voucher still to take (voucherBean, a PayEndGift) and, when asked
     * (isShowOftenBuy "1"), the listed store the user ordered from most (alwaysBuyStore).
     */
    static void listExtras(Exchange ex, JsonObject data, java.util.List<JsonObject> found) {
        JsonObject user = ex.user();
        if (user == null) {
            return;
        }
        JsonObject tpl = giftFor(ex, user);
        if (tpl != null) {
            JsonObject gift = new JsonObject();
            gift.add("ticketId", tpl.get("voucherCode"));
            gift.add("ticketName", tpl.get("voucherName"));
            gift.add("ruleReduce", tpl.get("amount"));
            gift.addProperty("term", tpl.get("validDays").getAsString());
            data.add("voucherBean", gift);
        }
        if (!"1".equals(ex.str("isShowOftenBuy"))) {
            return;
        }
        JsonObject best = null;
        int bestCount = 0;
        for (JsonObject store : found) {
            int n = 0;
            for (JsonElement o : server.Orders.list(ex.db, user, "1", null)) {
                JsonObject order = o.getAsJsonObject();
                n += order.has("storeCode") && order.get("storeCode").getAsString().equals(store.get("shopCode").getAsString()) ? 1 : 0;
            }
            if (n > bestCount) {
                best = store;
                bestCount = n;
            }
        }
        if (best != null) {
            data.add("alwaysBuyStore", best.deepCopy());
        }
    }

    /**
     * A car-wash order (CarWashOrderReq: shopCode, serviceCode, carInfo, userCouponId → data =
     * CarWashOrderRes {orderNo}), unpaid: the store's price of the service, less the user's unused
     * voucher (of the service's type, its minimum reached) when one is given.
     */
    static JsonElement order(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject store = server.Db.find(ex.db.array("stores"), "storeCode", ex.need("shopCode"));
        JsonObject service = store == null ? null : server.Db.find(store.getAsJsonArray("services"), "serviceCode", ex.need("serviceCode"));
        if (service == null) {
            throw new Exchange.Failure("3301", "该门店没有此服务");
        }
        double price = service.get("price").getAsDouble();
        JsonObject fields = new JsonObject();
        fields.add("storeCode", store.get("storeCode"));
        fields.add("serviceCode", service.get("serviceCode"));
        fields.addProperty("carInfo", ex.str("carInfo", ""));
        String couponId = ex.str("userCouponId");
        if (couponId != null) {
            JsonObject v = server.Db.find(VoucherRoutes.vouchersOf(user), "voucherId", couponId);
            if (v == null || !"0".equals(v.get("status").getAsString())
                    || !service.get("serviceCode").getAsString().startsWith(v.get("serviceType").getAsString())
                    || v.get("minAmount").getAsDouble() > price) {
                throw new Exchange.Failure("3302", "代金券不能用于此服务");
            }
            price -= v.get("amount").getAsDouble();
            fields.addProperty("userCouponId", couponId);
        }
        JsonObject o = server.Orders.create(ex.db, user, "1", service.get("serviceName").getAsString(), Math.max(price, 0), fields);
        JsonObject data = new JsonObject();
        data.add("orderNo", o.get("orderNo"));
        return ex.ok(data);
    }

    /** {ticketId} (a voucherTemplates' voucherCode): the signed-in user takes the car-wash gift once. */
    static JsonElement takeGift(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject tpl = giftFor(ex, user);
        if (tpl == null || !tpl.get("voucherCode").getAsString().equals(ex.need("ticketId"))) {
            throw new Exchange.Failure("3303", "代金券已领取");
        }
        JsonObject v = new JsonObject();
        v.addProperty("voucherId", ex.db.nextId("VC"));
        for (String k : new String[]{"voucherCode", "voucherName", "serviceType", "amount", "minAmount"}) {
            v.add(k, tpl.get(k));
        }
        v.addProperty("status", "0");
        v.addProperty("endTime", VoucherRoutes.endTime(tpl));
        VoucherRoutes.vouchersOf(user).add(v);
        return ex.ok(true);
    }

    /** → NotUseBean {notUse}: "1" while the user holds a paid, unused car-wash order. */
    static JsonElement notUseNotice(Exchange ex) {
        JsonObject data = new JsonObject();
        data.addProperty("notUse", server.Orders.list(ex.db, ex.needUser(), "1", server.Orders.PAID).size() > 0 ? "1" : "0");
        return ex.ok(data);
    }

    /** {channelCode} → NoticebarResData[]: the data's notices of that page ("notices", none seeded). */
    static JsonElement noticeBar(Exchange ex) {
        String page = ex.str("channelCode", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : ex.db.array("notices")) {
            if (page.equals(e.getAsJsonObject().get("channelCode").getAsString())) {
                out.add(e.deepCopy());
            }
        }
        return ex.ok(out);
    }

    /**
     * The store channel's list (CarwashStoreListReq → data = StoreChannelDataRes): the same city, category and
     * sub-category filter, distance/score order and paging as the car-wash list, each store also carrying its
     * matching services as recommendServices, and the lowest original price as cprice.
     */
    static JsonElement storeList(Exchange ex) {
        JsonElement answer = HomeRoutes.carwashStores(ex);
        JsonObject data = answer.getAsJsonObject().getAsJsonObject("data");
        if (data == null) {
            return answer;
        }
        for (JsonElement e : data.getAsJsonArray("carWashStoreList")) {
            JsonObject store = e.getAsJsonObject();
            JsonArray recommend = new JsonArray();
            double lowest = -1;
            for (JsonElement s : store.getAsJsonArray("serviceList")) {
                JsonObject sv = s.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.addProperty("serviceCode", sv.get("serviceCode").getAsString());
                bean.addProperty("serviceName", sv.get("serviceName").getAsString());
                bean.addProperty("shopCode", sv.get("shopCode").getAsString());
                bean.addProperty("price", sv.get("price").getAsString());
                bean.addProperty("displayPrice", sv.get("cprice").getAsString());
                bean.addProperty("cprice", sv.get("cprice").getAsString());
                // the tile's type line: the name of the service's sub-category in the data; its picture under /img/
                JsonObject own = server.Db.find(server.Db.find(ex.db.array("stores"), "storeCode", sv.get("shopCode").getAsString()).getAsJsonArray("services"), "serviceCode", sv.get("serviceCode").getAsString());
                JsonObject category = server.Db.find(ex.db.array("categories"), "categoryCode", own.get("categoryCode").getAsString());
                JsonObject sub = category == null ? null : server.Db.find(category.getAsJsonArray("subCategoryList"), "subcategoryCode", own.get("subcategoryCode").getAsString());
                bean.add("subcategoryName", sub == null ? category == null ? null : category.get("categoryName") : sub.get("subcategoryName"));
                bean.addProperty("serviceThumbnail", "/img/service_" + sv.get("serviceCode").getAsString().toLowerCase() + ".png");
                recommend.add(bean);
                double c = sv.get("price").getAsDouble();
                lowest = lowest < 0 ? c : Math.min(lowest, c);
            }
            store.add("recommendServices", recommend);
            store.addProperty("cprice", lowest < 0 ? "" : String.valueOf(lowest));
        }
        return answer;
    }
}
