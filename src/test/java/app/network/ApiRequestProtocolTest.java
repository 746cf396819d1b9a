/*
 * Robolectric tests of the request protocol. send runs a real ApiRequest against the backend rule
 * and turns its callback into a string. The first test chains an SMS send, a login with a wrong
 * code and a login with the right one. The other tests call SecurityUtil's sign, verify, encrypt
 * and decrypt, and the shared Gson date format, directly with no network.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.callback2.ApiCallback;
import app.util.SecurityUtil;
import server.StandInRule;

/**
 * ApiRequest's protocol: the app signs and encrypts the body, the stand-in decrypts and checks it
 * and answers encrypted; ApiRequest decrypts the answer for its callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestProtocolTest {

    /**
     * Backend that decrypts and checks each request and keeps the SMS codes and request log that
     * the first test reads.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /** A request body as the app's *Req beans hold it. */
    public static class SmsReq {
        public String phone;
        /**
         * An empty sessionToken is still sent as a field. The accessToken value is one the
         * signature ignores, as the signature test shows.
         */
        public String sessionToken = "";
        public String accessToken = "secret-token";
        /**
         * The timestamp is fixed in milliseconds, as a string, when the bean is built.
         */
        public String timestamp = "" + System.currentTimeMillis();

        SmsReq(String phone) {
            this.phone = phone;
        }
    }

    public static class LoginReq {
        public String phoneNo;
        public String verifyCode;
        public String sourceApp = "1";

        LoginReq(String phoneNo, String verifyCode) {
            this.phoneNo = phoneNo;
            this.verifyCode = verifyCode;
        }
    }

    /**
     * The callback writes into a one-element array. A failure becomes "failure: " plus the
     * message, so the wait also ends on errors. The loop polls up to 500 times with 10 ms sleeps,
     * about five seconds, idling the main looper so the callback can run. The request code is
     * ignored.
     */
    private String send(Object body, String path) throws InterruptedException {
        final String[] out = new String[1];
        new ApiRequest<String>(new ApiCallback() {
            @Override
            public void onSuccess(String result, int requestCode) {
                out[0] = result;
            }

            @Override
            public void onFailure(int errCode, String errMsg, int requestCode) {
                out[0] = "failure: " + errMsg;
            }
        }, body, path, RuntimeEnvironment.getApplication()).execute();
        for (int i = 0; i < 500 && out[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer from the stand-in", out[0]);
        return out[0];
    }

    @Test
    public void signedEncryptedRequestIsCheckedAndAnswered() throws Exception {
        // This path has no leading slash while the login paths below have one; the log check shows
        // the request still reaches "/v6_1/...".
        String sms = send(new SmsReq("13900000001"), "v6_1/personalCenter/sms/send");
        assertEquals("0000", JsonParser.parseString(sms).getAsJsonObject().get("resultCode").getAsString());
        // The code is read from the backend's db because the answer does not carry it.
        String code = backend.db().lastSmsCode("13900000001");
        assertNotNull(code);
        // The log line shows the body arrived encrypted and was answered "0000".
        assertTrue(backend.db().log().contains("POST /v6_1/personalCenter/sms/send (encrypted) -> \"0000\""));

        // Picks a code that cannot equal the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        JsonObject wrong = JsonParser.parseString(send(new LoginReq("13900000001", "000000".equals(code) ? "111111" : "000000"),
                "/v6_2/personalCenter/login")).getAsJsonObject();
        // The answer parses as JSON, so a rejected code comes back through onSuccess with a
        // resultCode other than "0000".
        assertFalse("0000".equals(wrong.get("resultCode").getAsString()));

        JsonObject ok = JsonParser.parseString(send(new LoginReq("13900000001", code), "/v6_2/personalCenter/login")).getAsJsonObject();
        assertEquals("0000", ok.get("resultCode").getAsString());
    }

    @Test
    public void signatureCoversTheFieldsButNotAccessToken() {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", "13900000001");
        body.put("count", 5);
        body.put("accessToken", "a");
        // The signature is computed before it is put into the map, so verify passes only if it
        // leaves the signature key out of the check.
        body.put("signature", SecurityUtil.sign(body));
        assertTrue(SecurityUtil.verify(body));

        // Changing accessToken and turning 5 into 5.0 must still verify: accessToken is not
        // signed, and these two numbers sign alike.
        body.put("accessToken", "b");
        body.put("count", 5.0);
        assertTrue(SecurityUtil.verify(body));

        // Changing a signed field breaks the signature.
        body.put("phone", "13900000002");
        assertFalse(SecurityUtil.verify(body));
    }

    @Test
    public void encryptionRoundTripsAndRejectsOtherText() {
        String json = "{\"phone\":\"13900000001\",\"name\":\"车主\"}";
        String sealed = SecurityUtil.encrypt(json);
        // The sealed text must not show the phone digits in clear.
        assertFalse(sealed.contains("13900000001"));
        assertEquals(json, SecurityUtil.decrypt(sealed));
        try {
            // This is Base64 text that encrypt never produced; decrypt must throw
            // IllegalArgumentException. Reaching the next line means it was accepted, and the test
            // fails.
            SecurityUtil.decrypt("bm90IGVuY3J5cHRlZCB0ZXh0IGF0IGFsbA==");
            throw new AssertionError("decrypted text that was never encrypted");
        } catch (IllegalArgumentException expected) {
            // the stand-in answers such a body with an error
        }
    }

    @Test
    public void answeredTimesKeepTheirAfternoonHour() {
        // the stand-in writes times as 24-hour "yyyy-MM-dd HH:mm:ss"
        java.util.Date time = app.util.AppUtils.fromJson2("\"2024-05-01 15:30:00\"", java.util.Date.class);
        // The time is parsed with AppUtils.fromJson2 and written back with RetrofitManager's Gson.
        // Getting the same string proves both sides use a 24-hour pattern, so hour 15 does not
        // become 03.
        assertEquals("\"2024-05-01 15:30:00\"", RetrofitManager.getGson().toJson(time));
    }
}
