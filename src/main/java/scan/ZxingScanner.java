/*
 * Singleton that starts the zxing CaptureActivity for a scan, passes the returned result to a
 * ScanListener, and builds QR bitmaps through QrCodeEncoder. The activity, listener, request code
 * and scan type all live on the one shared instance. setActivity must therefore come before any
 * scan. The host activity must also pass its onActivityResult here for the listener to be called.
 */
package scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.jwkj.libzxing.activity.CaptureActivity;

import qrcode.QrCodeEncoder;

public class ZxingScanner extends ScanHandler {

    /**
     * Created lazily in getInstance; creation is synchronized so concurrent first calls share one
     * instance.
     */
    private static ZxingScanner instance;
    private static final int REQUEST_CODE = 410;
    private Activity activity;
    private ScanListener listener;
    /**
     * Set by each startScan; onActivityResult only answers results that carry this code.
     */
    private int requestCode = REQUEST_CODE;
    private int scanType = 0;

    public static ZxingScanner getInstance() {
        synchronized (ZxingScanner.class) {
            if (instance == null) {
                instance = new ZxingScanner();
            }
        }
        return instance;
    }

    private ZxingScanner() {
    }

    @Override
    public Bitmap createQrCode(final String urlString, final int w, final int h) {
        // A null logo gives a plain code.
        return QrCodeEncoder.createQrCode(urlString, w, h, null);
    }

    @Override
    public Bitmap createQrCodeWithLogo(final String urlString, final int w, final int h, final Bitmap logo) {
        return QrCodeEncoder.createQrCode(urlString, w, h, logo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null == listener) {
            return;
        }

        // A successful scan with a missing or empty "result" extra is reported as an error;
        // cancellation calls onCancel, and other result codes are ignored.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            if (TextUtils.isEmpty(result)) {
                listener.onError(new Throwable("result is null"));
            } else {
                listener.onSuccess(result);
            }
        } else if (requestCode == this.requestCode && resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        }
    }

    @Override
    public void startScan(int requestCode) {
        this.requestCode = requestCode;
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("type", scanType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets no listener, so results reach whichever listener was set before, if any.
     */
    public ZxingScanner startScanForResult(int requestCode) {
        startScan(requestCode);
        return this;
    }

    public ZxingScanner scanWithListener(ScanListener scanListener) {
        listener = scanListener;
        // Uses the default code 410.
        startScan(REQUEST_CODE);
        return this;
    }

    public ZxingScanner setScanType(int scanType) {
        this.scanType = scanType;
        return this;
    }


    public ZxingScanner setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
}
