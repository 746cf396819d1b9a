// Stand-in for the camera device (the camera library the YHB SDK bundles): no camera here. It
// names the front and back cameras.
package com.elvotix.yhb.cameralib;

public enum CameraPosition {
    FRONT, BACK
}
