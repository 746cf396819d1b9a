// Backend stand-in (stubs/server): the store filter bar's lists (the area popup's districts, the "门店筛选" screen options of the stores part).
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
        table.put("v6_2/carwashStore/getCountyInfo", StoreFilterRoutes::counties);
    }

    /**
     * The area popup's districts of one city (CountyReq: cityName → data = GetCountyInfoData[] {code, name,
     * parentCode}): the seed's "counties" whose parentCode is the city's cityCode; an unknown city has none.
     */
    static JsonElement counties(Exchange ex) {
        JsonObject city = server.Db.find(ex.db.array("cities"), "cityName", ex.need("cityName"));
        JsonArray list = new JsonArray();
        for (JsonElement e : ex.db.array("counties")) {
            if (city != null && city.get("cityCode").equals(e.getAsJsonObject().get("parentCode"))) {
                list.add(e.deepCopy());
            }
        }
        return ex.ok(list);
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
