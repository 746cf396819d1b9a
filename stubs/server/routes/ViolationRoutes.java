// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.Exchange;
import server.Orders;
import server.Route;

/**
 * Traffic violations part (QueryViolationFragment, ViolationAddMaterialActivity): the violations of
 * one of the user's cars, the material a proxy-service order needs and the upload of that
 * material. Data: "peccancies" (records by plate number) and "peccancyMaterialRules" (by the
 * plate's first character, "default" otherwise) in data.json; orders are the shared orders of
 * type "4" (Config.OrderType.WZDJ).
 */
public final class ViolationRoutes {

    private static final String WZDJ = "4";

    private ViolationRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_3/peccancy/query", ViolationRoutes::query);
        table.put("v6_3/peccancy/order/substitute/material/check", ViolationRoutes::materialCheck);
        table.put("v6_6/peccancy/order/substitute/upload/material", ViolationRoutes::uploadMaterial);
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
        inner.addProperty("resultDesc", "success");
        inner.add("data", data);
        return ex.ok(inner);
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
            return ex.fail(Exchange.BAD_REQUEST, "not a violation order of " + plate);
        }
        JsonObject rule = rule(ex, plate);
        int photos = (rule.get("drivingLicense").getAsBoolean() ? 2 : 0) + (rule.get("driverImg").getAsBoolean() ? 2 : 0);
        if (ex.files < photos) {
            return ex.fail(Exchange.BAD_REQUEST, "missing photos");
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
