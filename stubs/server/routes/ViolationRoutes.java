// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Db;
import server.Exchange;
import server.Orders;
import server.Route;

/**
 * Traffic violations part (QueryViolationFragment, ViolationOrderConfirmationActivity,
 * ViolationOrdersActivity, ViolationAddMaterialActivity): the violations of one of the user's cars,
 * the proxy-service (代缴) orders for chosen records, the material such an order needs and the upload
 * of that material. Data: "peccancies" (records by plate number), "peccancyServiceFee" (per record)
 * and "peccancyMaterialRules" (by the plate's first character, "default" otherwise) in data.json;
 * orders are the shared orders of type "4" (Config.OrderType.WZDJ).
 */
public final class ViolationRoutes {

    private static final String WZDJ = "4";

    private ViolationRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_3/peccancy/query", ViolationRoutes::query);
        table.put("v6_3/peccancy/order/substitute/material/check", ViolationRoutes::materialCheck);
        table.put("v6_6/peccancy/order/substitute/upload/material", ViolationRoutes::uploadMaterial);
        table.put("v6_3/peccancy/order/substitute/create", ViolationRoutes::createOrder);
        table.put("v6_3/peccancy/order/substitute/list", ViolationRoutes::orders);
        table.put("v6_3/peccancy/order/substitute/detail", ViolationRoutes::orderDetail);
    }

    private static JsonObject car(JsonObject user, String plate) {
        for (JsonElement e : user.getAsJsonArray("cars")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("plateNumber") && c.get("plateNumber").getAsString().equalsIgnoreCase(plate.trim())) {
                return c;
            }
        }
        return null;
    }

    /** Record ids already in one of the user's open (unpaid/paid) violation orders. */
    private static List<String> inOrders(Exchange ex, JsonObject user) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : Orders.list(ex.db, user, WZDJ, null)) {
            JsonObject o = e.getAsJsonObject();
            String status = o.get("status").getAsString();
            if ((Orders.UNPAID.equals(status) || Orders.PAID.equals(status)) && o.has("peccancyIds")) {
                for (JsonElement id : o.getAsJsonArray("peccancyIds")) {
                    ids.add(id.getAsString());
                }
            }
        }
        return ids;
    }

    /**
     * {plateNumber} → data {resultCode, resultDesc, data: PeccancyQueryRes}: the inner code is
     * "14000" when the plate is none of the user's cars. A record can be paid through the proxy
     * service when it supports it and is in no open order; payable ones come first, newest first.
     */
    private static JsonElement query(Exchange ex) {
        JsonObject user = ex.needUser();
        String plate = ex.need("plateNumber");
        JsonObject inner = new JsonObject();
        JsonObject car = car(user, plate);
        if (car == null) {
            inner.addProperty("resultCode", "14000");
            inner.addProperty("resultDesc", "车辆信息有误");
            return ex.ok(inner);
        }
        String plateNumber = car.get("plateNumber").getAsString();
        JsonObject all = ex.db.data.getAsJsonObject("peccancies");
        JsonArray records = all != null && all.has(plateNumber) ? all.getAsJsonArray(plateNumber) : new JsonArray();
        List<String> taken = inOrders(ex, user);
        List<JsonObject> list = new ArrayList<>();
        double fine = 0;
        int deduction = 0;
        for (JsonElement e : records) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            boolean support = "1".equals(r.get("isSupportSubstitude").getAsString());
            r.addProperty("available", support && !taken.contains(r.get("id").getAsString()));
            r.addProperty("serviceFee", Orders.money(fee(ex)));
            fine += r.get("fine").getAsDouble();
            deduction += r.get("deduction").getAsInt();
            list.add(r);
        }
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> {
            boolean pa = a.get("available").getAsBoolean();
            boolean pb = b.get("available").getAsBoolean();
            if (pa != pb) {
                return pa ? -1 : 1;
            }
            return b.get("peccancyTime").getAsString().compareTo(a.get("peccancyTime").getAsString());
        });
        JsonObject data = new JsonObject();
        data.addProperty("plateNumber", plateNumber);
        data.add("peccancyDetails", toArray(list));
        data.add("peccancyDetailsBySort", toArray(sorted));
        data.addProperty("peccancyTotal", String.valueOf(list.size()));
        data.addProperty("deductionTotal", String.valueOf(deduction));
        data.addProperty("fineTotal", Orders.money(fine));
        data.addProperty("ruleContent", "代缴服务费按每条违章收取");
        data.addProperty("tipContent", list.isEmpty() ? "" : "有" + list.size() + "条违章待处理");
        inner.addProperty("resultCode", "0000");
        inner.addProperty("resultDesc", "成功");
        inner.add("data", data);
        return ex.ok(inner);
    }

    private static double fee(Exchange ex) {
        return ex.db.data.get("peccancyServiceFee").getAsDouble();
    }

    private static JsonArray records(Exchange ex, String plate) {
        JsonObject all = ex.db.data.getAsJsonObject("peccancies");
        return all != null && all.has(plate) ? all.getAsJsonArray(plate) : new JsonArray();
    }

    /**
     * {plateNumber, peccancyIds} → the new unpaid order (as {@link #view}): each record must be one
     * of that car's records open to the proxy service (14001 otherwise); the amount is their fines
     * plus the service fee of each.
     */
    private static JsonElement createOrder(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject car = car(user, ex.need("plateNumber"));
        JsonArray ids = ex.req.has("peccancyIds") ? ex.req.getAsJsonArray("peccancyIds") : new JsonArray();
        if (car == null || ids.size() == 0) {
            return ex.fail(Exchange.BAD_REQUEST, "该车辆没有违章");
        }
        String plate = car.get("plateNumber").getAsString();
        List<String> taken = inOrders(ex, user);
        double fines = 0;
        for (JsonElement id : ids) {
            JsonObject r = Db.find(records(ex, plate), "id", id.getAsString());
            if (r == null || !"1".equals(r.get("isSupportSubstitude").getAsString()) || taken.contains(id.getAsString())) {
                return ex.fail("14001", "所选违章不可代缴");
            }
            taken.add(id.getAsString());
            fines += r.get("fine").getAsDouble();
        }
        double fee = ids.size() * fee(ex);
        JsonObject fields = new JsonObject();
        fields.addProperty("plateNumber", plate);
        fields.add("peccancyIds", ids);
        fields.addProperty("fineTotal", Orders.money(fines));
        fields.addProperty("serviceFee", Orders.money(fee));
        return ex.ok(view(ex, Orders.create(ex.db, user, WZDJ, "违章代缴", fines + fee, fields)));
    }

    /** The user's violation orders, newest first (as {@link #view}). */
    private static JsonElement orders(Exchange ex) {
        JsonArray out = new JsonArray();
        for (JsonElement e : Orders.list(ex.db, ex.needUser(), WZDJ, null)) {
            out.add(view(ex, e.getAsJsonObject()));
        }
        return ex.ok(out);
    }

    /** {orderNo} → the user's violation order (as {@link #view}). */
    private static JsonElement orderDetail(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!WZDJ.equals(o.get("orderType").getAsString())) {
            return ex.fail(Exchange.BAD_REQUEST, "不是违章订单");
        }
        return ex.ok(view(ex, o));
    }

    /**
     * An order as the app shows it, with its records and its state: 1 unpaid, 2 paid and waiting for
     * the material (Violation.OrderState.DATAAdd), 3 in hand, 4 finished, 5 cancelled, 6 refunded.
     */
    private static JsonObject view(Exchange ex, JsonObject o) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"orderNo", "plateNumber", "amount", "fineTotal", "serviceFee", "createTime"}) {
            v.add(k, o.get(k));
        }
        String status = o.get("status").getAsString();
        String[] state = Orders.UNPAID.equals(status) ? new String[]{"1", "待支付"}
                : Orders.PAID.equals(status) ? (o.has("material") ? new String[]{"3", "办理中"} : new String[]{"2", "待补充资料"})
                : Orders.FINISHED.equals(status) ? new String[]{"4", "已完成"}
                : Orders.CANCELLED.equals(status) ? new String[]{"5", "已取消"} : new String[]{"6", "已退款"};
        v.addProperty("state", state[0]);
        v.addProperty("stateDesc", state[1]);
        JsonArray details = new JsonArray();
        for (JsonElement id : o.has("peccancyIds") ? o.getAsJsonArray("peccancyIds") : new JsonArray()) {
            JsonObject r = Db.find(records(ex, o.get("plateNumber").getAsString()), "id", id.getAsString());
            if (r != null) {
                r = r.deepCopy();
                r.addProperty("serviceFee", Orders.money(fee(ex)));
                details.add(r);
            }
        }
        v.add("peccancyDetails", details);
        return v;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** The material rule for a plate: by its first character (the province), else "default". */
    private static JsonObject rule(Exchange ex, String plate) {
        JsonObject rules = ex.db.data.getAsJsonObject("peccancyMaterialRules");
        String province = plate.trim().isEmpty() ? "" : plate.trim().substring(0, 1);
        return rules.has(province) ? rules.getAsJsonObject(province) : rules.getAsJsonObject("default");
    }

    /** {plateNumber} → data SubstituteCheckRes (what the proxy service needs for that plate). */
    private static JsonElement materialCheck(Exchange ex) {
        ex.needUser();
        return ex.ok(rule(ex, ex.need("plateNumber")).deepCopy());
    }

    /**
     * Multipart {orderNo, plateNumber, contactName, contactPhone, licence*} + photos → data true:
     * the order must be the user's violation order for that plate and the photos the plate's rule
     * asks for must all be there (2 for the driving licence, 2 more for the driver's licence).
     */
    private static JsonElement uploadMaterial(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject order = Orders.find(ex.db, user, ex.need("orderNo"));
        String plate = ex.need("plateNumber");
        if (!WZDJ.equals(order.get("orderType").getAsString())
                || !order.has("plateNumber") || !plate.equals(order.get("plateNumber").getAsString())) {
            return ex.fail(Exchange.BAD_REQUEST, "不是" + plate + "的违章订单");
        }
        JsonObject rule = rule(ex, plate);
        int photos = (rule.get("drivingLicense").getAsBoolean() ? 2 : 0) + (rule.get("driverImg").getAsBoolean() ? 2 : 0);
        if (ex.files < photos) {
            return ex.fail(Exchange.BAD_REQUEST, "缺少照片");
        }
        JsonObject material = new JsonObject();
        for (String key : new String[]{"contactName", "contactPhone", "licenceCode", "licenceCore", "licenceNumber"}) {
            if (ex.str(key) != null) {
                material.addProperty(key, ex.str(key));
            }
        }
        material.addProperty("photos", ex.files);
        order.add("material", material);
        return ex.ok(true);
    }
}
