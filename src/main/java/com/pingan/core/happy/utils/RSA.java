package com.pingan.core.happy.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * RSA public key from its modulus and exponent (decimal), and decryption of Base64 text encrypted
 * with the private key (PKCS#1, one block per key length).
 */
public class RSA {
	public static RSAPublicKey getPublicKey(String modulus, String exponent) throws Exception {
		RSAPublicKeySpec spec = new RSAPublicKeySpec(new BigInteger(modulus), new BigInteger(exponent));
		return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
	}

	public static String decryptByPublicKey(String data, RSAPublicKey publicKey) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		int block = (publicKey.getModulus().bitLength() + 7) / 8;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < bytes.length; i += block) {
			out.write(cipher.doFinal(bytes, i, Math.min(block, bytes.length - i)));
		}
		return new String(out.toByteArray(), "UTF-8");
	}
}
