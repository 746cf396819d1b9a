// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Db;
import server.Exchange;
import server.Orders;
import server.Route;

/**
 * Fuel-card top-up (pellenex.PelleNexFragment): the city's fuel prices, the top-up goods, the
 * user's fuel cards (list, add, edit, delete), a top-up order (unpaid) and the user's vouchers
 * for a service code. Answers for BaseRequestViewModel callers carry the Res bean (itself
 * {resultCode, data}) as data.
 */
public final class FuelRoutes {

    private FuelRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_1/oilCard/price", FuelRoutes::price);
        table.put("v6_1/goods/allList", FuelRoutes::goods);
        table.put("v6_1/oilCard/list", FuelRoutes::cards);
        table.put("v6_1/oilCard/add", FuelRoutes::addCard);
        table.put("v6_1/oilCard/edit", FuelRoutes::editCard);
        table.put("v6_1/oilCard/del", FuelRoutes::deleteCard);
        table.put("v6_4/oilCard/order/add", FuelRoutes::addOrder);
        table.put("v6_1/property/update", FuelRoutes::propertyUpdate);
        table.put("v6_1/oilCard/order/info", FuelRoutes::orderInfo);
        table.put("v6_1/oilCard/order/cancel", FuelRoutes::cancelOrder);
        table.put("v6_1/oilCard/order/del", FuelRoutes::deleteOrder);
        table.put("v6_5/personalCenter/queryServiceVoucherList", FuelRoutes::vouchers);
    }

    /** A Res bean {resultCode "0000", resultDesc, data}. */
    private static JsonObject res(JsonElement data) {
        return Exchange.answer(Exchange.OK, "成功", data);
    }

    private static JsonArray cardsOf(JsonObject user) {
        if (!user.has("fuelCards")) {
            user.add("fuelCards", new JsonArray());
        }
        return user.getAsJsonArray("fuelCards");
    }

    /** The stored card as the app's OilCardListData.LocalOilCardListData. */
    private static JsonObject toCardBean(Db db, JsonObject card) {
        JsonObject b = new JsonObject();
        String cardId = card.get("cardId").getAsString();
        b.addProperty("id", Integer.parseInt(cardId.replaceAll("\\D", "")));
        b.addProperty("oilCard", card.get("cardNo").getAsString());
        String type = card.get("cardType").getAsString();
        b.addProperty("oilCardType", type);
        JsonObject name = Db.find(db.array("oilCardTypes"), "cardType", type);
        if (name != null) {
            b.add("goodName", name.get("name"));
        }
        if (card.has("phone")) {
            b.add("oilCardPhoneNo", card.get("phone"));
        }
        return b;
    }

    private static JsonElement price(Exchange ex) {
        String city = ex.need("city");
        JsonObject prices = Db.find(ex.db.array("oilPrices"), "cityName", city);
        if (prices == null) {
            return ex.ok(Exchange.answer("3101", "暂无油价：" + city, null));
        }
        JsonObject data = prices.deepCopy();
        data.remove("cityName");
        return ex.ok(res(data));
    }

    private static JsonElement goods(Exchange ex) {
        return ex.ok(res(ex.db.array("oilGoods").deepCopy()));
    }

    private static JsonElement cards(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonArray out = new JsonArray();
        for (JsonElement e : cardsOf(user)) {
            out.add(toCardBean(ex.db, e.getAsJsonObject()));
        }
        return ex.ok(res(out));
    }

    private static JsonObject findCard(Exchange ex, JsonObject user, String id) {
        for (JsonElement e : cardsOf(user)) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("cardId").getAsString().replaceAll("\\D", "").equals(id)) {
                return c;
            }
        }
        throw new Exchange.Failure("3102", "油卡不存在");
    }

    /** Card numbers are digits only; the same number may be stored once per user. */
    private static void checkCard(Exchange ex, JsonObject user, String cardNo, JsonObject self) {
        if (!cardNo.matches("\\d{16,19}")) {
            throw new Exchange.Failure(Exchange.BAD_REQUEST, "卡号有误");
        }
        for (JsonElement e : cardsOf(user)) {
            if (e != self && e.getAsJsonObject().get("cardNo").getAsString().equals(cardNo)) {
                throw new Exchange.Failure("3103", "该油卡已添加");
            }
        }
    }

    private static JsonElement addCard(Exchange ex) {
        JsonObject user = ex.needUser();
        String cardNo = ex.need("oilCard");
        checkCard(ex, user, cardNo, null);
        JsonObject c = new JsonObject();
        c.addProperty("cardId", ex.db.nextId("F"));
        c.addProperty("cardNo", cardNo);
        c.addProperty("cardType", ex.need("oilCardType"));
        String phone = ex.str("oilCardPhoneNo");
        if (phone != null) {
            c.addProperty("phone", phone);
        }
        cardsOf(user).add(c);
        return ex.ok(true);
    }

    private static JsonElement editCard(Exchange ex) {
        JsonObject user = ex.needUser();
        JsonObject c = findCard(ex, user, ex.need("id"));
        String cardNo = ex.need("oilCard");
        checkCard(ex, user, cardNo, c);
        c.addProperty("cardNo", cardNo);
        String phone = ex.str("oilCardPhoneNo");
        if (phone != null) {
            c.addProperty("phone", phone);
        } else {
            c.remove("phone");
        }
        return ex.ok(true);
    }

    private static JsonElement deleteCard(Exchange ex) {
        JsonObject user = ex.needUser();
        cardsOf(user).remove(findCard(ex, user, ex.need("id")));
        return ex.ok(true);
    }

    /** An unpaid fuel top-up order (order type 2) for one of the user's cards and one goods entry. */
    private static JsonElement addOrder(Exchange ex) {
        JsonObject user = ex.needUser();
        String cardNo = ex.need("oilCard");
        JsonObject card = Db.find(cardsOf(user), "cardNo", cardNo);
        if (card == null) {
            throw new Exchange.Failure("3102", "油卡不存在");
        }
        JsonObject goods = Db.find(ex.db.array("oilGoods"), "goodsCode", ex.need("goodsCode"));
        if (goods == null || !goods.get("oilCardType").getAsString().equals(card.get("cardType").getAsString())) {
            throw new Exchange.Failure(Exchange.BAD_REQUEST, "商品与油卡不符");
        }
        // The app sends the amount to pay after its coupons (CashCouponSelector.getReduction) as couponAmount.
        double amount = ex.number("couponAmount", goods.get("price").getAsDouble());
        JsonObject fields = new JsonObject();
        fields.addProperty("oilCard", cardNo);
        fields.add("goodsCode", goods.get("goodsCode"));
        String coupon = ex.str("userCouponId");
        if (coupon != null) {
            fields.addProperty("userCouponId", coupon);
        }
        JsonObject o = Orders.create(ex.db, user, "2", goods.get("goodsName").getAsString(), Math.max(amount, 0), fields);
        JsonObject data = new JsonObject();
        data.add("orderNo", o.get("orderNo"));
        return ex.ok(res(data));
    }

    /** The user's properties (propertyCode) as flags; only the signed-in check matters to the app. */
    private static JsonElement propertyUpdate(Exchange ex) {
        JsonObject user = ex.needUser();
        if (!user.has("properties")) {
            user.add("properties", new JsonArray());
        }
        user.getAsJsonArray("properties").add(ex.need("propertyCode"));
        return ex.ok(true);
    }

    /**
     * The user's unused vouchers whose serviceType starts the requested ticketTypeCode, as
     * GetCashCouponInfoResData.
     */
    private static JsonElement vouchers(Exchange ex) {
        JsonObject user = ex.needUser();
        String code = ex.str("ticketTypeCode", "");
        JsonArray out = new JsonArray();
        JsonArray mine = user.has("vouchers") ? user.getAsJsonArray("vouchers") : new JsonArray();
        for (JsonElement e : mine) {
            JsonObject v = e.getAsJsonObject();
            if (!"0".equals(v.get("status").getAsString()) || !code.startsWith(v.get("serviceType").getAsString())) {
                continue;
            }
            out.add(VoucherRoutes.toBean(v));
        }
        // A shop's priced service (CarWashConfirmationPopupView, SeleteVoucherPresenter) reads GetCashCouponInfoRes.
        if (ex.str("shopCode") != null && ex.number("price", 0) > 0) {
            JsonObject res = new JsonObject();
            res.add("voucherList", out);
            return ex.ok(res);
        }
        return ex.ok(out);
    }

    /** The user's fuel top-up order (type 2), else 3001. */
    private static JsonObject fuelOrder(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!"2".equals(o.get("orderType").getAsString())) {
            throw new Exchange.Failure("3001", "加油订单不存在");
        }
        return o;
    }

    private static String time(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /**
     * A fuel order as OderInfoData (MyOrderOilDetailsActivity). The detail's states: 1 unpaid (with
     * remainingTime in ms of a 30 minute payment window), 2 paid and topping up, 4 finished,
     * 6 refund applied, 7 refunded, 8 cancelled.
     */
    private static JsonElement orderInfo(Exchange ex) {
        JsonObject o = fuelOrder(ex);
        JsonObject goods = Db.find(ex.db.array("oilGoods"), "goodsCode", o.get("goodsCode").getAsString());
        String[] states = {"1", "2", "8", "6", "7", "4"};
        JsonObject d = new JsonObject();
        d.addProperty("delState", "1");
        d.addProperty("state", states[Integer.parseInt(o.get("status").getAsString())]);
        d.add("orderNo", o.get("orderNo"));
        d.add("oilCard", o.get("oilCard"));
        d.add("type", goods.get("oilCardType"));
        d.add("goods", goods.deepCopy());
        double original = goods.get("originalPrice").getAsDouble();
        double price = goods.get("price").getAsDouble();
        double pay = o.get("payAmount").getAsDouble();
        d.addProperty("discount", Orders.money(original - price));
        d.addProperty("coupon", Math.max(0, Math.round((price - pay) * 100) / 100.0));
        d.addProperty("couponAmount", Orders.money(pay));
        String created = o.get("createTime").getAsString();
        d.addProperty("createDate", created);
        long left = 0;
        try {
            long t = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).parse(created).getTime();
            left = Math.max(0, t + 30 * 60 * 1000L - System.currentTimeMillis());
        } catch (java.text.ParseException e) {
            left = 0;
        }
        d.addProperty("remainingTime", String.valueOf(left));
        d.addProperty("payDate", time(o, "payTime"));
        d.addProperty("cancelDate", time(o, "cancelTime"));
        d.addProperty("refundDate", time(o, "refundTime"));
        d.addProperty("rechargeDate", time(o, "finishTime"));
        d.addProperty("updateDate", time(o, "refundApplyTime"));
        return ex.ok(d);
    }

    private static JsonElement cancelOrder(Exchange ex) {
        Orders.cancel(fuelOrder(ex));
        return ex.ok(true);
    }

    private static JsonElement deleteOrder(Exchange ex) {
        Orders.delete(ex.db, fuelOrder(ex));
        return ex.ok(true);
    }
}
