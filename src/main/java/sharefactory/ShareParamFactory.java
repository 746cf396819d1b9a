/*
 * Builds SendMessageToWX.Req objects for the WeChat Open SDK: a mini-program page, an image or a
 * web page. Each factory fills a WXMediaMessage, attaches a thumbnail from thumb() and wraps it
 * with request(), which sets the transaction tag and the scene. The requests are only built here;
 * the caller sends them.
 */
package sharefactory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvator.car.CNApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;

/**
 * Builds the WeChat share requests the web bridge sends through social.ShareHelper (written from
 * its callers, the original is missing). {@code timeline} true shares to Moments, false to a chat.
 */
public class ShareParamFactory {
    /**
     * Thumbnails are scaled to 150 by 150 pixels whatever the source's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private ShareParamFactory() {
    }

    private static byte[] thumb(Bitmap bitmap) {
        // A null bitmap gives null thumbData, so the message goes without a thumbnail. Otherwise
        // the scaled copy is compressed as JPEG at quality 85.
        if (bitmap == null) return null;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    private static SendMessageToWX.Req request(String type, WXMediaMessage msg, boolean timeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the type tag followed by the current millisecond count, such as "img"
        // plus that number.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return req;
    }

    /** A mini-program page (chat only; Moments gets the page as a web link). */
    public static SendMessageToWX.Req createPathShare(boolean timeline, String title, String path, Bitmap cover, String desc) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        // The same path serves as the mini-program page and as the webpageUrl fallback.
        mini.webpageUrl = path;
        mini.path = path;
        // Always targets the release build of the mini program.
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumb(cover);
        return request("miniProgram", msg, timeline);
    }

    public static SendMessageToWX.Req createImageShare(boolean timeline, Bitmap image) {
        // The full bitmap is the shared image, and the thumbnail is a scaled copy of the same
        // bitmap.
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(image));
        msg.thumbData = thumb(image);
        return request("img", msg, timeline);
    }

    public static SendMessageToWX.Req createWebShare(boolean timeline, Bitmap thumb, String url, String extra, String title, String desc) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumb(thumb);
        return request("webpage", msg, timeline);
    }

    public static SendMessageToWX.Req createWebShareWithRes(boolean timeline, String url, int thumbRes, String title, String desc) {
        // Decodes the drawable through the application's resources, so no activity is needed, then
        // builds an ordinary web share from it.
        Bitmap thumb = BitmapFactory.decodeResource(CNApplication.getInstance().getResources(), thumbRes);
        return createWebShare(timeline, thumb, url, null, title, desc);
    }
}
