// Backend stand-in (stubs/server): small-maintenance routes (the maintenance page, its store list and the
// appointment slots of the order page).
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Db;
import server.Exchange;
import server.Orders;
import server.Route;

public final class MaintenanceRoutes {
    private MaintenanceRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_6/maintain/queryIndexOils", MaintenanceRoutes::indexOils);
        table.put("v6_3/maintain/storeList", MaintenanceRoutes::storeList);
        table.put("v6_4/app/carPaintOrder/storeList", MaintenanceRoutes::paintStores);
        table.put("v6_3/maintain/queryAppointTime", MaintenanceRoutes::appointTimes);
        table.put("v6_3/maintain/queryEngineOilList", MaintenanceRoutes::oilList);
        table.put("v6_3/maintain/queryChooseEngineOil", MaintenanceRoutes::chooseOil);
        table.put("v6_3/maintain/order", MaintenanceRoutes::order);
        table.put("v6_3/maintain/queryOrderDetail", MaintenanceRoutes::orderDetail);
        table.put("v6_3/maintain/orderCancel", MaintenanceRoutes::cancel);
        table.put("v6_3/maintain/orderDelete", MaintenanceRoutes::delete);
    }

    /** The stores that offer small maintenance (a service of category XBY), as MaintainStoreListBeanBean. */
    static List<JsonObject> maintainStores(Exchange ex) {
        return storesWith(ex, "XBY");
    }

    /** The city's stores offering a service of the category, nearest first, as the store list rows (distance in
     * meters, the category's services as the store's packages). */
    static List<JsonObject> storesWith(Exchange ex, String category) {
        String city = ex.str("cityCode", ex.str("cityName"));
        double lat = ex.number("latitude", Double.NaN);
        double lng = ex.number("longitude", Double.NaN);
        // without the user's point (the maintenance page's chain stores) distances are from the city's centre
        JsonObject centre = Double.isNaN(lat) && city != null ? Db.find(ex.db.array("cities"), "cityName", city) : null;
        if (centre != null) {
            lat = centre.get("lat").getAsDouble();
            lng = centre.get("lng").getAsDouble();
        }
        // The app sends its sort priority (Store.Priority "1" default, "2" distance) in "keyword"; other
        // values are a search word. Stores come nearest first either way.
        String keyword = ex.str("keyword");
        if (keyword != null && keyword.matches("[12]")) {
            keyword = null;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ex.db.array("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (city != null && s.has("cityCode") && !city.equals(s.get("cityCode").getAsString())
                    && !city.equals(s.get("cityName").getAsString())) {
                continue;
            }
            if (keyword != null && !s.get("storeName").getAsString().contains(keyword)) {
                continue;
            }
            JsonObject by = null;
            JsonArray packages = new JsonArray();
            for (JsonElement v : s.getAsJsonArray("services")) {
                if (category.equals(v.getAsJsonObject().get("categoryCode").getAsString())) {
                    by = v.getAsJsonObject();
                    JsonObject pack = new JsonObject();
                    pack.add("serviceCode", by.get("serviceCode"));
                    pack.add("serviceName", by.get("serviceName"));
                    pack.add("cprice", by.get("price"));
                    packages.add(pack);
                }
            }
            if (by == null) {
                continue;
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("shopCode", s.get("storeCode").getAsString());
            bean.addProperty("shopName", s.get("storeName").getAsString());
            bean.addProperty("chainLogo", s.get("imgUrl").getAsString());
            bean.addProperty("cprice", by.get("price").getAsDouble());
            bean.addProperty("workFee", by.has("workFee") ? by.get("workFee").getAsString() : "0");
            bean.addProperty("latitude", s.get("lat").getAsString());
            bean.addProperty("longitude", s.get("lng").getAsString());
            double meters = Double.isNaN(lat) || Double.isNaN(lng) ? -1
                    : Db.distanceMeters(lat, lng, s.get("lat").getAsDouble(), s.get("lng").getAsDouble());
            bean.addProperty("meters", meters);
            bean.addProperty("distance", meters < 0 ? "" : String.valueOf(Math.round(meters)));
            bean.add("serviceBeans", packages);
            out.add(bean);
        }
        out.sort(Comparator.comparingDouble(b -> b.get("meters").getAsDouble()));
        out.forEach(b -> b.remove("meters"));
        return out;
    }

    /**
     * {displacement, engineOilCode?, cityName} → data {appointmentMaintain: {defalutBeanList, serviceGoodsBean}, chainMaintainStores}:
     * the oil asked for when it fits the car, else the first fitting oil (one bottle), and the maintenance stores.
     */
    static JsonElement indexOils(Exchange ex) {
        String displacement = ex.str("displacement");
        String wanted = ex.str("engineOilCode");
        JsonObject chosen = null;
        for (JsonElement e : ex.db.array("engineOils")) {
            JsonObject oil = e.getAsJsonObject();
            boolean fit = displacement == null || !oil.has("fitDisplacements");
            if (!fit) {
                for (JsonElement f : oil.getAsJsonArray("fitDisplacements")) {
                    fit |= f.getAsString().equalsIgnoreCase(displacement);
                }
            }
            if (fit && (chosen == null || oil.get("engineOilCode").getAsString().equals(wanted))) {
                chosen = oil;
            }
        }
        JsonObject data = new JsonObject();
        if (chosen != null) {
            JsonObject bean = chosen.deepCopy();
            bean.remove("fitDisplacements");
            bean.addProperty("num", 1);
            bean.addProperty("QHC", true);
            JsonArray list = new JsonArray();
            list.add(bean);
            JsonObject appointment = new JsonObject();
            appointment.add("defalutBeanList", list);
            appointment.add("serviceGoodsBean", serviceGoods());
            data.add("appointmentMaintain", appointment);
        }
        JsonArray stores = new JsonArray();
        maintainStores(ex).forEach(stores::add);
        data.add("chainMaintainStores", stores);
        return ex.ok(data);
    }

    /** The package's extra services and gifts: the data holds none (the app lists the section only when given). */
    static JsonObject serviceGoods() {
        JsonObject goods = new JsonObject();
        goods.add("maintaiServiceResBean", new JsonArray());
        goods.add("maintaiServiceGiveList", new JsonArray());
        return goods;
    }

    /** StoreListReq → data {maintainStoreListBean (page pageNum of 10), totalCount}, nearest first. */
    static JsonElement storeList(Exchange ex) {
        JsonArray all = new JsonArray();
        maintainStores(ex).forEach(all::add);
        JsonObject page = ex.page(all);
        JsonObject data = new JsonObject();
        data.add("maintainStoreListBean", page.getAsJsonArray("list"));
        data.addProperty("totalCount", all.size());
        return ex.ok(data);
    }

    /** The spray-paint stores (category PQ) of the city, a page of them under "stores". */
    static JsonElement paintStores(Exchange ex) {
        JsonArray all = new JsonArray();
        storesWith(ex, "PQ").forEach(all::add);
        JsonObject data = new JsonObject();
        data.add("stores", ex.page(all).getAsJsonArray("list"));
        data.addProperty("totalCount", all.size());
        return ex.ok(data);
    }

    /** {shopCode} → data [{appointTimeId, appointTimeName}]: two-hour slots within the store's business hours. */
    static JsonElement appointTimes(Exchange ex) {
        JsonObject store = Db.find(ex.db.array("stores"), "storeCode", ex.need("shopCode"));
        if (store == null) {
            return ex.fail("1002", "门店不存在");
        }
        String[] hours = store.get("businessHours").getAsString().split("-");
        int open = Integer.parseInt(hours[0].split(":")[0]);
        int close = Integer.parseInt(hours[1].split(":")[0]);
        JsonArray slots = new JsonArray();
        for (int h = open; h + 2 <= close; h += 2) {
            JsonObject slot = new JsonObject();
            slot.addProperty("appointTimeId", store.get("storeCode").getAsString() + "-" + h);
            slot.addProperty("appointTimeName", String.format("%02d:00-%02d:00", h, h + 2));
            slots.add(slot);
        }
        return ex.ok(slots);
    }

    /** The oils that fit the request's displacement (all when none is given). */
    static List<JsonObject> fittingOils(Exchange ex) {
        String displacement = ex.str("displacement");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : ex.db.array("engineOils")) {
            JsonObject oil = e.getAsJsonObject();
            boolean fit = displacement == null || !oil.has("fitDisplacements");
            if (!fit) {
                for (JsonElement f : oil.getAsJsonArray("fitDisplacements")) {
                    fit |= f.getAsString().equalsIgnoreCase(displacement);
                }
            }
            if (fit) {
                JsonObject bean = oil.deepCopy();
                bean.remove("fitDisplacements");
                bean.addProperty("brand", oil.get("brandName").getAsString());
                bean.addProperty("num", 1);
                bean.addProperty("QHC", true);
                out.add(bean);
            }
        }
        return out;
    }

    static boolean listed(String commaList, String value) {
        if (commaList == null) {
            return true;
        }
        for (String v : commaList.split(",")) {
            if (v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * EngineOilListReq → data {brandBeans, viscosityList, maintainOilEngineList (page), totalCount}: the fitting
     * oils narrowed to the chosen brands and viscosities (comma lists); the filter offers those of all fitting oils.
     */
    static JsonElement oilList(Exchange ex) {
        List<JsonObject> fitting = fittingOils(ex);
        JsonArray brands = new JsonArray();
        JsonArray viscosities = new JsonArray();
        java.util.Set<String> seenBrands = new java.util.LinkedHashSet<>();
        java.util.Set<String> seenViscosities = new java.util.LinkedHashSet<>();
        JsonArray chosen = new JsonArray();
        for (JsonObject oil : fitting) {
            if (seenBrands.add(oil.get("brand").getAsString())) {
                JsonObject b = new JsonObject();
                b.addProperty("brand", oil.get("brand").getAsString());
                b.addProperty("brandName", oil.get("brandName").getAsString());
                b.addProperty("brandImage", oil.get("imgUrl").getAsString());
                b.addProperty("canCheck", true);
                brands.add(b);
            }
            if (seenViscosities.add(oil.get("viscosity").getAsString())) {
                JsonObject v = new JsonObject();
                v.addProperty("viscosity", oil.get("viscosity").getAsString());
                v.addProperty("canCheck", true);
                viscosities.add(v);
            }
            if (listed(ex.str("brand"), oil.get("brand").getAsString()) && listed(ex.str("viscosity"), oil.get("viscosity").getAsString())) {
                chosen.add(oil);
            }
        }
        JsonObject data = new JsonObject();
        data.add("brandBeans", brands);
        data.add("syntheticBeans", new JsonArray());
        data.add("viscosityList", viscosities);
        data.add("maintainOilEngineList", ex.page(chosen).getAsJsonArray("list"));
        data.addProperty("totalCount", chosen.size());
        return ex.ok(data);
    }

    /** ChooseEngineOilReq → data {defalutBeanList: [the fitting oil of that brand and viscosity], serviceGoodsBean}, else 1002. */
    static JsonElement chooseOil(Exchange ex) {
        for (JsonObject oil : fittingOils(ex)) {
            if (oil.get("brand").getAsString().equals(ex.str("brand")) && oil.get("viscosity").getAsString().equals(ex.str("viscosity"))) {
                JsonArray list = new JsonArray();
                list.add(oil);
                JsonObject data = new JsonObject();
                data.add("defalutBeanList", list);
                data.add("serviceGoodsBean", serviceGoods());
                return ex.ok(data);
            }
        }
        return ex.fail("1002", "没有适合该车的机油");
    }

    /**
     * OrderDataReq (orderBean, orderDetailList, orderInfoBean, userInfoBean as JSON strings) → data {orderNo,
     * state "1", couponAmount}: a new unpaid maintenance order (type 3) of the signed-in user at the store, for the
     * orderBean's couponAmount (the app's amount after coupons, its "应付金额"; the amount when absent), keeping
     * its maintainType, order lines and contact for the order's detail.
     */
    static JsonElement order(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject bean = com.google.gson.JsonParser.parseString(ex.need("orderBean")).getAsJsonObject();
        JsonObject info = com.google.gson.JsonParser.parseString(ex.need("orderInfoBean")).getAsJsonObject();
        JsonObject store = Db.find(ex.db.array("stores"), "storeCode", bean.get("shopCode").getAsString());
        if (store == null) {
            return ex.fail("1002", "门店不存在");
        }
        double amount = Double.parseDouble(bean.get("amount").getAsString());
        double pay = bean.has("couponAmount") ? Double.parseDouble(bean.get("couponAmount").getAsString()) : amount;
        JsonObject fields = new JsonObject();
        fields.addProperty("storeCode", store.get("storeCode").getAsString());
        fields.addProperty("serviceCode", bean.get("serviceCode").getAsString());
        if (info.has("plateNumber")) {
            fields.add("plateNumber", info.get("plateNumber"));
        }
        if (info.has("appointmentDate")) {
            fields.addProperty("appointment", info.get("appointmentDate").getAsString() + " " + info.get("appointmentTime").getAsString());
        }
        if (bean.has("maintainType")) {
            fields.add("maintainType", bean.get("maintainType"));
        }
        fields.add("goods", com.google.gson.JsonParser.parseString(ex.str("orderDetailList", "[]")));
        fields.add("contact", com.google.gson.JsonParser.parseString(ex.str("userInfoBean", "{}")));
        JsonObject o = Orders.create(ex.db, user, "3", store.get("storeName").getAsString() + " 小保养", amount, fields);
        o.addProperty("payAmount", Orders.money(Math.max(Math.min(pay, amount), 0)));
        JsonObject data = new JsonObject();
        data.addProperty("orderNo", o.get("orderNo").getAsString());
        data.addProperty("state", "1");
        data.addProperty("couponAmount", o.get("payAmount").getAsString());
        return ex.ok(data);
    }

    /** The stand-in's order status as the app's store-order state (OrderStates.OrderState values). */
    static String appState(String status) {
        switch (status) {
            case Orders.UNPAID:
                return "1";
            case Orders.PAID:
                return "2";
            case Orders.REFUNDING:
                return "4";
            case Orders.REFUNDED:
                return "5";
            case Orders.FINISHED:
                return "7";
            default:
                return "8";
        }
    }

    /**
     * {orderNo} → data OrderDetailRes: the signed-in user's maintenance order (number, state, maintainType,
     * amounts, appointment, plate, order lines, contact), its store and, once used, its voucher code.
     */
    static JsonElement orderDetail(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", o.get("orderNo").getAsString());
        order.addProperty("state", appState(o.get("status").getAsString()));
        order.addProperty("delState", "1");
        order.addProperty("serviceCode", o.has("serviceCode") ? o.get("serviceCode").getAsString() : "");
        order.addProperty("amount", o.get("amount").getAsString());
        order.addProperty("realAmount", o.get("payAmount").getAsString());
        order.addProperty("couponAmount", o.get("payAmount").getAsDouble());
        order.addProperty("maintainType", o.has("maintainType") ? o.get("maintainType").getAsString() : "");
        JsonObject contact = o.has("contact") ? o.getAsJsonObject("contact") : new JsonObject();
        order.add("phoneNo", contact.get("phoneNo"));
        JsonObject person = new JsonObject();
        person.add("userName", contact.get("userName"));
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.has("goods") ? o.getAsJsonArray("goods") : new JsonArray()) {
            JsonObject g = e.getAsJsonObject();
            JsonObject line = new JsonObject();
            line.add("goodsDetailType", g.get("goodsType"));
            line.add("goodName", g.get("goodsName"));
            line.add("goodsNum", g.get("num"));
            line.addProperty("goodsSumAmount", Orders.money(g.get("price").getAsDouble() * g.get("num").getAsInt()));
            lines.add(line);
        }
        JsonObject info = new JsonObject();
        String[] appointment = o.has("appointment") ? o.get("appointment").getAsString().split(" ", 2) : new String[]{"", ""};
        info.addProperty("appointmentDate", appointment[0]);
        info.addProperty("appointmentTime", appointment.length > 1 ? appointment[1] : "");
        info.addProperty("carInfo", o.has("plateNumber") ? o.get("plateNumber").getAsString() : "");
        JsonObject times = new JsonObject();
        times.addProperty("orderCreateTime", o.get("createTime").getAsString());
        if (o.has("cancelTime")) {
            times.addProperty("orderCancelTime", o.get("cancelTime").getAsString());
        }
        JsonObject data = new JsonObject();
        data.add("maintainOrderResponseBean", order);
        data.add("maintainOrderInfoResponseBean", info);
        data.add("orderChangeTimeBean", times);
        if (Orders.FINISHED.equals(o.get("status").getAsString())) {
            JsonObject qr = new JsonObject();
            qr.addProperty("serOrderNo", o.get("orderNo").getAsString() + "-1");
            data.add("qrCodeInfoResponseBean", qr);
        }
        data.add("maintainOrderUserResponseBean", person);
        data.add("maintainOrderDetailResponseListBySort", lines);
        JsonObject store = o.has("storeCode") ? Db.find(ex.db.array("stores"), "storeCode", o.get("storeCode").getAsString()) : null;
        if (store != null) {
            JsonObject shop = new JsonObject();
            shop.addProperty("shopCode", store.get("storeCode").getAsString());
            shop.addProperty("shopName", store.get("storeName").getAsString());
            shop.addProperty("address", store.get("address").getAsString());
            shop.addProperty("doorPhotoUrl", store.get("imgUrl").getAsString());
            data.add("storeInfoResponseBean", shop);
        }
        return ex.ok(data);
    }

    /** {orderNo} → data true: cancels the user's unpaid maintenance order. */
    static JsonElement cancel(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        Orders.cancel(o);
        return ex.ok(true);
    }

    /** {orderNo} → data true: deletes the user's closed maintenance order. */
    static JsonElement delete(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        Orders.delete(ex.db, o);
        return ex.ok(true);
    }
}
