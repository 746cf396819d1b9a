// Backend stand-in (stubs/server): the store filter bar's parameter list (the "门店筛选" screen options of the stores part).
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import server.Exchange;
import server.Route;

public final class StoreFilterRoutes {
    private StoreFilterRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_1/paramter/getList", StoreFilterRoutes::paramList);
    }

    /**
     * The app parameters of one paraCode (StoreTypeReq → data = StoreTypeRes {appParamList}), from the seed's
     * "appParams" in their seed order; an unknown code gives an empty list.
     */
    static JsonElement paramList(Exchange ex) {
        String code = ex.need("paraCode");
        JsonArray list = new JsonArray();
        for (JsonElement e : ex.db.array("appParams")) {
            JsonObject p = e.getAsJsonObject();
            if (code.equals(p.get("paraCode").getAsString())) {
                list.add(p.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("appParamList", list);
        return ex.ok(data);
    }
}
