package com.pingan.iloan.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calvator.car.activity.ILoanAuthActivity;
import com.pingan.iloan.web.IloanWebView;
import com.pingan.core.happy.webview.BaseWebChromeClient;
import com.quanora.iloanlib.BaseOnSkipListener;
import com.quanora.iloanlib.SDKExternalAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the iLoan screens' tests share: the SDK started and the user signed up as the host app does
 * it (SDKExternalAPI from the old generation's ILoanAuthActivity), and the page side of the
 * `call://` bridge.
 */
public final class ILoanTests {
    static final String NAME = "王小明";
    static final String ID_NUMBER = "310101199001011234";

    private ILoanTests() {
    }

    /** Starts the SDK from the host screen and signs the phone up; the Intent the SDK then started. */
    static Intent signUp(String phone) {
        final ILoanAuthActivity host = Robolectric.buildActivity(ILoanAuthActivity.class, new Intent()).setup().get();
        SDKExternalAPI.getInstance().initialize(host, new BaseOnSkipListener() {
            @Override
            public void startILoanActivityFromExternal(int code, Activity activity) {
                if (code == 1) {
                    SDKExternalAPI.getInstance().silentRegisterAndLogin(host, phone, NAME, ID_NUMBER, "WX99BILL",
                            "121.4737", "31.2304", "上海市", "上海市黄浦区", json -> { });
                }
            }
        });
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (answers come back on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The web view a web screen put into its layout. */
    static IloanWebView webView(Activity screen, String containerId) {
        int id = screen.getResources().getIdentifier(containerId, "id", screen.getPackageName());
        return (IloanWebView) ((ViewGroup) screen.findViewById(id)).getChildAt(0);
    }

    /** What the page does for a `call://` call: JS prompt() with the call, handed to the chrome client. */
    static void call(IloanWebView webView, String call) {
        ((BaseWebChromeClient) shadowOf(webView).getWebChromeClient()).callNative(webView, "call://" + call);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
