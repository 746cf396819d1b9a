// Backend stand-in (stubs/server): store-channel routes of the stores part (the store list with its recommended services).
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Exchange;
import server.Route;

public final class StoreRoutes {
    private StoreRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_6/carwashStore/storeList", StoreRoutes::storeList);
    }

    /**
     * The store channel's list (CarwashStoreListReq → data = StoreChannelDataRes): the same city, category and
     * sub-category filter, distance/score order and paging as the car-wash list, each store also carrying its
     * matching services as recommendServices, and the lowest original price as cprice.
     */
    static JsonElement storeList(Exchange ex) {
        JsonElement answer = HomeRoutes.carwashStores(ex);
        JsonObject data = answer.getAsJsonObject().getAsJsonObject("data");
        if (data == null) {
            return answer;
        }
        for (JsonElement e : data.getAsJsonArray("carWashStoreList")) {
            JsonObject store = e.getAsJsonObject();
            JsonArray recommend = new JsonArray();
            double lowest = -1;
            for (JsonElement s : store.getAsJsonArray("serviceList")) {
                JsonObject sv = s.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.addProperty("serviceCode", sv.get("serviceCode").getAsString());
                bean.addProperty("serviceName", sv.get("serviceName").getAsString());
                bean.addProperty("shopCode", sv.get("shopCode").getAsString());
                bean.addProperty("price", sv.get("price").getAsString());
                bean.addProperty("displayPrice", sv.get("price").getAsString());
                bean.addProperty("cprice", sv.get("cprice").getAsString());
                recommend.add(bean);
                double c = sv.get("cprice").getAsDouble();
                lowest = lowest < 0 ? c : Math.min(lowest, c);
            }
            store.add("recommendServices", recommend);
            store.addProperty("cprice", lowest < 0 ? "" : String.valueOf(lowest));
        }
        return answer;
    }
}
