// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Map;

import server.Exchange;
import server.Orders;
import server.Route;

/**
 * Airport transfer part (app/transfer view models, TransferActivity): the airport terminals by
 * city, flights by number, the price of a trip per car type, the user's transfer orders and the
 * notice about them. Data: "airportTerminals", "flights", "transferCarTypes" in data.json; orders
 * are the shared orders of type "9" (Config.OrderType.JSJ).
 */
public final class TransferRoutes {

    private static final String JSJ = "9";

    private TransferRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_4/app/airport/terminal/list", TransferRoutes::terminals);
        table.put("v6_4/app/airport/flight/query", TransferRoutes::flights);
        table.put("v6_4/app/airport/order/quotation", TransferRoutes::quotation);
        table.put("v6_4/app/airport/order/list", TransferRoutes::orders);
        table.put("v6_4/app/airport/order/notice", TransferRoutes::notice);
        table.put("v6_4/app/airport/order/create", TransferRoutes::createOrder);
        table.put("v6_4/app/airport/contact/list", TransferRoutes::contacts);
        table.put("v6_4/app/airport/contact/add", TransferRoutes::addContact);
        table.put("v6_4/app/airport/contact/edit", TransferRoutes::editContact);
        table.put("v6_4/app/airport/contact/delete", TransferRoutes::deleteContact);
        table.put("v6_4/app/airport/order/cancelReason", TransferRoutes::cancelReasons);
        table.put("v6_4/app/airport/order/cancel", TransferRoutes::cancelOrder);
        table.put("v6_4/app/airport/order/modify", TransferRoutes::modifyOrder);
        table.put("v6_4/app/airport/order/refundDetail", TransferRoutes::refundDetail);
        table.put("v6_4/app/airport/order/reloadRefundDetail", TransferRoutes::refundDetail);
    }

    /** The user's riders, kept on the user under "transferContacts". */
    private static JsonArray riders(JsonObject user) {
        if (!user.has("transferContacts")) {
            user.add("transferContacts", new JsonArray());
        }
        return user.getAsJsonArray("transferContacts");
    }

    private static String phone(Exchange ex, String key) {
        String phone = ex.need(key).trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Exchange.Failure(Exchange.BAD_REQUEST, "请输入正确的手机号码");
        }
        return phone;
    }

    private static JsonElement contacts(Exchange ex) {
        JsonArray out = new JsonArray();
        for (JsonElement e : riders(ex.needUser())) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("contactNameAndContactPhone", c.get("contactName").getAsString() + " " + c.get("contactPhone").getAsString());
            out.add(c);
        }
        return ex.ok(out);
    }

    private static JsonElement addContact(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject c = new JsonObject();
        c.addProperty("id", ex.db.nextId("C"));
        c.addProperty("contactName", ex.need("contactName").trim());
        c.addProperty("contactPhone", phone(ex, "contactNumber"));
        riders(user).add(c);
        return ex.ok(true);
    }

    private static JsonObject rider(JsonObject user, String id) {
        for (JsonElement e : riders(user)) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Exchange.Failure("3001", "乘车人不存在");
    }

    private static JsonElement editContact(Exchange ex) {
        JsonObject c = rider(ex.needUser(), ex.need("id"));
        c.addProperty("contactName", ex.need("contactName").trim());
        c.addProperty("contactPhone", phone(ex, "contactPhone"));
        return ex.ok(true);
    }

    private static JsonElement deleteContact(Exchange ex) {
        JsonObject user = ex.needUser();
        riders(user).remove(rider(user, ex.need("contactId")));
        return ex.ok(true);
    }

    /**
     * A new unpaid transfer order: the trip's price, to be paid as couponAmount (the app sends the
     * price after the chosen coupon there; the price when absent); the answer is its number (the
     * app then opens the cashier page, which stays unpaid).
     */
    private static JsonElement createOrder(Exchange ex) {
        JsonObject user = ex.needUser();
        double amount = ex.number("amount", -1);
        if (amount < 0) {
            throw new Exchange.Failure(Exchange.BAD_REQUEST, "缺少金额");
        }
        double pay = Math.max(0, ex.number("couponAmount", amount));
        JsonObject fields = new JsonObject();
        fields.addProperty("serviceType", ex.need("serviceType"));
        fields.addProperty("startAdress", ex.need("startAdress"));
        fields.addProperty("destination", ex.need("destination"));
        fields.addProperty("appointmentTime", ex.need("useCarTimeStr"));
        fields.addProperty("riderName", ex.need("riderName"));
        fields.addProperty("riderPhone", phone(ex, "riderPhone"));
        fields.addProperty("couponAmount", Orders.money(pay));
        if (ex.str("arrive") != null) {
            fields.addProperty("arriveTime", ex.str("arrive"));
        }
        if (ex.str("flightNum") != null) {
            fields.addProperty("flightNum", ex.str("flightNum"));
        }
        String title = ("1".equals(ex.str("serviceType")) ? "接机" : "送机") + " " + ex.str("destination");
        JsonObject o = Orders.create(ex.db, user, JSJ, title, amount, fields);
        o.addProperty("payAmount", Orders.money(pay));
        JsonObject res = new JsonObject();
        res.addProperty("orderNo", o.get("orderNo").getAsString());
        return ex.ok(res);
    }

    /** {cityName: [terminal, ...]}, each terminal with airportNameAndTerminal. */
    private static JsonElement terminals(Exchange ex) {
        JsonObject byCity = new JsonObject();
        for (JsonElement e : ex.db.array("airportTerminals")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            String city = t.get("cityName").getAsString();
            t.addProperty("airportNameAndTerminal", t.get("airportName").getAsString() + t.get("terminal").getAsString());
            if (!byCity.has(city)) {
                byCity.add(city, new JsonArray());
            }
            byCity.getAsJsonArray(city).add(t);
        }
        return ex.ok(byCity);
    }

    /** The flights with that number (any case); the date must be given. */
    private static JsonElement flights(Exchange ex) {
        String fnum = ex.need("fnum").trim().toUpperCase(Locale.ROOT);
        ex.need("date");
        JsonArray out = new JsonArray();
        for (JsonElement e : ex.db.array("flights")) {
            if (e.getAsJsonObject().get("flightNo").getAsString().equalsIgnoreCase(fnum)) {
                out.add(e.deepCopy());
            }
        }
        return ex.ok(out);
    }

    /** One price per car type: start price + price per km × the trip's distance (km, 0 when unknown). */
    private static JsonElement quotation(Exchange ex) {
        ex.need("startAddress");
        ex.need("endAddress");
        double km = Math.max(0, ex.number("distance", 0));
        JsonArray out = new JsonArray();
        for (JsonElement e : ex.db.array("transferCarTypes")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject q = new JsonObject();
            q.addProperty("carTypeName", c.get("carTypeName").getAsString());
            q.addProperty("amount", Orders.money(c.get("startPrice").getAsDouble() + c.get("kmPrice").getAsDouble() * km));
            out.add(q);
        }
        return ex.ok(out);
    }

    /**
     * The signed-in user's transfer orders of the trip tab's orderType (1 all, 2 unpaid, 3 paid and
     * to travel, 4 refunding or refunded), newest first, one page.
     */
    private static JsonElement orders(Exchange ex) {
        int tab = ex.integer("orderType", 1);
        String states = tab == 2 ? Orders.UNPAID : tab == 3 ? Orders.PAID : tab == 4 ? Orders.REFUNDING + Orders.REFUNDED : null;
        JsonArray all = new JsonArray();
        for (JsonElement e : Orders.list(ex.db, ex.needUser(), JSJ, null)) {
            JsonObject o = e.getAsJsonObject();
            if (states != null && !states.contains(o.get("status").getAsString())) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("orderNo", o.get("orderNo").getAsString());
            info.addProperty("state", o.get("status").getAsString());
            for (String k : new String[]{"serviceType", "startAdress", "destination", "appointmentTime", "flightNum", "riderName", "riderPhone", "couponAmount"}) {
                if (o.has(k)) {
                    info.add(k, o.get(k).deepCopy());
                }
            }
            all.add(info);
        }
        return ex.ok(ex.page(all));
    }

    /** "" without open trips, else how many transfer orders are paid and not finished. */
    private static JsonElement notice(Exchange ex) {
        int open = Orders.list(ex.db, ex.needUser(), JSJ, Orders.PAID).size();
        return ex.ok(open == 0 ? "" : "您有" + open + "个接送机行程待出行");
    }

    /** {state} → the cancel reasons ("transferCancelReasons" in data.json) offered for that order state. */
    private static JsonElement cancelReasons(Exchange ex) {
        String state = ex.need("state");
        JsonArray out = new JsonArray();
        for (JsonElement e : ex.db.array("transferCancelReasons")) {
            JsonObject r = e.getAsJsonObject();
            if (r.getAsJsonArray("states").contains(new com.google.gson.JsonPrimitive(state))) {
                JsonObject c = r.deepCopy();
                c.remove("states");
                out.add(c);
            }
        }
        return ex.ok(out);
    }

    /**
     * {orderNo, refundCode, remark} (+ a photo when the reason asks for one) → true: an unpaid
     * order is cancelled, a paid one goes to refund with the reason's name.
     */
    private static JsonElement cancelOrder(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!JSJ.equals(o.get("orderType").getAsString())) {
            return ex.fail(Exchange.BAD_REQUEST, "不是接送机订单");
        }
        String code = ex.need("refundCode");
        JsonObject reason = null;
        for (JsonElement e : ex.db.array("transferCancelReasons")) {
            if (code.equals(e.getAsJsonObject().get("refundCode").getAsString())) {
                reason = e.getAsJsonObject();
            }
        }
        if (reason == null || !reason.getAsJsonArray("states").contains(o.get("status"))) {
            return ex.fail(Exchange.BAD_REQUEST, "该订单没有此原因");
        }
        if ("4".equals(reason.get("reasonType").getAsString()) && ex.files == 0) {
            return ex.fail(Exchange.BAD_REQUEST, "此原因需上传照片");
        }
        if (Orders.UNPAID.equals(o.get("status").getAsString())) {
            Orders.cancel(o);
        } else {
            Orders.applyRefund(o, reason.get("refundName").getAsString());
        }
        if (ex.str("remark") != null) {
            o.addProperty("cancelRemark", ex.str("remark"));
        }
        return ex.ok(true);
    }

    /** The user's transfer order with that number (else 3001 / 400). */
    private static JsonObject transferOrder(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!JSJ.equals(o.get("orderType").getAsString())) {
            throw new Exchange.Failure(Exchange.BAD_REQUEST, "不是接送机订单");
        }
        return o;
    }

    /**
     * ModifyOrderReq {orderNo, userCarTime, riderName, riderPhone, flightNum?, arriveTime?, orderTime?} → the
     * order number: an open (unpaid or paid) order takes the new time and rider, and a pick-up its new flight.
     */
    private static JsonElement modifyOrder(Exchange ex) {
        JsonObject o = transferOrder(ex);
        String status = o.get("status").getAsString();
        if (!Orders.UNPAID.equals(status) && !Orders.PAID.equals(status)) {
            return ex.fail("3002", "只有未完成的订单可以修改");
        }
        o.addProperty("appointmentTime", ex.need("userCarTime"));
        o.addProperty("riderName", ex.need("riderName"));
        o.addProperty("riderPhone", phone(ex, "riderPhone"));
        for (String k : new String[]{"flightNum", "arriveTime", "orderTime"}) {
            if (ex.str(k) != null) {
                o.addProperty(k, ex.str(k));
            }
        }
        return ex.ok(o.get("orderNo").getAsString());
    }

    /**
     * {orderNo} → RefundDetailsData of a refund: applied = under review (examine "2"), refunded = passed and
     * paid back (examine "3", tkState "2") with the refunded amount; the channel is the one the order was paid by.
     */
    private static JsonElement refundDetail(Exchange ex) {
        // the roadside order list opens the same refund details (RoadsideAssistanceRefundDetailsActivity)
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        o = RoadsideRoutes.DLJY.equals(o.get("orderType").getAsString()) ? o : transferOrder(ex);
        String status = o.get("status").getAsString();
        if (!Orders.REFUNDING.equals(status) && !Orders.REFUNDED.equals(status)) {
            return ex.fail("3003", "该订单未申请退款");
        }
        JsonObject d = new JsonObject();
        d.addProperty("examine", Orders.REFUNDED.equals(status) ? "3" : "2");
        if (Orders.REFUNDED.equals(status)) {
            d.addProperty("tkState", "2");
            d.addProperty("examineTime", o.get("refundTime").getAsString());
        }
        d.addProperty("cancelTime", o.get("refundApplyTime").getAsString());
        d.addProperty("refundChannel", o.has("payChannel") ? o.get("payChannel").getAsString() : "");
        d.addProperty("amount", o.get("payAmount").getAsDouble());
        d.addProperty("tkAmount", o.get("refundAmount").getAsDouble());
        return ex.ok(d);
    }
}
