package com.pingan.iloan.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encrypts the personal fields the SDK sends (phone, name, ID number, codes) with the lender's
 * public key, base64 on one line.
 */
public class SecurityUtils {

    /** "" for a null value; the encrypted text otherwise, or "" when encrypting fails. */
    public static String RSAEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return RSAEncodeSection(value);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Encrypts a text of any length, 117 bytes a block. */
    public static String RSAEncodeSection(String value) throws Exception {
        byte[] enc = RSAUtils.encryptByPublicKey(value.getBytes(Charset.forName("UTF-8")), RSAUtils.PUBLIC_KEY);
        return Base64.encodeToString(enc, Base64.NO_WRAP);
    }
}
