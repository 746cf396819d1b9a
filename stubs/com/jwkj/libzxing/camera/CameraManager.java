// Replacement of library libzxing (com.jwkj.libzxing, not served): the scanner's camera, opened if the device has one.
package com.jwkj.libzxing.camera;

import android.hardware.Camera;

public class CameraManager {
    private Camera camera;

    @SuppressWarnings("deprecation")
    public boolean open() {
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        return camera != null;
    }

    @SuppressWarnings("deprecation")
    public Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public void close() {
        if (camera != null) camera.release();
        camera = null;
    }
}
