package server;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import app.util.PrefsUtil;

/**
 * Starts the backend stand-in (one per class loader, on a free port), gives each test fresh data
 * from the data file, and points the app at it: sets the base URL setting {@code car.api.url} and,
 * when the app's HTTP classes are already loaded, makes them re-read it.
 */
public class StandInRule extends ExternalResource {

    private StandIn server;

    @Override
    protected void before() throws Throwable {
        server = StandIn.startShared();
        server.reset();
        pointApp();
    }

    /** Re-reads the base URL in UrlConfig and rebuilds RetrofitManager's services. */
    static void pointApp() throws Exception {
        try {
            Class.forName("app.util.UrlConfig").getMethod("reload").invoke(null);
            Class.forName("app.network.RetrofitManager").getMethod("rebuildServices").invoke(null);
        } catch (ClassNotFoundException notInBuild) {
            // the HTTP layer is not in the build yet: the setting alone is read when it loads
        }
    }

    public StandIn server() {
        return server;
    }

    public Db db() {
        return server.db();
    }

    public String url() {
        return server.url();
    }

    /** Signs the phone in at the stand-in by SMS code and keeps what the app's login keeps. */
    public JsonObject signIn(String phone) {
        JsonObject user = db().signIn(phone, db().sendSmsCode(phone));
        PrefsUtil.put("phoneNo", phone);
        PrefsUtil.put("userCode", user.get("userCode").getAsString());
        PrefsUtil.put("sessionToken", user.get("sessionToken").getAsString());
        PrefsUtil.put("loginState", "1");
        PrefsUtil.apply();
        return user;
    }

    /** Runs the main looper for two seconds, letting the stand-in's answers arrive. */
    public static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, five seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fails unless the view is drawn inside its window with a size: shown, laid out and not clipped away. */
    public static void assertOnScreen(View view) {
        Rect shown = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            throw new AssertionError(view + " is not on screen");
        }
    }
}
