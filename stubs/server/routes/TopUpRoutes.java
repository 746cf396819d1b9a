// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import server.Exchange;
import server.Orders;
import server.Route;

/**
 * Phone top-up orders (type 8, PhoneBillDetailActivity) and savings-card orders (type 5,
 * SavingsCardOrderDetailsActivity): detail, cancel and delete of the user's own order. Both are
 * bought on web pages, so only the order screens' paths are here; payment stays unpaid.
 */
public final class TopUpRoutes {

    private TopUpRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_6/charge/order/info", TopUpRoutes::phoneInfo);
        table.put("v6_6/charge/order/operate", TopUpRoutes::phoneOperate);
        table.put("v6_4/virtual/recharge/order/info", TopUpRoutes::cardInfo);
        table.put("v6_4/virtual/recharge/order/cancel", TopUpRoutes::cardCancel);
        table.put("v6_4/virtual/recharge/order/del", TopUpRoutes::cardDelete);
    }

    private static JsonObject order(Exchange ex, String type) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!type.equals(o.get("orderType").getAsString())) {
            throw new Exchange.Failure("3001", "订单不存在");
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static double num(JsonObject o, String key, double def) {
        return o.has(key) ? o.get(key).getAsDouble() : def;
    }

    /** Milliseconds left of the 30 minute payment window of an unpaid order. */
    private static long countdown(JsonObject o) {
        try {
            long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(o.get("createTime").getAsString()).getTime();
            return Math.max(0, t + 30 * 60 * 1000L - System.currentTimeMillis());
        } catch (ParseException e) {
            return 0;
        }
    }

    private static int status(JsonObject o) {
        return Integer.parseInt(o.get("status").getAsString());
    }

    /** OrderPhoneDetailRes; states 1 unpaid, 2 topping up, 3 done, 4 refund applied, 5 refunded, 7 cancelled. */
    private static JsonElement phoneInfo(Exchange ex) {
        JsonObject o = order(ex, "8");
        String[] states = {"1", "2", "7", "4", "5", "3"};
        double pay = o.get("payAmount").getAsDouble();
        double sell = num(o, "sellPrice", pay);
        JsonObject d = new JsonObject();
        d.add("orderNo", o.get("orderNo"));
        d.add("userCode", o.get("userCode"));
        d.addProperty("chargePhone", str(o, "chargePhone"));
        d.add("goodsName", o.get("title"));
        d.addProperty("state", states[status(o)]);
        d.addProperty("delState", "1");
        d.addProperty("originalPrice", Orders.money(num(o, "originalPrice", sell)));
        d.addProperty("sellPrice", Orders.money(sell));
        d.addProperty("totalAmount", Orders.money(pay));
        d.addProperty("realAmount", Orders.money(pay));
        d.addProperty("discountAmount", Math.round((sell - pay) * 100) / 100.0);
        d.addProperty("countdown", status(o) == 0 ? countdown(o) : -1);
        JsonObject t = new JsonObject();
        t.add("createDate", o.get("createTime"));
        t.addProperty("payDate", str(o, "payTime"));
        t.addProperty("refundDate", str(o, "refundApplyTime"));
        t.addProperty("refundSuccessDate", str(o, "refundTime"));
        t.addProperty("cancelDate", str(o, "cancelTime"));
        t.addProperty("finishDate", str(o, "finishTime"));
        d.add("timeBean", t);
        return ex.ok(d);
    }

    /** operateType "2" cancels (unpaid only), "1" deletes (closed only). */
    private static JsonElement phoneOperate(Exchange ex) {
        JsonObject o = order(ex, "8");
        String op = ex.need("operateType");
        if ("2".equals(op)) {
            Orders.cancel(o);
        } else if ("1".equals(op)) {
            Orders.delete(ex.db, o);
        } else {
            throw new Exchange.Failure(Exchange.BAD_REQUEST, "操作类型有误");
        }
        return ex.ok(true);
    }

    /** SavingsCardOrderDetailRes; states 1 unpaid, 2 paid (usable), 4 refund applied or done, 5 refunded, 6 cancelled. */
    private static JsonElement cardInfo(Exchange ex) {
        JsonObject o = order(ex, "5");
        String[] states = {"1", "2", "6", "4", "5", "4"};
        double pay = o.get("payAmount").getAsDouble();
        double amount = num(o, "cardAmount", pay);
        JsonObject d = new JsonObject();
        d.add("orderNo", o.get("orderNo"));
        d.addProperty("state", states[status(o)]);
        d.addProperty("virtualOilcard", str(o, "virtualOilcard"));
        d.addProperty("amount", Orders.money(amount));
        d.addProperty("discount", (int) Math.round(amount - pay));
        d.addProperty("coupon", 0);
        d.addProperty("couponAmount", Orders.money(pay));
        d.add("createDate", o.get("createTime"));
        d.addProperty("payDate", str(o, "payTime"));
        d.addProperty("cancelDate", str(o, "cancelTime"));
        d.addProperty("refundDate", str(o, "refundTime"));
        d.addProperty("countdownTime", status(o) == 0 ? countdown(o) : 0);
        return ex.ok(d);
    }

    private static JsonElement cardCancel(Exchange ex) {
        Orders.cancel(order(ex, "5"));
        return ex.ok(true);
    }

    private static JsonElement cardDelete(Exchange ex) {
        Orders.delete(ex.db, order(ex, "5"));
        return ex.ok(true);
    }
}
