/*
 * A singleton that reports connectivity by asking the system ConnectivityManager whether there is
 * an active, connected network.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a working network connection.
 */
public class NetworkHelper {

    private static final NetworkHelper INSTANCE = new NetworkHelper();

    public static NetworkHelper getInstance() {
        return INSTANCE;
    }

    public boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        // The application context is used, so the lookup does not hold on to the caller's context.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, the info is null and the result is false.
        return info != null && info.isConnected();
    }
}
