package com.pingan.iloan.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA (PKCS#1 padding) with the lender's public key (1024 bit, X.509, base64), in sections: 117
 * plain bytes a block when encrypting, 128 when reading back what the lender encrypted with its
 * private key.
 */
public class RSAUtils {
    /** The lender's public key (the lender stand-in's: its private half is in stubs/server/routes/ILoanRoutes.java). */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDlISJ1oBkkVcbNtrQbusKjzM0Ld32o0DMkZBalQNsVyKtIAH4b4xn+w6JrXtFSzFCpttxaeAaLZRlPL+GvrBhwXLH9127dZ78Z8X8Q3tmBNvLnagkAap6wRHbdSjzFcZREMnLg9o7KD9EJKDIAhyEZjGCUgfeL4pAuR+wUyYZZIQIDAQAB";
    private static final int BLOCK = 128;
    private static final int PLAIN_BLOCK = 117;

    private static Key publicKey(String base64Key) throws Exception {
        byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    public static byte[] encryptByPublicKey(byte[] data, String base64Key) throws Exception {
        return run(Cipher.getInstance("RSA/ECB/PKCS1Padding"), Cipher.ENCRYPT_MODE, publicKey(base64Key), data, PLAIN_BLOCK);
    }

    public static byte[] decryptByPublicKey(byte[] data, String base64Key) throws Exception {
        return run(Cipher.getInstance("RSA/ECB/PKCS1Padding"), Cipher.DECRYPT_MODE, publicKey(base64Key), data, BLOCK);
    }

    private static byte[] run(Cipher cipher, int mode, Key key, byte[] data, int block) throws Exception {
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < data.length; off += block) {
            out.write(cipher.doFinal(data, off, Math.min(block, data.length - off)));
        }
        return out.toByteArray();
    }

    /** Reads a base64 text the lender encrypted section by section with its private key. */
    public static String RSADecodeSection(String data) throws Exception {
        byte[] plain = decryptByPublicKey(Base64.decode(data, Base64.DEFAULT), PUBLIC_KEY);
        return new String(plain, Charset.forName("UTF-8"));
    }
}
