// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Orders for every part (car wash, maintenance, fuel, top-ups, ...), kept in the data's "orders" list.
 * States: 0 unpaid → 2 cancelled (cancel); 1 paid → 3 refund applied → 4 refunded (refund); 5 finished.
 * Payment stays unpaid: nothing here marks an order paid (seeded orders may be paid).
 * Cancelled, refunded and finished orders may be deleted.
 */
public final class Orders {

    public static final String UNPAID = "0";
    public static final String PAID = "1";
    public static final String CANCELLED = "2";
    public static final String REFUNDING = "3";
    public static final String REFUNDED = "4";
    public static final String FINISHED = "5";

    private Orders() {
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * A new unpaid order of the user. {@code fields} (may be null) are copied in (storeCode,
     * serviceCode, plateNumber, ...). The order number is "O" + serial.
     */
    public static JsonObject create(Db db, JsonObject user, String orderType, String title, double amount, JsonObject fields) {
        JsonObject o = new JsonObject();
        if (fields != null) {
            for (java.util.Map.Entry<String, JsonElement> e : fields.entrySet()) {
                o.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        o.addProperty("orderNo", db.nextId("O"));
        o.addProperty("orderType", orderType);
        o.addProperty("userCode", user.get("userCode").getAsString());
        o.addProperty("title", title);
        o.addProperty("amount", money(amount));
        o.addProperty("payAmount", money(amount));
        o.addProperty("status", UNPAID);
        o.addProperty("createTime", now());
        db.array("orders").add(o);
        db.log("order " + o.get("orderNo").getAsString() + " created for " + user.get("phoneNo").getAsString() + ": " + title + " " + money(amount));
        return o;
    }

    /** The user's order with that number, else a 3001 answer. */
    public static JsonObject find(Db db, JsonObject user, String orderNo) {
        for (JsonElement e : db.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("orderNo").getAsString().equals(orderNo)
                    && o.get("userCode").getAsString().equals(user.get("userCode").getAsString())) {
                return o;
            }
        }
        throw new Exchange.Failure("3001", "订单不存在");
    }

    /** The user's orders, newest first; orderType / status null = all. */
    public static JsonArray list(Db db, JsonObject user, String orderType, String status) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : db.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userCode").getAsString().equals(user.get("userCode").getAsString())
                    && (orderType == null || orderType.equals(o.get("orderType").getAsString()))
                    && (status == null || status.equals(o.get("status").getAsString()))) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        JsonArray out = new JsonArray();
        for (JsonObject o : mine) {
            out.add(o);
        }
        return out;
    }

    private static String status(JsonObject o) {
        return o.get("status").getAsString();
    }

    /** Unpaid → cancelled; otherwise a 3002 answer. */
    public static void cancel(JsonObject o) {
        if (!UNPAID.equals(status(o))) {
            throw new Exchange.Failure("3002", "只有待支付的订单可以取消");
        }
        o.addProperty("status", CANCELLED);
        o.addProperty("cancelTime", now());
    }

    /** Paid → refund applied (with the reason); otherwise a 3003 answer. */
    public static void applyRefund(JsonObject o, String reason) {
        if (!PAID.equals(status(o))) {
            throw new Exchange.Failure("3003", "只有已支付的订单可以退款");
        }
        o.addProperty("status", REFUNDING);
        o.addProperty("refundReason", reason == null ? "" : reason);
        o.addProperty("refundAmount", o.get("payAmount").getAsString());
        o.addProperty("refundApplyTime", now());
    }

    /** Refund applied → refunded; otherwise a 3003 answer. */
    public static void completeRefund(JsonObject o) {
        if (!REFUNDING.equals(status(o))) {
            throw new Exchange.Failure("3003", "该订单未申请退款");
        }
        o.addProperty("status", REFUNDED);
        o.addProperty("refundTime", now());
    }

    /** Removes a cancelled, refunded or finished order; otherwise a 3004 answer. */
    public static void delete(Db db, JsonObject o) {
        String s = status(o);
        if (!CANCELLED.equals(s) && !REFUNDED.equals(s) && !FINISHED.equals(s)) {
            throw new Exchange.Failure("3004", "只有已关闭的订单可以删除");
        }
        db.array("orders").remove(o);
    }
}
