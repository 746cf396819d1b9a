/*
 * Builds plain-text ACTION_SEND intents for the system chooser. Both public factories go through
 * text(), which puts the title, description and link on separate lines. The image variant adds the
 * image URLs as further text lines instead of attaching files.
 */
package sharefactory;

import android.content.Intent;
import android.text.TextUtils;

import java.util.List;

/**
 * Builds the plain system share (other apps) that social.ShareHelper.shareMessage starts (written
 * from its callers, the original is missing): a text Intent with the title, description and link.
 */
public class ShareMessageFactory {

    private ShareMessageFactory() {
    }

    /**
     * Empty parts are skipped, and trim drops a trailing newline. For example, title "T",
     * description "D" and no url give "T\nD". The subject falls back to appName when the title is
     * empty.
     */
    private static Intent text(String title, String url, String desc, String appName) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(title)) sb.append(title).append('\n');
        if (!TextUtils.isEmpty(desc)) sb.append(desc).append('\n');
        if (!TextUtils.isEmpty(url)) sb.append(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(title) ? appName : title);
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString().trim());
        return intent;
    }

    public static Intent createLinkMessage(String title, String url, String thumbUrl, String desc, String appName) {
        return text(title, url, desc, appName);
    }

    public static Intent createImageMessage(String title, String url, List<String> images, String desc, String appName) {
        Intent intent = text(title, url, desc, appName);
        if (images != null && !images.isEmpty()) {
            // Each URL gets its own line. For example, text "T\nu" with images [a, b] becomes
            // "T\nu\na\nb". A null or empty list leaves the text as built.
            intent.putExtra(Intent.EXTRA_TEXT, intent.getStringExtra(Intent.EXTRA_TEXT) + "\n" + TextUtils.join("\n", images));
        }
        return intent;
    }
}
