/*
 * Each static method reads one fact from Build, Locale, the display metrics, the file system, the
 * telephony or Wi-Fi service or the network interfaces, and returns it as text. The telephony,
 * Wi-Fi and interface readers catch every exception, so a missing permission, service or SIM gives
 * "" instead of a crash. getMerReserved bundles two identifiers from TCAgent and ILoanInitializer
 * into one JSON text.
 */
package com.quanora.iloanlib.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.quanora.iloanlib.ILoanInitializer;
import com.tendcloud.tenddata.TCAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * What the iLoan SDK tells the lender about the device. Every value is text; "" where the device
 * doesn't give it (no permission, no SIM, no Wi-Fi).
 */
public class DeviceInfoUtils {

    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceLan() {
        return Locale.getDefault().getLanguage();
    }

    /** "Y" on an emulator, "N" otherwise. */
    public static String isEmulator() {
        // Any one of four build markers is enough: a fingerprint starting with "generic", a model
        // containing "sdk", or hardware containing "goldfish" or "ranchu".
        return (Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("sdk")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")) ? "Y" : "N";
    }

    /** "Y" when an su binary is present. */
    public static String isRootSystem() {
        // Only checks whether a file named su exists in these four directories, returning "Y" at
        // the first hit; the file's permissions are not looked at.
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return "Y";
            }
        }
        return "N";
    }

    /** Width x height of the screen in pixels. */
    public static String getDeviceSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: a display 1080 pixels wide and 1920 high gives "1080x1920".
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** The TongDun device fingerprint. */
    public static String getTDbackInfo(Context context) {
        return ILoanInitializer.getInstance().getTDDeviceInfo(context);
    }

    /** The device ids the lender's merchant field carries, as JSON. */
    public static String getMerReserved(Context context) {
        JSONObject json = new JSONObject();
        try {
            // The JSON carries two keys, tdDeviceId and sdkReturnStr; on a JSONException the text
            // holds only what was put before it.
            json.put("tdDeviceId", TCAgent.getDeviceId(context));
            json.put("sdkReturnStr", getTDbackInfo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * A null service or a refused permission makes the callers below throw, and their catch turns
     * that into "".
     */
    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getMobileIMEI(Context context) {
        try {
            String imei = phone(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMobileIMSI(Context context) {
        try {
            String imsi = phone(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceMobileNum(Context context) {
        try {
            String number = phone(context).getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiMac(Context context) {
        try {
            // Asked for through the application context, not the caller's context.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address (Wi-Fi is not switched on for it). */
    public static String getWifiMacTryOpenWifi(Context context) {
        // Only delegates to getWifiMac, so both return the same value.
        return getWifiMac(context);
    }

    /** The MAC address of the interface that holds the device's non-loopback IP address. */
    public static String getLocalMacAddressFromIp(Context context) {
        try {
            // The first non-loopback address whose interface reports a hardware address decides
            // the result; each byte becomes two lowercase hex digits joined by colons, e.g. bytes
            // 0x0A and 0xFF give "0a:ff".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    byte[] mac = ni.getHardwareAddress();
                    if (!address.isLoopbackAddress() && mac != null) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface qualifies or the lookup throws, which includes a null
        // interface list reaching Collections.list.
        return "";
    }
}
