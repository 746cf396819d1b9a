package badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Shows the unread-message count on the launcher icon, through the launchers' badge broadcast.
 */
public class BadgeHelper {

    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setBadgeCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", component != null ? component.getClassName() : null);
        context.sendBroadcast(intent);
    }
}
