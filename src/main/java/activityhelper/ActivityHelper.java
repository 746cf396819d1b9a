package activityhelper;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the web page screen that is showing (WebViewActivity calls init when it opens), so
 * code outside it can reach it while it lives (written from its caller, the original is missing).
 */
public class ActivityHelper {
    private static WeakReference<Activity> current = new WeakReference<>(null);

    private ActivityHelper() {
    }

    public static void init(Activity activity) {
        current = new WeakReference<>(activity);
    }

    /** The screen passed to init, or null once it is gone or finishing. */
    public static Activity getActivity() {
        Activity a = current.get();
        return a == null || a.isFinishing() ? null : a;
    }
}
