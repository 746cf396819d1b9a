/*
 * Runs on the decode thread's looper. Each decode message carries a camera preview frame, which is
 * rotated a quarter turn, cropped to the activity's crop rectangle and passed to a
 * MultiFormatReader configured with the given hints. The outcome goes back to the activity's
 * handler either as decode_succeeded, with the result and a JPEG thumbnail, or as decode_failed. A
 * quit message stops processing and ends the looper.
 */
package barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jwkj.libzxing.R;
import com.jwkj.libzxing.activity.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Barcode decoding program sub thread, which completes the recognition of the
 * preview data. It sends the information to the UI program after the recognition is completed.
 *
 */
public class BarcodeHandler extends Handler {
    private final CaptureActivity activity;

    private final MultiFormatReader multiFormatReader;

    private boolean reader = true;

    public BarcodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    /**
     * Renders the cropped source's thumbnail as ARGB pixels and stores it as a quality-50 JPEG
     * byte array under DecodeThread.BARCODE_BITMAP_KEY.
     */
    private static void putThumbnail(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        Bitmap bitmap = Bitmap.createBitmap(pixels, 0, width, width, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        bundle.putByteArray(DecodeThread.BARCODE_BITMAP_KEY, stream.toByteArray());
    }

    /**
     * The width and height arguments are not used; the dimensions come from the camera's preview
     * size.
     */
    private void decodeFrame(byte[] data, int width, int height) {
        Camera.Size size = this.activity.getCameraManager().getPreviewSize();

        // Rotate the preview frame by 90 degrees
        byte[] bytes = new byte[data.length];
        for (int u = 0; u < size.height; u++) {
            for (int v = 0; v < size.width; v++) {
                // Row u, column v of the frame moves to row v, column height-1-u, which is a
                // clockwise turn. For example, with width 4 and height 2, byte (0,0) lands at
                // index 1. Only the first width×height bytes (the luminance) are copied, and the
                // rest of the new buffer stays zero.
                bytes[v * size.height + size.height - u - 1] = data[u * size.width + v];
            }
        }
        // Swapping the size fields makes the source read the rotated frame's dimensions.
        int tmp = size.width;
        size.width = size.height;
        size.height = tmp;

        Result rawResult = null;
        PlanarYUVLuminanceSource source = createSource(bytes, size.width, size.height);
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // Continue
            } finally {
                // Reset after every attempt, whether it succeeded or failed, so reader state from
                // this frame does not carry into the next.
                multiFormatReader.reset();
            }
        }

        final Handler handler = this.activity.getHandler();
        if (rawResult != null) {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
                Bundle bundle = new Bundle();
                // source is non-null here, because a result exists only when decoding actually
                // ran.
                putThumbnail(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }

        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }

        }
    }

    /**
     * Create a PlanarYUVLuminanceSource for decoding, cropped to the activity's crop rect.
     *
     * @param data   sensor data
     * @param width  The width of the sensor data
     * @param height The height of the sensor data
     * @return the luminance source, or null if there is no crop rect
     */
    public PlanarYUVLuminanceSource createSource(byte[] data, int width, int height) {
        Rect rect = this.activity.getCropRect();
        if (rect == null) {
            return null;
        }

        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }

    @Override
    public void handleMessage(Message message) {
        // Once quit has been handled, any messages still queued are ignored.
        if (!this.reader) {
            return;
        }

        if (message.what == R.id.decode) {
            try {
                // Any throwable from decoding is caught so the looper keeps serving frames. In
                // that case no reply is sent for the frame.
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
            } catch (Throwable e) {
            }

        } else if (message.what == R.id.quit) {
            this.reader = false;
            Looper.myLooper().quit();
        }
    }

}
