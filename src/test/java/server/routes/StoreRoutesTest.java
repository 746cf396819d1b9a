package server.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInRule;

/** The store channel's list (StoreChannelFragment2's request) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreRoutesTest {
    @Rule
    public StandInRule backend = new StandInRule();

    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void storeListKeepsOnlyMatchingServicesAsRecommendations() throws Exception {
        JsonObject answer = post("v6_6/carwashStore/storeList", "{\"serviceCode\":\"XC\",\"pageNum\":\"1\"}");
        assertEquals("0000", answer.get("resultCode").getAsString());
        JsonArray stores = answer.getAsJsonObject("data").getAsJsonArray("carWashStoreList");
        assertTrue(stores.size() > 0);
        for (JsonElement e : stores) {
            JsonArray services = e.getAsJsonObject().getAsJsonArray("recommendServices");
            assertTrue(services.size() > 0);
            double lowest = Double.MAX_VALUE;
            for (JsonElement s : services) {
                assertTrue(s.getAsJsonObject().get("serviceCode").getAsString().startsWith("XC"));
                lowest = Math.min(lowest, s.getAsJsonObject().get("cprice").getAsDouble());
            }
            assertEquals(lowest, e.getAsJsonObject().get("cprice").getAsDouble(), 1e-9);
        }
    }
}
