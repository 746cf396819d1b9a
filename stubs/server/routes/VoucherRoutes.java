// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Db;
import server.Exchange;
import server.Route;

/**
 * The user's vouchers (users[].vouchers: voucherId, voucherCode, voucherName, serviceType, amount,
 * minAmount, status 0 unused / 1 used / 2 expired, endTime, optional activateTask): exchange a code
 * (data.json "exchangeCodes") for a voucher, check a voucher's activation task, and list the
 * usable (useState 1), used (useState 2) or expired (useState 0) ones as GetCashCouponInfoResData.
 */
public final class VoucherRoutes {

    private VoucherRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_1/personalCenter/exchangeVoucher", VoucherRoutes::exchange);
        table.put("v6_4/personalCenter/checkTask", VoucherRoutes::checkTask);
        table.put("v6_1/personalCenter/getTicketByState", VoucherRoutes::byState);
        table.put("v6_1/personalCenter/userGetVoucher", VoucherRoutes::receive);
    }

    static JsonArray vouchersOf(JsonObject user) {
        if (!user.has("vouchers")) {
            user.add("vouchers", new JsonArray());
        }
        return user.getAsJsonArray("vouchers");
    }

    /** A stored voucher as the app's GetCashCouponInfoResData. */
    static JsonObject toBean(JsonObject v) {
        JsonObject b = new JsonObject();
        b.add("userCouponId", v.get("voucherId"));
        b.add("ticketId", v.get("voucherCode"));
        b.add("ticketName", v.get("voucherName"));
        b.addProperty("ticketMold", "1");
        b.addProperty("ruleFull", server.Orders.money(v.get("minAmount").getAsDouble()));
        b.addProperty("ruleReduce", server.Orders.money(v.get("amount").getAsDouble()));
        b.addProperty("useState", "0".equals(v.get("status").getAsString()) ? "1" : "0");
        b.addProperty("activateState", v.has("activateTask") ? "0" : "1");
        if (v.has("endTime")) {
            b.add("endTime", v.get("endTime"));
        }
        b.addProperty("conditions", "满" + server.Orders.money(v.get("minAmount").getAsDouble()) + "元可用");
        if (!"0".equals(v.get("status").getAsString())) {
            b.addProperty("invalidReason", "1".equals(v.get("status").getAsString()) ? "已使用" : "已过期");
        }
        b.add("couponTicketTypes", new JsonArray());
        return b;
    }

    /**
     * The voucher an order gives after payment (order "giftVoucher": a voucherTemplates code) as the order
     * detail's voucherGiftBean (PayEndGift), while the user holds no voucher of that code.
     */
    public static void addGift(Exchange ex, JsonObject order, JsonObject data) {
        JsonObject tpl = order.has("giftVoucher") ? Db.find(ex.db.array("voucherTemplates"), "voucherCode", order.get("giftVoucher").getAsString()) : null;
        if (tpl == null || Db.find(vouchersOf(ex.needUser()), "voucherCode", tpl.get("voucherCode").getAsString()) != null) {
            return;
        }
        JsonObject g = new JsonObject();
        g.add("ticketId", tpl.get("voucherCode"));
        g.add("ticketName", tpl.get("voucherName"));
        g.add("ruleReduce", tpl.get("amount"));
        g.addProperty("des", "满" + server.Orders.money(tpl.get("minAmount").getAsDouble()) + "元可用");
        g.addProperty("term", tpl.get("validDays").getAsInt() + "天");
        data.add("voucherGiftBean", g);
    }

    /** The last day ("yyyy-MM-dd") of a voucher of that template taken today. */
    static String endTime(JsonObject tpl) {
        java.util.Calendar end = java.util.Calendar.getInstance();
        end.add(java.util.Calendar.DAY_OF_YEAR, tpl.get("validDays").getAsInt());
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(end.getTime());
    }

    /** An exchange code gives its voucher once per user. */
    private static JsonElement exchange(Exchange ex) {
        JsonObject user = ex.needUser();
        String code = ex.need("exchangeCode").trim();
        JsonObject tpl = Db.find(ex.db.array("exchangeCodes"), "exchangeCode", code);
        if (tpl == null) {
            throw new Exchange.Failure("3201", "兑换码不存在");
        }
        for (JsonElement e : vouchersOf(user)) {
            JsonObject v = e.getAsJsonObject();
            if (code.equals(v.has("exchangeCode") ? v.get("exchangeCode").getAsString() : null)) {
                throw new Exchange.Failure("3202", "该兑换码已兑换");
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("voucherId", ex.db.nextId("VC"));
        v.add("voucherCode", tpl.get("voucherCode"));
        v.add("voucherName", tpl.get("voucherName"));
        v.add("serviceType", tpl.get("serviceType"));
        v.add("amount", tpl.get("amount"));
        v.add("minAmount", tpl.get("minAmount"));
        v.addProperty("status", "0");
        v.addProperty("exchangeCode", code);
        v.addProperty("endTime", endTime(tpl));
        if (tpl.has("activateTask")) {
            v.add("activateTask", tpl.get("activateTask"));
        }
        vouchersOf(user).add(v);
        return ex.ok(true);
    }

    /**
     * {userCouponId} → {activation}. A voucher with activateTask "car" activates once the user has a
     * car on the account; activated vouchers lose their task.
     */
    private static JsonElement checkTask(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject v = Db.find(vouchersOf(user), "voucherId", ex.need("userCouponId"));
        if (v == null) {
            throw new Exchange.Failure("3203", "代金券不存在");
        }
        boolean done = !v.has("activateTask")
                || ("car".equals(v.get("activateTask").getAsString()) && user.has("cars") && user.getAsJsonArray("cars").size() > 0);
        if (done) {
            v.remove("activateTask");
        }
        JsonObject data = new JsonObject();
        data.addProperty("activation", done);
        return ex.ok(data);
    }

    /** {useState} "1" the unused vouchers (status 0), "2" the used ones (status 1), "0" the expired ones (status 2). */
    private static JsonElement byState(Exchange ex) {
        JsonObject user = ex.needUser();
        String status = Map.of("1", "0", "2", "1", "0", "2").get(ex.need("useState"));
        JsonArray out = new JsonArray();
        for (JsonElement e : vouchersOf(user)) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("status").getAsString().equals(status)) {
                out.add(toBean(v));
            }
        }
        return ex.ok(out);
    }

    /**
     * {ticketIds: JSON list of voucherTemplates' voucherCode, couponSource} → the user receives
     * each voucher once (a code already held unused is skipped); an unknown code fails the lot.
     */
    private static JsonElement receive(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonArray ids = com.google.gson.JsonParser.parseString(ex.need("ticketIds")).getAsJsonArray();
        java.util.List<JsonObject> tpls = new java.util.ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject tpl = Db.find(ex.db.array("voucherTemplates"), "voucherCode", id.getAsString());
            if (tpl == null) {
                throw new Exchange.Failure(Exchange.BAD_REQUEST, "代金券不存在：" + id.getAsString());
            }
            tpls.add(tpl);
        }
        for (JsonObject tpl : tpls) {
            boolean held = false;
            for (JsonElement e : vouchersOf(user)) {
                JsonObject v = e.getAsJsonObject();
                held |= "0".equals(v.get("status").getAsString()) && v.get("voucherCode").equals(tpl.get("voucherCode"));
            }
            if (held) {
                continue;
            }
            JsonObject v = new JsonObject();
            v.addProperty("voucherId", ex.db.nextId("VC"));
            for (String k : new String[]{"voucherCode", "voucherName", "serviceType", "amount", "minAmount"}) {
                v.add(k, tpl.get(k));
            }
            v.addProperty("status", "0");
            v.addProperty("endTime", endTime(tpl));
            vouchersOf(user).add(v);
        }
        return ex.ok(true);
    }
}
