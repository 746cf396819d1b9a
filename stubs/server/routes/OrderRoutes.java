// Backend stand-in (stubs/server): order routes of the orders part (the order list tabs, car-wash cancel, delete and refund).
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Db;
import server.Exchange;
import server.Orders;
import server.Route;

public final class OrderRoutes {
    private OrderRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_3/personalCenter/getOrderList", OrderRoutes::orderList);
        table.put("v6_1/app/carWashOrder/orderCancel", OrderRoutes::cancel);
        table.put("v6_1/app/carWashOrder/orderDelete", OrderRoutes::delete);
        table.put("v6_6/app/carWashOrder/cancelShopInfo", OrderRoutes::cancelShopInfo);
        table.put("v6_1/app/carWashOrder/refundReason", OrderRoutes::refundReasons);
        table.put("v6_4/order/refundQuery", OrderRoutes::refundQuery);
        table.put("v6_1/app/carWashOrder/orderRefund", OrderRoutes::refund);
        table.put("v6_6/app/carWashOrder/queryRefundStoreList", OrderRoutes::refundOffers);
        table.put("v6_6/app/carWashOrder/orderDelay", OrderRoutes::delay);
        table.put("v6_3/personalCenter/getOrderJump", OrderRoutes::orderChannels);
        table.put("v6_6/carwashStore/recommendService", OrderRoutes::recommendService);
        table.put("v6_5/paramter/payReturnTip", OrderRoutes::payReturnTips);
    }

    /**
     * The order list of one tab (OrderListReq: orderIdent, pageNum → data = {orderList, totalCount}):
     * orderIdent 1 all, 2 unpaid, 3 paid and unused, 4 finished and not evaluated, 5 cancelled or refunded.
     * Each order is shown with the app's order state codes (1 unpaid, 2 paid, 4 refunding, 5 refunded,
     * 7 used, 8 cancelled; evaState 1 = may evaluate, 2 = evaluated).
     */
    static JsonElement orderList(Exchange ex) {
        JsonObject user = ex.needUser();
        String ident = ex.str("orderIdent", "1");
        JsonArray shown = new JsonArray();
        for (JsonElement e : Orders.list(ex.db, user, null, null)) {
            JsonObject o = e.getAsJsonObject();
            if (RoadsideRoutes.DLJY.equals(o.get("orderType").getAsString())) {
                continue; // roadside orders are listed on their own page (myRoadHelps), which the order lists have no type for
            }
            String status = o.get("status").getAsString();
            boolean evaluated = o.has("evaluated") && o.get("evaluated").getAsBoolean();
            boolean keep;
            switch (ident) {
                case "2":
                    keep = Orders.UNPAID.equals(status);
                    break;
                case "3":
                    keep = Orders.PAID.equals(status);
                    break;
                case "4":
                    keep = Orders.FINISHED.equals(status) && !evaluated;
                    break;
                case "5":
                    keep = Orders.CANCELLED.equals(status) || Orders.REFUNDING.equals(status) || Orders.REFUNDED.equals(status);
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                shown.add(row(ex.db, o, status, evaluated));
            }
        }
        JsonObject page = ex.page(shown);
        JsonObject data = new JsonObject();
        data.add("orderList", page.get("list"));
        data.addProperty("totalCount", shown.size());
        return ex.ok(data);
    }

    private static JsonObject row(Db db, JsonObject o, String status, boolean evaluated) {
        JsonObject r = new JsonObject();
        r.addProperty("orderNo", o.get("orderNo").getAsString());
        r.addProperty("orderType", o.get("orderType").getAsString());
        r.addProperty("state", state(status));
        r.addProperty("evaState", evaluated ? "2" : "1");
        r.addProperty("orderName", o.get("title").getAsString());
        r.addProperty("serviceName", o.get("title").getAsString());
        // a spray-paint row's service line (AllOderAdapter): "parent-service", as its detail names it
        r.addProperty("ixdaTiaService", (o.has("parentServiceName") ? o.get("parentServiceName").getAsString() + "-" : "") + o.get("title").getAsString());
        r.addProperty("serviceCode", o.has("serviceCode") ? o.get("serviceCode").getAsString() : "");
        r.addProperty("couponAmount", o.get("payAmount").getAsString());
        r.addProperty("totalAmount", o.get("payAmount").getAsString());
        if (o.has("refundAmount")) {
            r.addProperty("refundAmount", o.get("refundAmount").getAsString());
        }
        if (o.has("effTime")) {
            r.addProperty("effTime", o.get("effTime").getAsString());
        }
        if (o.has("oilCard")) {
            r.add("oilCard", o.get("oilCard")); // fuel top-up rows (AllOderAdapter reads it)
            r.add("goodsName", o.get("title"));
            // the card's face value (the goods' original price, whole yuan) and the amount to pay
            JsonObject goods = o.has("goodsCode") ? Db.find(db.array("oilGoods"), "goodsCode", o.get("goodsCode").getAsString()) : null;
            r.addProperty("originalPrice", (int) (goods != null ? goods.get("originalPrice") : o.get("amount")).getAsDouble());
            r.addProperty("price", o.get("payAmount").getAsString());
        }
        if (o.has("chargePhone")) {
            r.add("chargePhone", o.get("chargePhone")); // phone top-up rows
            r.add("goodsName", o.get("title"));
        }
        if (o.has("storeCode")) {
            JsonObject store = Db.find(db.array("stores"), "storeCode", o.get("storeCode").getAsString());
            r.addProperty("shopCode", o.get("storeCode").getAsString());
            if (store != null) {
                r.addProperty("storeName", store.get("storeName").getAsString());
                r.addProperty("shopName", store.get("storeName").getAsString());
                r.addProperty("storeImg", store.get("imgUrl").getAsString());
                r.addProperty("shopImg", store.get("imgUrl").getAsString());
            }
        }
        return r;
    }

    /** The stand-in's order status as the app's order state code (Config's OrderStates). */
    private static String state(String status) {
        switch (status) {
            case Orders.UNPAID:
                return "1";
            case Orders.PAID:
                return "2";
            case Orders.CANCELLED:
                return "8";
            case Orders.REFUNDING:
                return "4";
            case Orders.REFUNDED:
                return "5";
            default:
                return "7";
        }
    }

    /** Cancels the user's unpaid car-wash order (CWCancelOderReq: orderNo). */
    static JsonElement cancel(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        Orders.cancel(o);
        ex.db.log("order " + o.get("orderNo").getAsString() + " cancelled");
        return ex.ok(true);
    }

    /** Deletes the user's closed car-wash order (CWOrderReq: orderNo). */
    static JsonElement delete(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        Orders.delete(ex.db, o);
        ex.db.log("order " + o.get("orderNo").getAsString() + " deleted");
        return ex.ok(true);
    }

    /**
     * What the cancel dialog shows about the store (OrderCancelInfoReq: shopCode → OrderCancelInfoRes):
     * the phone of the newest order another user placed at that store (phoneNo empty when there is none),
     * and no evaluate labels (the data holds none).
     */
    static JsonElement cancelShopInfo(Exchange ex) {
        JsonObject user = ex.needUser();
        String shopCode = ex.need("shopCode");
        JsonObject newest = null;
        for (JsonElement e : ex.db.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("storeCode") && shopCode.equals(o.get("storeCode").getAsString())
                    && !o.get("userCode").getAsString().equals(user.get("userCode").getAsString())
                    && (newest == null || o.get("createTime").getAsString().compareTo(newest.get("createTime").getAsString()) > 0)) {
                newest = o;
            }
        }
        String phone = "";
        if (newest != null) {
            JsonObject other = Db.find(ex.db.array("users"), "userCode", newest.get("userCode").getAsString());
            if (other != null) {
                phone = other.get("phoneNo").getAsString();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("phoneNo", phone);
        data.addProperty("carBrandImg", "");
        data.add("storeEvaluteLabelList", new JsonArray());
        return ex.ok(data);
    }

    /** The refund reasons of the data (RefundReasonReq → data = [RefundReason]: refundCode, refundDes, myReason). */
    static JsonElement refundReasons(Exchange ex) {
        return ex.ok(ex.db.array("refundReasons").deepCopy());
    }

    /**
     * Whether the refund screen must first show the coupon rules (OrderRefundQueryReq: orderNo → data =
     * {showDialog}): true when the order was paid with a coupon (userCouponId set).
     */
    static JsonElement refundQuery(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        JsonObject data = new JsonObject();
        data.addProperty("showDialog", o.has("userCouponId") && !o.get("userCouponId").getAsString().isEmpty());
        return ex.ok(data);
    }

    /** Applies for the refund of the user's paid order (OrderRefundReq: orderNo, type, refundReason = JSON list of codes). */
    static JsonElement refund(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        Orders.applyRefund(o, ex.str("refundReason", ""));
        ex.db.log("order " + o.get("orderNo").getAsString() + " refund applied");
        return ex.ok(true);
    }

    /**
     * What the refund form offers instead of a refund (RefundInfoReq: orderNo, refundType 1 own reason /
     * 2 the store's fault, cusumerLatitude/Longitude → RefundInfoRes {list, delayDayCount, effTime}):
     * for the user's own reason a delay of the data's refundDelayDays, with the validity end it gives;
     * the other stores of the order's city that sell the order's service as the switch-store list,
     * nearest first when the request has a place.
     */
    static JsonElement refundOffers(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!Orders.PAID.equals(o.get("status").getAsString())) {
            throw new Exchange.Failure("3003", "只有已支付的订单可以退款");
        }
        JsonObject data = new JsonObject();
        if ("1".equals(ex.str("refundType", "1")) && o.has("effTime") && ex.db.data.has("refundDelayDays")) {
            int days = ex.db.data.get("refundDelayDays").getAsInt();
            data.addProperty("delayDayCount", String.valueOf(days));
            data.addProperty("effTime", plusDays(o.get("effTime").getAsString(), days));
        }
        String storeCode = o.has("storeCode") ? o.get("storeCode").getAsString() : "";
        String serviceCode = o.has("serviceCode") ? o.get("serviceCode").getAsString() : "";
        JsonObject own = Db.find(ex.db.array("stores"), "storeCode", storeCode);
        double lat = ex.number("cusumerLatitude", Double.NaN);
        double lng = ex.number("cusumerLongitude", Double.NaN);
        java.util.List<JsonObject> others = new java.util.ArrayList<>();
        for (JsonElement e : ex.db.array("stores")) {
            JsonObject st = e.getAsJsonObject();
            if (storeCode.equals(st.get("storeCode").getAsString())
                    || (own != null && !own.get("cityCode").getAsString().equals(st.get("cityCode").getAsString()))) {
                continue;
            }
            for (JsonElement se : st.getAsJsonArray("services")) {
                JsonObject sv = se.getAsJsonObject();
                if (serviceCode.equals(sv.get("serviceCode").getAsString())) {
                    JsonObject b = new JsonObject();
                    b.addProperty("shopCode", st.get("storeCode").getAsString());
                    b.addProperty("shopName", st.get("storeName").getAsString());
                    b.addProperty("address", st.get("address").getAsString());
                    b.addProperty("rating", StoreDetailRoutes.rating(ex, st));
                    b.addProperty("doorPhotoUrl", st.get("imgUrl").getAsString());
                    b.addProperty("price", Orders.money(sv.get("originalPrice").getAsDouble()));
                    b.addProperty("cprice", sv.get("price").getAsDouble());
                    b.addProperty("latitude", st.get("lat").getAsString());
                    b.addProperty("longitude", st.get("lng").getAsString());
                    if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
                        b.addProperty("distance", String.valueOf(Math.round(Db.distanceMeters(lat, lng,
                                st.get("lat").getAsDouble(), st.get("lng").getAsDouble()))));
                    }
                    others.add(b);
                }
            }
        }
        others.sort((a, b) -> Double.compare(a.has("distance") ? a.get("distance").getAsDouble() : 0,
                b.has("distance") ? b.get("distance").getAsDouble() : 0));
        JsonArray list = new JsonArray();
        others.forEach(list::add);
        data.add("list", list);
        return ex.ok(data);
    }

    /**
     * Takes an offer instead of the refund (OrderDelayReq: orderNo, type 1 delay by delayDay days /
     * 2 move to shopCode from beforeShopCode): the paid order's validity end moves on, or its store changes.
     */
    static JsonElement delay(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!Orders.PAID.equals(o.get("status").getAsString())) {
            throw new Exchange.Failure("3003", "只有已支付的订单可以修改");
        }
        if ("2".equals(ex.need("type"))) {
            String to = ex.need("shopCode");
            String before = ex.str("beforeShopCode", "");
            if (!before.isEmpty() && o.has("storeCode") && !before.equals(o.get("storeCode").getAsString())) {
                throw new Exchange.Failure(Exchange.BAD_REQUEST, "订单不属于门店" + before);
            }
            if (Db.find(ex.db.array("stores"), "storeCode", to) == null) {
                throw new Exchange.Failure(Exchange.BAD_REQUEST, "门店不存在");
            }
            o.addProperty("storeCode", to);
            ex.db.log("order " + o.get("orderNo").getAsString() + " moved to " + to);
        } else {
            if (!o.has("effTime")) {
                throw new Exchange.Failure(Exchange.BAD_REQUEST, "订单没有有效期");
            }
            o.addProperty("effTime", plusDays(o.get("effTime").getAsString(), Integer.parseInt(ex.need("delayDay"))));
            ex.db.log("order " + o.get("orderNo").getAsString() + " valid until " + o.get("effTime").getAsString());
        }
        return ex.ok(true);
    }

    /** yyyy-MM-dd (time part kept) plus days. */
    private static String plusDays(String date, int days) {
        java.time.LocalDate d = java.time.LocalDate.parse(date.substring(0, 10)).plusDays(days);
        return d + date.substring(10);
    }

    /** The order channels of the orders screen's filter popup (data's orderChannels: channelName, channel, linkAddress). */
    static JsonElement orderChannels(Exchange ex) {
        return ex.ok(ex.db.array("orderChannels").deepCopy());
    }

    /**
     * The service recommended after paying (RecommendServiceReq: orderNo → RecommendServiceRes): the cheapest
     * other service of the order's store in the order's category, with the store's newest good review as its comment; data
     * null when there is none.
     */
    static JsonElement recommendService(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        JsonObject store = o.has("storeCode") ? Db.find(ex.db.array("stores"), "storeCode", o.get("storeCode").getAsString()) : null;
        if (store == null) {
            return ex.ok((JsonElement) null);
        }
        String bought = o.has("serviceCode") ? o.get("serviceCode").getAsString() : "";
        String category = null;
        for (JsonElement e : store.getAsJsonArray("services")) {
            if (bought.equals(e.getAsJsonObject().get("serviceCode").getAsString())) {
                category = e.getAsJsonObject().get("categoryCode").getAsString();
            }
        }
        JsonObject best = null;
        for (JsonElement e : store.getAsJsonArray("services")) {
            JsonObject sv = e.getAsJsonObject();
            if (!bought.equals(sv.get("serviceCode").getAsString()) && sv.get("categoryCode").getAsString().equals(category)
                    && (best == null || sv.get("price").getAsDouble() < best.get("price").getAsDouble())) {
                best = sv;
            }
        }
        if (best == null) {
            return ex.ok((JsonElement) null);
        }
        JsonObject r = new JsonObject();
        r.addProperty("shopCode", store.get("storeCode").getAsString());
        r.addProperty("serviceCode", best.get("serviceCode").getAsString());
        r.addProperty("serviceName", best.get("serviceName").getAsString());
        r.addProperty("price", best.get("originalPrice").getAsDouble());
        r.addProperty("cprice", best.get("price").getAsDouble());
        r.addProperty("categoryCode", best.get("categoryCode").getAsString());
        // its comment: the store's newest good review
        JsonObject comment = null;
        for (JsonObject review : StoreDetailRoutes.reviews(ex, store.get("storeCode").getAsString())) {
            if (StoreDetailRoutes.good(review) && (comment == null
                    || review.get("createDate").getAsString().compareTo(comment.get("createDate").getAsString()) > 0)) {
                comment = review;
            }
        }
        if (comment != null) {
            r.addProperty("phoneNo", comment.get("userPhone").getAsString());
            r.addProperty("content", comment.get("content").getAsString());
        }
        return ex.ok(r);
    }

    /**
     * The texts the cashier's leave guard shows (PayReturnTipReq: type = order type, vipType → data = [PayReturnTipRes:
     * content, price, remark]): the data's payReturnTips of that order type (or VIP type), else none.
     */
    static JsonElement payReturnTips(Exchange ex) {
        JsonObject all = ex.db.data.has("payReturnTips") ? ex.db.data.getAsJsonObject("payReturnTips") : new JsonObject();
        String key = ex.str("vipType") != null ? "vip" + ex.str("vipType") : ex.str("type", "");
        return ex.ok(all.has(key) ? all.get(key).deepCopy() : new JsonArray());
    }
}
