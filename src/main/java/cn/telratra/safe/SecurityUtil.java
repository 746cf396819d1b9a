/*
 * Provides helpers for hybrid encryption on Android. encryptAES draws a random 16-byte AES key,
 * encrypts the data with it in ECB mode, wraps the key with an RSA public key read from a raw
 * resource, and prefixes the wrapped key with its 4-byte big-endian length. decryptAES splits that
 * layout and unwraps the key with an RSA private key from assets. The key loaders read DER bytes
 * and return null on the errors they catch, and crypt streams data through a Cipher block by
 * block.
 */
package cn.telratra.safe;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {
	/**
	 * 根据ID name得到R 目录下的资源ID
	 * 
	 * @param context
	 * @param resClass
	 *            类型 如string，layout，raw等
	 * @param resName
	 *            资源名
	 */
	public static int getIdByName(Context context, String resClass, String resName) {
		String packageName = context.getPackageName();
		int id = 0;
		Class<?>[] classes;
		try {
			classes = Class  
					.forName(packageName + ".R").getClasses();
			Class<?> desireClass = null;

			for (int i = 0; i < classes.length; ++i) {
				// Nested classes of <package>.R are named like pkg.R$raw, so the text after $ is
				// compared with resClass; resClass raw and resName pub read the int field
				// R$raw.pub.
				if (classes[i].getName().split("\\$")[1].equals(resClass)) {
					desireClass = classes[i];
					break;
				}
			}

			// id stays 0 when no nested class or field matches; the field is static, so the object
			// passed to getInt is ignored.
			if (desireClass != null)
				id = desireClass.getField(resName).getInt(desireClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return id;
	}

	/**
	 * 加载RSA公钥 
	 * 
	 * @param ctx
	 * @param fileName
	 * @return
	 */
	public static PublicKey getRSAPublicKeyAssets(Context ctx, String fileName) {
		AssetManager am = ctx.getAssets();
		Log.i("filename : " + fileName);
		try {
			// openFd supplies the size used for the buffer; it throws for compressed assets, which
			// ends in a null return.
			AssetFileDescriptor afd = am.openFd(fileName);
			long length = afd.getLength();
			afd.close();
			InputStream is = am.open(fileName);
			DataInputStream dis = new DataInputStream(is);
			byte[] keyBytes = new byte[(int) length];
			dis.readFully(keyBytes);
			// Expects an X.509 SubjectPublicKeyInfo DER encoding, not PEM text.
			X509EncodedKeySpec pkcs8 = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			dis.close();
			return keyFactory.generatePublic(pkcs8);
		} catch (IOException e) {
			Log.i("open file failture");
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			Log.i("algorthm error");
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			Log.i("secury key error");
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 从raw资源加载RSA公钥
	 * 
	 * @param fileName
	 * @return
	 */
	public static PublicKey getRSAPublicKeyRaw(Context ctx, String fileName) {
		int id = getIdByName(ctx, "raw", fileName);
		// A name with no matching resource gives id 0, and openRawResource then throws
		// Resources.NotFoundException, which is not caught here.
		InputStream is = ctx.getResources().openRawResource(id);
		byte[] keyBytes = new byte[500];
		Log.i("filename : " + fileName);
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int length;
			// Reads 500 bytes at a time until end of stream, so a key file of any size is
			// collected whole.
			while ((length = is.read(keyBytes, 0, 500)) != -1) {
				bos.write(keyBytes, 0, length);
			}
			byte[] tmp = bos.toByteArray();
			X509EncodedKeySpec pkcs8 = new X509EncodedKeySpec(tmp);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			is.close();
			return keyFactory.generatePublic(pkcs8);
		} catch (IOException e) {
			Log.i("open file failture");
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			Log.i("algorthm error");
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			Log.i("secury key error");
			e.printStackTrace();
		}
		return null;
	}
	
	//加载RSA私钥
	public static PrivateKey getRSAPrivateKey(Context ctx, String fileName) {
		AssetManager am = ctx.getAssets();
		try {
			AssetFileDescriptor afd = am.openFd(fileName);
			long length = afd.getLength();
			afd.close();
			InputStream is = am.open(fileName);
			DataInputStream dis = new DataInputStream(is);
			byte[] keyBytes = new byte[(int) length];
			dis.readFully(keyBytes);
			// Expects an unencrypted PKCS#8 DER private key.
			PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey  privateKey = keyFactory.generatePrivate(pkcs8);	
			dis.close();
			is.close();
			return privateKey;
		} catch (IOException e) {
			System.out.println("open file failture");
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("algorthm error");
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			System.out.println("secury key error");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * RSA
	 */
	public static byte[] encryptRSA(Context ctx, String fileName, byte[] bytes ){
		
		byte[] onBytes = null; 
		Key publicKey = getRSAPublicKeyRaw(ctx,fileName);
		if (publicKey == null) {
			Log.i("get rsa public key failture");
			return null;
		}
		try {
			// PKCS#1 v1.5 padding caps the input at the modulus size minus 11 bytes, which is 245
			// bytes for a 2048-bit key and ample for a 16-byte AES key; the output is one modulus
			// long, 256 bytes in that case.
			Cipher mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			mCipher.init(Cipher.ENCRYPT_MODE, publicKey);
			onBytes  =mCipher.doFinal(bytes);
		} catch (InvalidKeyException e) {
			Log.i("invalid key");
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			Log.i("general security exception");
			e.printStackTrace();
		}
		return onBytes;
	}
	
	public static byte[] decryptRSA(Context ctx, String fileName, byte[] bytes ){
		
		byte[] onBytes = null; 
		// The private key comes from assets, whereas encryptRSA reads its public key from raw
		// resources, so the two files live in different places.
		Key publicKey = getRSAPrivateKey(ctx,fileName);
		if (publicKey == null) {
			System.out.println("get rsa public key failture");
			return null;
		}
		try {
			Cipher mCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			mCipher.init(Cipher.DECRYPT_MODE, publicKey);
			onBytes  = mCipher.doFinal(bytes);
		} catch (InvalidKeyException e) {
			System.out.println("invalid key");
			e.printStackTrace();
		} catch (GeneralSecurityException e) {
			System.out.println("general security exception");
			e.printStackTrace();
		}
		return onBytes;
	}

	//随机AES key
	public static SecretKey getRandAESKey(){
		SecretKey key = null;
		try {
			KeyGenerator keygen;
			keygen = KeyGenerator.getInstance("AES");
			SecureRandom random = new SecureRandom();
			keygen.init(random);
			key = keygen.generateKey();
		} catch (NoSuchAlgorithmException e) {
			Log.i("algorthm error");
		e.printStackTrace();
		}
		// Null if AES is unavailable; the key length is the provider's default.
		return key;
	}
	//byte arr to int
	public static int byteArray2Int(byte[] b) {  
		// Uses only the first four bytes, most significant first: {0,0,1,2} gives 258. An array
		// shorter than four bytes throws ArrayIndexOutOfBoundsException.
		int temp[] = new int[4];  
		for(int i=0;i<temp.length;i++){  
	        temp[i] = (int)b[i];  
		} 
		int res = 0;  
	    for (int i = 0; i < temp.length; i++) {  
	        int shift = (temp.length - 1 - i) * 8;  
	       res += (temp[i] & 0x000000FF) << shift;//往高位游  
	    }  
	    return res;  
	} 
	//int to bytearr
	public static byte[] intToByteArray(int a)  
	{  
	    // Inverse of byteArray2Int: 258 becomes {0,0,1,2}, and a negative value keeps its sign bit
	    // in the top byte.
	    byte[] ret = new byte[4];  
	    ret[0] =  (byte) ((a >> 24) & 0xFF);  
	    ret[1] =  (byte) ((a >> 16) & 0xFF);     
	    ret[2] =  (byte) ((a >> 8) & 0xFF);     
	    ret[3] =  (byte) (a & 0xFF);     
	    return ret;    
	} 
	//AES decrypt
	public static byte[] decryptAES(Context ctx, String fileName, byte[] bytes ) {
		int len;
		// Layout from encryptAES is a 4-byte length N, N bytes of RSA-wrapped key, then the AES
		// body; with N = 256 and 300 bytes in all, the key is bytes 4 to 259 and the body is the
		// last 40.
		len = byteArray2Int(bytes);
		System.out.println("header len: "+ len );
		// A length prefix that is negative or larger than the rest of the array throws an
		// unchecked exception that the catch blocks below do not handle.
		ByteBuffer srcheader = ByteBuffer.allocate(len);
		srcheader.put(bytes, 4, len);
		ByteBuffer srcbody = ByteBuffer.allocate(bytes.length-4-len);
		srcbody.put(bytes, len+4, bytes.length-4-len);
		byte[] aeskey  = SecurityUtil.decryptRSA(ctx, fileName, srcheader.array());
		if (aeskey == null) {
			return null;
		}
		ByteBuffer dstbody = ByteBuffer.allocate(bytes.length); 
		SecretKeySpec skeySpec = new SecretKeySpec(aeskey, "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			cipher.doFinal(srcbody.array());
			ByteArrayInputStream in = new ByteArrayInputStream(srcbody.array());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// crypt decrypts the body block by block into out, and that output is what is
			// returned.
			crypt(in, out, cipher); 
			return out.toByteArray();
		} catch (NoSuchAlgorithmException e) {
			System.out.println("algorthm error");
		e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			System.out.println("padding error");
		e.printStackTrace();
		}catch (InvalidKeyException e) {
			System.out.println("inavlude key");
		e.printStackTrace();
		}catch (GeneralSecurityException e) {
			System.out.println("security excetpon");
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * AES
	 * 
	 * @param data
	 *            原始数据
	 * @return 密文
	 */
	public static byte[] encryptAES(Context ctx, String fileName, String data ) {

		// getBytes uses the platform default charset, so the decrypted bytes decode back only with
		// that same charset.
		byte[] bytes = data.getBytes();
		// A fresh 16-byte key (AES-128) is drawn for every call and leaves this method only inside
		// the RSA-wrapped header.
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		SecretKeySpec 	aeskey = new SecretKeySpec(key, "AES");
		byte[] longkey=null;
		{
			longkey = SecurityUtil.encryptRSA(ctx, fileName, key);
			if (longkey == null) {
				return null;
			}
			int len = longkey.length;
			try {
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, aeskey);
				ByteArrayInputStream in = new ByteArrayInputStream(bytes);
				ByteArrayOutputStream out  = new ByteArrayOutputStream();
				// Example: a 2048-bit RSA key and 20 bytes of data give 4 + 256 + 32 = 292 bytes,
				// since the 20 bytes pad to two AES blocks.
				byte[] dd = intToByteArray(len);
				out.write(dd);
				out.write(longkey);
				crypt(in, out, cipher); 
				byte[] result = out.toByteArray(); 
				Log.i("ori siz : "+ data.getBytes().length +"size of: " + result.length);
				return result;
			} catch (NoSuchAlgorithmException e) {
				Log.i("algorthm error");
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				Log.i("padding error");
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				Log.i("inavlude key");
				e.printStackTrace();
			} catch (IOException e) {
				Log.i("io exception");
				e.printStackTrace();
			} catch (GeneralSecurityException e) {
				Log.i("security excetpon");
				e.printStackTrace();
			}
		}
		return null;
	}
	


	/**
	 *  AES算法
	 * @param in
	 * @param out
	 * @param cipher
	 * @throws IOException
	 * @throws GeneralSecurityException
	 */
	public static void crypt(InputStream in, OutputStream out,Cipher cipher) throws IOException, GeneralSecurityException {
		int blockSize = cipher.getBlockSize();
		// Sized for the output of one update call; doFinal allocates its own result array.
		int outputSize = cipher.getOutputSize(blockSize);
		byte[] inBytes = new byte[blockSize];
		byte[] outBytes = new byte[outputSize];
		boolean more = true;
		int inLength = 0;
		while (more) {
			inLength = in.read(inBytes);
			// The loop ends at the first short read, so the stream must return whole blocks until
			// its end, as ByteArrayInputStream does.
			if (inLength == blockSize) {
				int outLength = cipher.update(inBytes, 0, blockSize, outBytes);
				out.write(outBytes, 0, outLength);
			} else
				more = false;
		}
		// inLength is -1 when the data length is an exact multiple of the block size, and
		// doFinal() then still emits a padding block when encrypting, so 32 bytes encrypt to 48.
		if (inLength > 0)
			outBytes = cipher.doFinal(inBytes, 0, inLength);
		else
			outBytes = cipher.doFinal();
		out.write(outBytes);
	}
}
