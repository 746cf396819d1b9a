// Replacement of library com.quanora.plugin (not served): installs plugin packages (APK files) by copying them
// into the app's plugin folder and reports their MD5; loading classes from them is not possible here.
package com.quanora.plugin.plugin;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class APPluginUtils {
    static File pluginDir(Context context) {
        File dir = new File(context.getFilesDir(), "plugins");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** Installs every bundled plugin the app ships in its assets' plugins folder. */
    public static void installPlugin(Context context) {
        try {
            String[] names = context.getAssets().list("plugins");
            if (names == null) return;
            for (String name : names) {
                try (InputStream in = context.getAssets().open("plugins/" + name)) {
                    Files.copy(in, new File(pluginDir(context), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException ignored) {
            // no bundled plugins
        }
    }

    /** Installs the APKs found in a folder; 0 on success, -1 when nothing could be installed. */
    public static int installFromLocal(Context context, String path) {
        File src = new File(path);
        File[] apks = src.isDirectory() ? src.listFiles((d, n) -> n.endsWith(".apk")) : new File[]{src};
        if (apks == null || apks.length == 0 || !apks[0].exists()) return -1;
        try {
            for (File apk : apks) {
                Files.copy(apk.toPath(), new File(pluginDir(context), apk.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The MD5 (hex) of an installed plugin's APK, or "" when it is not installed. */
    public static String getPluginMD5(Context context, String pluginName) {
        File apk = new File(pluginDir(context), pluginName + ".apk");
        if (!apk.exists()) return "";
        try (InputStream in = new FileInputStream(apk)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) md.update(buf, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
