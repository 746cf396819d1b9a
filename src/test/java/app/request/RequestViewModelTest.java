/*
 * Runs BaseRequestViewModel requests in Robolectric against the backend that StandInRule provides,
 * then waits on the view model's values before asserting. Both tests post the same page path with
 * a BottomReq and the Tabs class to parse into; only the channel code differs, and it alone
 * decides between the success and failure paths. The shared await helper idles the main looper
 * while the answer is in flight.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvator.car.base.javabean.BaseResT;
import com.calvator.car.base.javabean.HttpReqHeader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInRule;

/**
 * A request view model against the backend stand-in: the signed-in header goes out as JSON, a
 * "0000" answer's data reaches getResult(), another code reaches getResultData() and clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestViewModelTest {

    /**
     * JUnit makes a new test object for each test, so every test runs with its own rule.
     */
    @Rule
    public StandInRule backend = new StandInRule();

    /**
     * Request body: the HttpReqHeader fields plus the channel code that picks the page.
     */
    public static class BottomReq extends HttpReqHeader {
        String channelCode;

        BottomReq(String channelCode) {
            this.channelCode = channelCode;
        }
    }

    /**
     * Target type for the answer's data; its field names are the JSON keys that are read.
     */
    public static class Tabs {
        List<Tab> bottomList;
    }

    public static class Tab {
        String channel;
    }

    /**
     * At most 500 rounds of idling the main looper and sleeping 10 ms, about five seconds; on
     * timeout it returns quietly and the assertions that follow fail instead.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void answerDataReachesTheResult() throws Exception {
        BaseRequestViewModel<Tabs> vm = new BaseRequestViewModel<>();
        vm.requestPostWithClass("/v6_3/page/getBottomInfo", new BottomReq("APP001"), Tabs.class);
        await(() -> vm.getResult().getValue() != null);

        Tabs tabs = vm.getResult().getValue();
        assertNotNull(tabs);
        assertEquals("10", tabs.bottomList.get(0).channel);
        assertEquals(5, tabs.bottomList.size());
    }

    @Test
    public void errorCodeReachesResultDataAndClearsTheResult() throws Exception {
        BaseRequestViewModel<Tabs> vm = new BaseRequestViewModel<>();
        vm.requestPostWithClass("/v6_3/page/getBottomInfo", new BottomReq("NO_SUCH_PAGE"), Tabs.class);
        // On failure the result stays null, so the wait is on the message value instead.
        await(() -> vm.getMessageData().getValue() != null);

        BaseResT<Tabs> failure = vm.getResultData().getValue();
        assertNotNull(failure);
        assertNotEquals("0000", failure.getResultCode());
        // The message carries the failing result code itself.
        assertEquals(failure.getResultCode(), vm.getMessageData().getValue());
        assertNull(vm.getResult().getValue());
    }
}
