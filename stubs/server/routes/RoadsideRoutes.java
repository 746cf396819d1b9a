// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Exchange;
import server.Orders;
import server.Route;

/**
 * Roadside help part (FenvoMexPresenter on RoadsideAssistanceActivity, RoadHelpPresenter on the
 * roadside order list, RoadsideAssistanceConfirmActivity): the starting price of each service, the notice
 * about orders under way, the user's roadside orders, their placing and their cancelling. Data:
 * "roadHelpPrices" in data.json; orders are the shared orders of type "14" (Config.OrderType.DLJY).
 */
public final class RoadsideRoutes {

    static final String DLJY = "14";

    private RoadsideRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_1/driver/roadHelp/getRoadHelpPrice", RoadsideRoutes::prices);
        table.put("v6_1/driver/roadHelp/getUnderWayOrder", RoadsideRoutes::underWay);
        table.put("v6_1/driver/roadHelp/myRoadHelps", RoadsideRoutes::orders);
        table.put("v6_1/driver/roadHelp/cancelRoadHelpOrder", RoadsideRoutes::cancel);
        table.put("v6_1/driver/roadHelp/createRoadHelpOrder", RoadsideRoutes::create);
    }

    /** → the services' prices (jump start, tyre change, tow truck), as a JSON text. */
    private static JsonElement prices(Exchange ex) {
        return ex.ok(ex.db.array("roadHelpPrices").toString());
    }

    /** → {content}: "" without open orders, else how many roadside orders are paid and not finished. */
    private static JsonElement underWay(Exchange ex) {
        int open = Orders.list(ex.db, ex.needUser(), DLJY, Orders.PAID).size();
        JsonObject d = new JsonObject();
        d.addProperty("content", open == 0 ? "" : "您有" + open + "个道路救援订单正在进行中");
        return ex.ok(d);
    }

    /**
     * {pageNum} → {dataList, total}: the user's roadside orders, newest first, with their state: 1 unpaid,
     * 2 waiting for a driver, 3 a driver on the way, 7 finished, 8 cancelled, 9 refund applied, 10 refunded.
     */
    private static JsonElement orders(Exchange ex) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : Orders.list(ex.db, ex.needUser(), DLJY, null)) {
            JsonObject o = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            for (String k : new String[]{"orderNo", "rescueLocation", "destination", "plateNumber", "driverPhone", "createTime"}) {
                if (o.has(k)) {
                    r.add(k, o.get(k));
                }
            }
            r.add("serviceName", o.get("title"));
            r.add("amount", o.get("payAmount"));
            String[] state = state(o);
            r.addProperty("state", state[0]);
            r.addProperty("stateDesc", state[1]);
            rows.add(r);
        }
        JsonObject d = new JsonObject();
        d.add("dataList", ex.page(rows).get("list"));
        d.addProperty("total", rows.size());
        return ex.ok(d);
    }

    private static String[] state(JsonObject o) {
        switch (o.get("status").getAsString()) {
            case Orders.UNPAID:
                return new String[]{"1", "待支付"};
            case Orders.PAID:
                return o.has("driverPhone") ? new String[]{"3", "司机已出发"} : new String[]{"2", "待派单"};
            case Orders.FINISHED:
                return new String[]{"7", "已完成"};
            case Orders.CANCELLED:
                return new String[]{"8", "已取消"};
            case Orders.REFUNDING:
                return new String[]{"9", "退款中"};
            default:
                return new String[]{"10", "已退款"};
        }
    }

    /**
     * RAH5PayPassData {serviceType 1 jump start / 2 tyre change / 3 tow truck, plateNumber, rescueLocation,
     * telephone, destination and distance (metres of the measured drive) for a tow} → the number of the new
     * unpaid roadside order: the service's starting price, free for the car of the user's VIP (as the app
     * prices it from the VIP info); a tow needs a measured drive.
     */
    private static JsonElement create(Exchange ex) {
        JsonObject user = ex.needUser();
        String type = ex.need("serviceType");
        JsonObject price = null;
        for (JsonElement e : ex.db.array("roadHelpPrices")) {
            price = type.equals(e.getAsJsonObject().get("serviceType").getAsString()) ? e.getAsJsonObject() : price;
        }
        if (price == null || ("3".equals(type) && (ex.str("destination") == null || ex.integer("distance", 0) <= 0))) {
            return ex.fail(Exchange.BAD_REQUEST, "没有该服务或未测算行驶距离");
        }
        JsonObject fields = new JsonObject();
        for (String k : new String[]{"plateNumber", "vehicleBrand", "rescueLocation", "telephone", "destination", "distance"}) {
            if (ex.str(k) != null) {
                fields.addProperty(k, ex.str(k));
            }
        }
        JsonObject vip = HomeRoutes.vipInfo(ex).getAsJsonObject().getAsJsonObject("data");
        boolean free = vip.has("userVipInfo")
                && ex.need("plateNumber").equals(vip.getAsJsonObject("userVipInfo").get("plateNumber").getAsString());
        JsonObject o = Orders.create(ex.db, user, DLJY, price.get("serviceName").getAsString(),
                free ? 0 : price.get("startingPrice").getAsDouble(), fields);
        return ex.ok(o.get("orderNo").getAsString());
    }

    /** {orderNo, cancelReason} → an unpaid roadside order is cancelled (3002 otherwise). */
    private static JsonElement cancel(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!DLJY.equals(o.get("orderType").getAsString())) {
            return ex.fail(Exchange.BAD_REQUEST, "不是道路救援订单");
        }
        Orders.cancel(o);
        o.addProperty("cancelReason", ex.str("cancelReason", ""));
        return ex.ok(true);
    }
}
