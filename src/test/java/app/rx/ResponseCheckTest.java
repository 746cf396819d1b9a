/*
 * Feeds hand-built BaseResT answers through ResultCheckTransformer and ObjectDataTransformer and
 * reads the outcome synchronously. The answer helper sets the code, a description derived from it
 * and optional JSON data; each test then checks whether a value or an error comes out.
 * ObjectDataTransformer needs setDataType before compose so it knows which class to build from the
 * data.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.calvator.car.base.javabean.BaseResT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * The answer checks every request goes through: "0000" passes the data on, any other code fails
 * with that code, data of the wrong shape fails.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCheckTest {

    /** The shape a caller asks ObjectDataTransformer for. */
    public static class Tabs {
        List<Tab> bottomList;
    }

    public static class Tab {
        String channel;
        String bottomName;
    }

    /**
     * A null data string leaves data null; otherwise the text must be a JSON object, or
     * parseString or getAsJsonObject throws before any transformer runs.
     */
    private static BaseResT<JsonObject> answer(String code, String data) {
        BaseResT<JsonObject> res = new BaseResT<>();
        res.setResultCode(code);
        res.setResultDesc("desc " + code);
        res.setData(data == null ? null : JsonParser.parseString(data).getAsJsonObject());
        return res;
    }

    @Test
    public void successPassesTheTypedDataOn() {
        // The transformer emits Object, so the typed result is cast back.
        Tabs tabs = (Tabs) Observable.just(answer("0000", "{\"bottomList\":[{\"channel\":\"10\",\"bottomName\":\"a\"}]}"))
                .compose(new ObjectDataTransformer<Tabs>().setDataType(Tabs.class))
                .blockingFirst();
        assertEquals("10", tabs.bottomList.get(0).channel);

        // With a success code, null data still passes the check as one value and no error.
        TestObserver<BaseResT<JsonObject>> ok = Observable.just(answer("0000", null))
                .compose(new ResultCheckTransformer<>().build())
                .test();
        ok.awaitTerminalEvent(5, TimeUnit.SECONDS);
        ok.assertValueCount(1).assertNoErrors();
    }

    @Test
    public void errorCodeFailsWithThatCode() {
        TestObserver<BaseResT<JsonObject>> check = Observable.just(answer("1002", null))
                .compose(new ResultCheckTransformer<>().build())
                .test();
        check.awaitTerminalEvent(5, TimeUnit.SECONDS);
        // The error's message is the result code itself, here "1002".
        check.assertNoValues().assertError(e -> "1002".equals(e.getMessage()));

        TestObserver<Object> data = Observable.just(answer("2001", "{}"))
                .compose(new ObjectDataTransformer<Tabs>().setDataType(Tabs.class))
                .test();
        data.awaitTerminalEvent(5, TimeUnit.SECONDS);
        data.assertNoValues().assertError(e -> "2001".equals(e.getMessage()));

        // A null result code counts as not complete.
        BaseResT<JsonObject> missingCode = answer(null, null);
        assertTrue(!missingCode.isComplete());
    }

    @Test
    public void dataOfTheWrongShapeFails() {
        // A string where Tabs expects a list fails the Gson parse, and that JsonSyntaxException
        // reaches the subscriber as the error.
        TestObserver<Object> bad = Observable.just(answer("0000", "{\"bottomList\":\"not a list\"}"))
                .compose(new ObjectDataTransformer<Tabs>().setDataType(Tabs.class))
                .test();
        bad.awaitTerminalEvent(5, TimeUnit.SECONDS);
        bad.assertNoValues().assertError(JsonSyntaxException.class);
    }
}
