// Stand-in for the camera device (the camera library the YHB SDK bundles): no camera here. It
// is told of a picture taken or a recording made.
package com.elvotix.yhb.cameralib.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
