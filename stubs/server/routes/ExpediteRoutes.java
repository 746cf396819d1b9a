// Backend stand-in (stubs/server): the app's own HTTP backend can't be had, so this small server replaces it.
package server.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import server.Exchange;
import server.Orders;
import server.Route;

/**
 * Errand and annual inspection part (ExpediteServiceUploadMaterialActivity): the licence and
 * policy photos kept on an annual-inspection order ("reviewPictures" on the shared order of type
 * "12", Config.OrderType.NJDB) and their upload. Answers are whole beans (BasePresenter callers).
 */
public final class ExpediteRoutes {

    private static final String NJDB = "12";
    private static final String[] LICENCE = {"xs_img_01", "xs_img_02", "xs_img_03"};

    private ExpediteRoutes() {
    }

    public static void register(Map<String, Route> table) {
        table.put("v6_1/app/review/queryReviewPicture", ExpediteRoutes::pictures);
        table.put("v6_1/app/file/upload/review/reviewImgInfo", ExpediteRoutes::upload);
    }

    private static JsonObject order(Exchange ex) {
        JsonObject o = Orders.find(ex.db, ex.needUser(), ex.need("orderNo"));
        if (!NJDB.equals(o.get("orderType").getAsString())) {
            throw new Exchange.Failure(Exchange.BAD_REQUEST, "不是年检订单");
        }
        if (!o.has("reviewPictures")) {
            o.add("reviewPictures", new JsonObject());
        }
        return o;
    }

    /** {orderNo} → data QueryReviewPictureData (the photo links kept so far). */
    private static JsonElement pictures(Exchange ex) {
        return ex.ok(order(ex).getAsJsonObject("reviewPictures").deepCopy());
    }

    /**
     * Multipart {orderNo, delImg: JSON list of photo names to drop} + new photos → true. Afterwards
     * at least 2 licence photos must be there, counting the new files.
     */
    private static JsonElement upload(Exchange ex) {
        ex.encryptAnswer = true; // ReviewImagePresenter uploads through ApiRequest
        JsonObject o = order(ex);
        JsonObject kept = o.getAsJsonObject("reviewPictures").deepCopy();
        String del = ex.str("delImg");
        if (del != null) {
            for (JsonElement name : JsonParser.parseString(del).getAsJsonArray()) {
                kept.remove(name.getAsString());
            }
        }
        int licence = ex.files;
        for (String name : LICENCE) {
            if (kept.has(name)) {
                licence++;
            }
        }
        if (licence < 2) {
            return ex.fail(Exchange.BAD_REQUEST, "请至少上传2张行驶证照片");
        }
        o.add("reviewPictures", kept);
        o.addProperty("reviewUploads", (o.has("reviewUploads") ? o.get("reviewUploads").getAsInt() : 0) + ex.files);
        return ex.ok(true);
    }
}
