// Stand-in for service TongDun device fingerprint: no fingerprint service here, so the device info is empty.
package cn.fraudmetrix.android.sdk;

import android.content.Context;

public class DeviceManager {
    public static void init(Context context) {
    }

    public static String getDeviceInfo() {
        return "";
    }

    public static String getDeviceInfo(Context context) {
        return getDeviceInfo();
    }

    public static void finishDeviceInfo() {
    }
}
