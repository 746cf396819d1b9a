package track;

import android.text.TextUtils;

import app.util.LogUtils;

/**
 * Records the page events the H5 pages pass to the app (their JSON, as received).
 */
public class TrackUtils {

    public static void record(String jsonData) {
        if (TextUtils.isEmpty(jsonData)) {
            return;
        }
        LogUtils.logInfo("---track--- " + jsonData);
    }
}
