/*
 * Opens a url through the system view intent. It does nothing for a null activity, an empty url,
 * or a url no installed app can handle.
 */
package app.link;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a link url (channel 18 of {@link app.payment.ChannelNavigator}) with whatever app handles it.
 */
public class LinkHandler {

    private static final LinkHandler INSTANCE = new LinkHandler();

    public static LinkHandler getInstance() {
        return INSTANCE;
    }

    public void open(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when no app matches.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
