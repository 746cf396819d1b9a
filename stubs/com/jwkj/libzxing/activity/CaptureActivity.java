// Replacement of library libzxing (com.jwkj.libzxing, not served): the scan screen. It answers the decoded text as
// the "result" extra when a frame decodes; without a camera on the device it answers RESULT_CANCELED at once.
package com.jwkj.libzxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.jwkj.libzxing.R;
import com.jwkj.libzxing.camera.CameraManager;

/**
 * Nothing here opens a camera preview or sends decode messages to this handler, unlike libzxing's
 * scan screen, which previews the camera and decodes frames on its own thread.
 */
public class CaptureActivity extends Activity {
    private final CameraManager cameraManager = new CameraManager();
    private Rect cropRect;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded && msg.obj instanceof Result) {
                setResult(RESULT_OK, new Intent().putExtra("result", ((Result) msg.obj).getText()));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!cameraManager.open()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        android.hardware.Camera.Size size = cameraManager.getPreviewSize();
        if (size != null) {
            int side = Math.min(size.width, size.height) * 2 / 3;
            cropRect = new Rect((size.width - side) / 2, (size.height - side) / 2, (size.width + side) / 2, (size.height + side) / 2);
        }
    }

    @Override
    protected void onDestroy() {
        cameraManager.close();
        super.onDestroy();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }

    public Rect getCropRect() {
        return cropRect;
    }
}
