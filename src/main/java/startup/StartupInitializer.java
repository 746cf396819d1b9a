package startup;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system page where the user turns on this app's notifications (the web bridge's
 * "open notification permission" action; written from its caller, the original is missing).
 */
public class StartupInitializer {

    private StartupInitializer() {
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
