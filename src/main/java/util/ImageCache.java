package util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names of the images kept on disk (the start-up ad): one file name per image URL.
 */
public class ImageCache {

    public static String getFileName(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            String name = String.format("%032x", new BigInteger(1, digest));
            int dot = url.lastIndexOf('.');
            String ext = dot > url.lastIndexOf('/') ? url.substring(dot) : "";
            return ext.length() <= 5 ? name + ext : name;
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
