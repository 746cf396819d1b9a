package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.calvator.car.CNApplication;

import java.util.UUID;

/**
 * Device facts sent with requests: the device id, model and OS version.
 */
public class DeviceUtils {

    /**
     * The system's Android id, or "0" when it can't be read.
     */
    public static String getUniqueId() {
        String id = androidId(CNApplication.getInstance());
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    /**
     * An id built from the build fields, stable for one device model and build.
     */
    public static String getAndroidUniqueId() {
        String seed = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
                + Build.DEVICE.length() % 10 + Build.MANUFACTURER.length() % 10
                + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(seed.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    /**
     * The Android id, or the build-based id when the system gives none.
     */
    public static String getDeviceIdentifier(Context context) {
        String id = androidId(context);
        return TextUtils.isEmpty(id) ? getAndroidUniqueId() : id;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    private static String androidId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
