// Stand-in for the camera device (the camera library the YHB SDK bundles): no camera here. It
// is told when the camera fails.
package com.elvotix.yhb.cameralib.listener;

public interface ErrorListener {
    void onError();
}
