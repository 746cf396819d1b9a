package app.util;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request protocol shared by the app (ApiRequest) and the backend stand-in (stubs/server):
 * <ul>
 * <li>sign: HMAC-SHA256 (hex, lower case) over the sorted {@code key=value} pairs joined with '&amp;'.
 * Keys {@code signature} and {@code accessToken}, null values, nested objects and lists are left out;
 * numbers are written in plain form without trailing zeros, so 5, 5.0 and "5" sign alike.</li>
 * <li>encrypt: AES/CBC/PKCS5Padding with a random 16-byte IV put before the cipher text, Base64.</li>
 * </ul>
 * The key comes from the setting {@value #SECRET_PROPERTY}; both sides read the same setting.
 * Uses only java.* so the stand-in can run outside Android.
 */
public final class SecurityUtil {

    public static final String SECRET_PROPERTY = "car.api.secret";
    private static final String DEFAULT_SECRET = "car-api-stand-in";
    public static final String SIGNATURE_KEY = "signature";
    private static final String ACCESS_TOKEN_KEY = "accessToken";

    private static final SecureRandom RANDOM = new SecureRandom();

    private SecurityUtil() {
    }

    private static byte[] secret() {
        return System.getProperty(SECRET_PROPERTY, DEFAULT_SECRET).getBytes(StandardCharsets.UTF_8);
    }

    private static SecretKeySpec aesKey() throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret());
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /**
     * The text that is signed: sorted {@code key=value} pairs joined with '&amp;'.
     */
    public static String signText(Map<String, ?> params) {
        StringBuilder text = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null || SIGNATURE_KEY.equals(key) || ACCESS_TOKEN_KEY.equals(key)
                    || value instanceof Map || value instanceof Collection || value.getClass().isArray()) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(key).append('=').append(plain(value));
        }
        return text.toString();
    }

    private static String plain(Object value) {
        if (value instanceof Number) {
            try {
                BigDecimal number = new BigDecimal(value.toString()).stripTrailingZeros();
                return number.signum() == 0 ? "0" : number.toPlainString();
            } catch (NumberFormatException e) {
                return value.toString();
            }
        }
        return value.toString();
    }

    /**
     * Signs the request fields.
     */
    public static String sign(Map<String, ?> params) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret(), "HmacSHA256"));
            byte[] out = mac.doFinal(signText(params).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when the map's {@code signature} matches its other fields.
     */
    public static boolean verify(Map<String, ?> params) {
        Object signature = params == null ? null : params.get(SIGNATURE_KEY);
        if (signature == null) {
            return false;
        }
        return MessageDigest.isEqual(sign(params).getBytes(StandardCharsets.UTF_8),
                signature.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Encrypts text: Base64(IV + AES-CBC cipher text).
     */
    public static String encrypt(String plainText) {
        try {
            byte[] iv = new byte[16];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decrypts what {@link #encrypt} made; throws IllegalArgumentException on anything else.
     */
    public static String decrypt(String cipherText) {
        try {
            byte[] in = Base64.getDecoder().decode(cipherText.trim());
            if (in.length <= 16) {
                throw new IllegalArgumentException("cipher text too short");
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, aesKey(), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("cannot decrypt", e);
        }
    }
}
