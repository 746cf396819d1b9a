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
        r.addProperty("serviceCode", o.has("serviceCode") ? o.get("serviceCode").getAsString() : "");
        r.addProperty("couponAmount", o.get("payAmount").getAsString());
        r.addProperty("totalAmount", o.get("payAmount").getAsString());
        if (o.has("refundAmount")) {
            r.addProperty("refundAmount", o.get("refundAmount").getAsString());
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
}
