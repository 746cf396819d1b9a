// Backend stand-in (stubs/server): order details of the stores part (car-wash and spray-paint orders).
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Db;
import server.Exchange;
import server.Orders;
import server.Route;

public final class CarWashOrderRoutes {
    private CarWashOrderRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_1/app/carWashOrder/orderDetail", CarWashOrderRoutes::carWashDetail);
        table.put("v6_4/app/carPaintOrder/orderDetail", CarWashOrderRoutes::paintDetail);
        table.put("v6_6/order/cancel/query", CarWashOrderRoutes::cancelReasons);
        table.put("v6_6/order/cancel/add", CarWashOrderRoutes::cancelReasonAdd);
        table.put("v6_1/app/carWashOrder/realtime/getQrCode", CarWashOrderRoutes::qrCode);
    }

    /** {orderType} → data = OrderCancelRes {resultCode, data: [{cancelCode, cancelReason}]}: the data's cancelReasons of that order type. */
    static JsonElement cancelReasons(Exchange ex) {
        String type = ex.need("orderType");
        JsonArray out = new JsonArray();
        for (JsonElement e : ex.db.array("cancelReasons")) {
            JsonObject r = e.getAsJsonObject();
            if (type.equals(r.get("orderType").getAsString())) {
                JsonObject b = new JsonObject();
                b.add("cancelCode", r.get("cancelCode"));
                b.add("cancelReason", r.get("cancelReason"));
                out.add(b);
            }
        }
        return ex.ok(Exchange.answer(Exchange.OK, "成功", out));
    }

    /** {orderType, cancelCode, orderNo}: the reason the user cancelled one of their cancelled orders. */
    static JsonElement cancelReasonAdd(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        JsonObject reason = null;
        for (JsonElement e : ex.db.array("cancelReasons")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("cancelCode").getAsString().equals(ex.need("cancelCode")) && r.get("orderType").getAsString().equals(ex.need("orderType"))) {
                reason = r;
            }
        }
        if (reason == null || !Orders.CANCELLED.equals(o.get("status").getAsString())) {
            throw new Exchange.Failure(Exchange.BAD_REQUEST, "取消原因不存在或订单未取消");
        }
        o.add("cancelCode", reason.get("cancelCode"));
        o.add("cancelReason", reason.get("cancelReason"));
        return ex.ok(true);
    }

    /**
     * The write-off code of a paid car-wash order (QrCodeReq: orderNo, requestLongitudeAndLatitude
     * "lng,lat" → QrCodeRes): a code valid for the current minute, the seconds it has left, the
     * service order number, the valid-until date and the store.
     */
    static JsonElement qrCode(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        String[] where = ex.need("requestLongitudeAndLatitude").split(",");
        if (where.length != 2 || !Orders.PAID.equals(o.get("status").getAsString())) {
            throw new Exchange.Failure("3005", "该订单没有核销码");
        }
        JsonObject body = body(ex.db, o);
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.addProperty("qrCode", "QR-" + o.get("orderNo").getAsString() + "-" + now / 60000);
        data.addProperty("time", String.valueOf(60 - now / 1000 % 60));
        data.addProperty("serOrderNo", o.get("orderNo").getAsString() + "-1");
        data.add("effTime", body.getAsJsonObject("goodsInfoResponseBean").get("effTime"));
        if (body.has("storeInfoResponseBean")) {
            data.add("storeDetailInfo", body.get("storeInfoResponseBean"));
        }
        return ex.ok(data);
    }

    /** The stand-in's order status as the app's order state (OrderStates: 1 wait pay ... 8 cancelled). */
    static String state(String status) {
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

    /**
     * A car-wash order of the user (CWOrderReq: orderNo → CWOrderDetailData): order, goods and store
     * info, and the write-off code once the order is paid (unused, or used at the store).
     */
    static JsonElement carWashDetail(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        JsonObject data = body(ex.db, o);
        if (Orders.PAID.equals(o.get("status").getAsString()) || Orders.FINISHED.equals(o.get("status").getAsString())) {
            JsonObject qr = new JsonObject();
            qr.addProperty("qrString", "QR-" + o.get("orderNo").getAsString());
            qr.addProperty("serOrderNo", o.get("orderNo").getAsString() + "-1");
            qr.addProperty("effTime", data.getAsJsonObject("goodsInfoResponseBean").get("effTime").getAsString());
            data.add("qrCodeInfoResponseBean", qr);
        }
        VoucherRoutes.addGift(ex, o, data);
        return ex.ok(data);
    }

    /**
     * A spray-paint order of the user (OrderNoReq: orderNo → IxdaTiaOrderDetail): as the car-wash
     * detail, plus one coupon code (sub-order with its QR string) per painted surface (paintNum).
     */
    static JsonElement paintDetail(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        JsonObject data = body(ex.db, o);
        int count = o.has("paintNum") ? o.get("paintNum").getAsInt() : 1;
        String state = state(o.get("status").getAsString());
        double each = o.get("payAmount").getAsDouble() / count;
        JsonArray subs = new JsonArray();
        for (int i = 1; i <= count; i++) {
            JsonObject sub = new JsonObject();
            String no = o.get("orderNo").getAsString() + "-" + i;
            sub.addProperty("orderNo", no);
            sub.addProperty("serOrderNo", no);
            sub.addProperty("qrString", "QR-" + no);
            sub.addProperty("state", state);
            sub.addProperty("couponAmount", Orders.money(each));
            sub.addProperty("effTime", data.getAsJsonObject("goodsInfoResponseBean").get("effTime").getAsString());
            subs.add(sub);
        }
        data.add("subOrderInfos", subs);
        data.getAsJsonObject("goodsInfoResponseBean").addProperty("paintNum", String.valueOf(count));
        return ex.ok(data);
    }

    private static JsonObject body(Db db, JsonObject o) {
        String orderNo = o.get("orderNo").getAsString();
        String status = o.get("status").getAsString();
        String pay = o.get("payAmount").getAsString();
        String created = o.get("createTime").getAsString();
        // valid until the order's own date, else for 30 days from the order's day
        String effTime = o.has("effTime") ? o.get("effTime").getAsString()
                : java.time.LocalDate.parse(created.substring(0, 10)).plusDays(30) + " 23:59:59";

        JsonObject info = new JsonObject();
        info.addProperty("orderNo", orderNo);
        info.addProperty("orderType", o.get("orderType").getAsString());
        info.addProperty("state", state(status));
        info.addProperty("evaState", "1");
        info.addProperty("delState", "1");
        info.addProperty("createDate", created);
        info.addProperty("updateDate", created);
        info.addProperty("couponAmount", pay);
        info.addProperty("couponAmountByCarWash", pay);
        info.addProperty("couponAmountByRefund", pay);
        info.addProperty("realAmount", pay);
        info.addProperty("orderRealAmount", pay);
        // time left to pay (ms): 15 minutes for an unpaid order
        info.addProperty("time", Orders.UNPAID.equals(status) ? 15 * 60 * 1000 : 0);

        JsonObject goods = new JsonObject();
        goods.addProperty("serviceName", o.get("title").getAsString());
        goods.addProperty("serviceCode", o.has("serviceCode") ? o.get("serviceCode").getAsString() : "");
        goods.addProperty("goodsAmount", o.get("amount").getAsString());
        goods.addProperty("amount", o.get("amount").getAsDouble());
        goods.addProperty("coupon", o.get("amount").getAsDouble() - o.get("payAmount").getAsDouble());
        goods.addProperty("couponAmount", o.get("payAmount").getAsDouble());
        goods.addProperty("realAmount", o.get("payAmount").getAsDouble());
        goods.addProperty("effTime", effTime);
        if (o.has("plateNumber")) {
            goods.addProperty("carInfo", o.get("plateNumber").getAsString());
        }

        JsonObject times = new JsonObject();
        String[][] names = {{"createTime", "orderCreateTime"}, {"payTime", "orderPaySuccessTime"}, {"cancelTime", "orderCancelTime"},
                {"refundApplyTime", "orderRefundTime"}, {"refundTime", "orderRefundSuccessTime"}, {"finishTime", "orderUsedTime"}};
        for (String[] n : names) {
            times.addProperty(n[1], o.has(n[0]) ? o.get(n[0]).getAsString() : "");
        }
        info.addProperty("payChannel", o.has("payChannel") ? o.get("payChannel").getAsString() : "");

        JsonObject data = new JsonObject();
        data.add("orderChangeTimeBean", times);
        data.add("orderInfoResponseBean", info);
        data.add("goodsInfoResponseBean", goods);
        if (o.has("storeCode")) {
            JsonObject store = Db.find(db.array("stores"), "storeCode", o.get("storeCode").getAsString());
            if (store != null) {
                JsonObject s = new JsonObject();
                String[] hours = store.get("businessHours").getAsString().split("-");
                s.addProperty("shopCode", store.get("storeCode").getAsString());
                s.addProperty("shopName", store.get("storeName").getAsString());
                s.addProperty("address", store.get("address").getAsString());
                s.addProperty("telephone", store.get("phone").getAsString());
                s.addProperty("latitude", store.get("lat").getAsString());
                s.addProperty("longitude", store.get("lng").getAsString());
                s.addProperty("doorPhotoUrl", store.get("imgUrl").getAsString());
                s.addProperty("openTimeStart", hours[0]);
                s.addProperty("openTimeEnd", hours.length > 1 ? hours[1] : "");
                s.addProperty("open", true);
                s.addProperty("isStatus", "1");
                data.add("storeInfoResponseBean", s);
                // the service's parent: the order's own (a spray paint's), else the name of the service's category
                JsonObject service = Db.find(store.getAsJsonArray("services"), "serviceCode", goods.get("serviceCode").getAsString());
                JsonObject category = service == null ? null : Db.find(db.array("categories"), "categoryCode", service.get("categoryCode").getAsString());
                goods.add("parentServiceName", o.has("parentServiceName") ? o.get("parentServiceName") : category == null ? null : category.get("categoryName"));
            }
        }
        return data;
    }
}
