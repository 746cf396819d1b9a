/*
 * Builds decode hints from a mode, then in run prepares a looper, creates the BarcodeHandler on it
 * and releases a latch. getHandler blocks on that latch, so callers wait until the thread has
 * started and the handler exists.
 */
package barcode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.jwkj.libzxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * It starts the sub-thread and completes the analysis of the image sensor data.
 */
public class DecodeThread extends Thread {

    public static final String BARCODE_BITMAP_KEY = "barcode_bitmap";

    public static final int MODE_ONE_D = 256;
    public static final int MODE_QR = 512;
    public static final int MODE_ALL = 768;
 
    private Handler handler; 
    private final CaptureActivity activity; 
    private final CountDownLatch handlerLatch;
    private final Map<DecodeHintType, Object> hints;

    public DecodeThread(CaptureActivity activity, int mode) {
        this.activity = activity;
        this.handlerLatch = new CountDownLatch(1);
        this.hints = new EnumMap<>(DecodeHintType.class);

        Collection<BarcodeFormat> decodeFormats = new ArrayList<>();
        // Aztec and PDF417 are always allowed. An unrecognised mode adds nothing more, and
        // MODE_ALL is matched as its own value rather than by combining the other two.
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
        decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
        switch (mode) {
            case MODE_ONE_D:
                decodeFormats.addAll(DecodeFormatManager.getOneDFormats());
                break;

            case MODE_QR:
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;

            case MODE_ALL:
                decodeFormats.addAll(DecodeFormatManager.getOneDFormats());
                decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
                break;
            default:
                break;
        }
        this.hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
    }

    public Handler getHandler() {
        try {
            // If the waiting thread is interrupted, the wait ends early and the returned handler
            // may still be null.
            this.handlerLatch.await();
        } catch (InterruptedException ie) {
        }
        return this.handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Created inside run, so the handler is bound to this thread's looper rather than the
        // caller's.
        this.handler = new BarcodeHandler(this.activity, this.hints);
        this.handlerLatch.countDown();
        Looper.loop();
    }
}
