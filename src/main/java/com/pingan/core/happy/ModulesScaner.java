/*
 * Checks module resource files against MD5 values listed in an encrypted manifest. When the config
 * value "isCheckFileMD5" is "true", loadManifest reads the module's manifest on the calling
 * thread. It decrypts it with an RSA public key built from the config modulus and exponent, and
 * fills manifestMD5Map with absolute file path to expected MD5. onLoadResource queues a path to a
 * dedicated HandlerThread, where doOnLoadResource hashes the file and reports a mismatch to the
 * ModulesScanListener with code 2. The single instance owns that thread until close quits its
 * Looper and clears the instance.
 */
package com.pingan.core.happy;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.entity.ModuleInfo;
import com.pingan.core.happy.listener.ModulesScanListener;
import com.pingan.core.happy.utils.FileUtil;
import com.pingan.core.happy.utils.MD5;
import com.pingan.core.happy.utils.RSA;

import java.io.IOException;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 模块的扫描器：读取模块的Manifest文件并校验资源的MD5
 */
public class ModulesScaner{
	
	private static final String TAG = ModulesScaner.class.getSimpleName();
	/**
	 * 加载Manifest文件
	 */
	private static final int HANDLER_DO_LOADMANIFEST = 0;
	
	/**
	 * 检测模块的资源是否有效
	 */
	private static final int HANDLER_DO_ONLOADRESOURCE = 1;

	private ModuleInfo mCurrentModule;
	private Looper mScanerLooper;
	private ScanerHandler mScanerHandler;
	private ModulesScanListener modulesScanListener;
	
	private HashMap<String, String> manifestMD5Map = new HashMap<String, String>();
	
	private ModulesScaner() {
		HandlerThread scanerThread = new HandlerThread(ModulesScaner.class.getSimpleName());
		scanerThread.setName("ModulesScaner");
		
		scanerThread.start();
		
		// getLooper waits until the started thread has prepared its Looper; it returns null if the
		// thread is not alive, which is why start() must come first.
		mScanerLooper = scanerThread.getLooper();
		
		mScanerHandler = new ScanerHandler(mScanerLooper);

	}
	
	private static ModulesScaner sInstance;
	
	public static ModulesScaner getInstance() {
		synchronized (ModulesScaner.class) {
			if (sInstance == null) {
				sInstance = new ModulesScaner();
			}
		}
		return sInstance;
	}

	/**
	 * 关闭所有子线程
	 */
	public void close() {
		// Quitting drops messages still queued, and a reference held from before close no longer
		// handles onLoadResource. Clearing sInstance makes the next getInstance start a fresh
		// thread with an empty MD5 map.
		if (mScanerLooper != null) {
			mScanerLooper.quit();
			mScanerLooper = null;
			
			sInstance = null;
		}
		
	}

	public void loadManifest(ModuleInfo m) throws Exception {
		// Any value other than "true" in any case, including a missing one, turns checking off.
		// manifestMD5Map then stays empty and every resource is logged as not needing a check.
		boolean isCheckFileMD5 = Boolean.parseBoolean(PAConfig.getConfig("isCheckFileMD5"));
		if (isCheckFileMD5) {
			// Also read later on the scan thread to decide whether a tampered path belongs to this
			// module.
			this.mCurrentModule = m;
			doLoadManifest(mCurrentModule);
		}
	}
	
	public void onLoadResource(String path) {
		// Message.obtain takes a pooled message already targeted at the scan handler; sendToTarget
		// only enqueues it, so the caller returns before the MD5 check runs.
		Message msg = Message.obtain(mScanerHandler);
		msg.what = HANDLER_DO_ONLOADRESOURCE;
		msg.obj = path;
		msg.sendToTarget();
	}
	
	/**
	 * 获取模块扫描监听器
	 */
	public ModulesScanListener getModulesScanListener() {
		return modulesScanListener;
	}
	
	/**
	 * 设置模块扫描监听器
	 * 
	 * @param modulesScanListener
	 */
	public void setModulesScanListener(ModulesScanListener modulesScanListener) {
		this.modulesScanListener = modulesScanListener;
	}
	
	/**
	 * 加载Manifest文件
	 * 
	 * @throws Exception
	 */
	private void doLoadManifest(ModuleInfo m) throws Exception {
		// The manifest is found by passing the configured "module_manifest" value to the module's
		// getAbsolutePath.
		String manifestPath = m.getAbsolutePath(PAConfig.getConfig("module_manifest"));
		long time = System.currentTimeMillis();
		String data = readManifest(manifestPath);
		PALog.i(TAG, "readManifest time:" + (System.currentTimeMillis() - time) + "  " + manifestPath);
		if (data != null) {
			parseManifest(data, m);
		}
		
	}

	/**
	 * <p>读取加密的Manifest文件，并返回JSON格式的字符串</p>
	 * @param manifestPath Manifest文件的路径
	 * @throws Exception
	 */
	private String readManifest(String manifestPath) throws Exception {
		String content = null;
		String data;
		String modulus;
		String exponent;
		RSAPublicKey publickey;
		try {
			data = FileUtil.readFileToString(manifestPath);
			// An empty file yields null content, so doLoadManifest adds no entries; key building
			// or decryption errors are rethrown to loadManifest's caller.
			if (!TextUtils.isEmpty(data)) {
				modulus = PAConfig.getConfig(Constant.Config.RSA_MODULUS);
				exponent = PAConfig.getConfig(Constant.Config.RSA_EXPONENT);
				publickey = RSA.getPublicKey(modulus, exponent);
				// trim removes surrounding whitespace and line breaks from the file text before it
				// is decrypted.
				content = RSA.decryptByPublicKey(data.trim(), publickey);
			}
		} catch (Exception e) {
			throw e;
		}
		return content;
	}
	
	private void parseManifest(String data, ModuleInfo m) throws Exception {
		try {
			JSONObject json = new JSONObject(data);
			Iterator<?> it = json.keys();
			if (it != null) {
				while (it.hasNext()) {
					// Each manifest key is a file name that getFileAbsolutePath turns into an
					// absolute path. The map is not cleared here, so entries from earlier modules
					// stay and a later manifest overwrites only the paths it repeats.
					String key = "" + it.next();
					String value = json.optString(key);
					manifestMD5Map.put(m.getFileAbsolutePath(key), value);
				}
			}
			
		} catch (Exception e) {
			throw e;
		}
		
	}

	/**
	 * <p>加载指定资源时，会回调到该方法</p>
	 * @param path 绝对路径
	 */
	private void doOnLoadResource(String path) {
		String md5Key = path;
		// The query string is stripped before lookup and hashing: ".../index.html?v=1" becomes
		// ".../index.html".
		if(path.contains("?")){
			md5Key = path.substring(0, path.indexOf("?"));
		}
		String finalMd5 = manifestMD5Map.get(md5Key);
		if (TextUtils.isEmpty(finalMd5)) {
			PALog.v(TAG, "文件清单中，找不到该文件的MD5值，则认为该文件不需要校验MD5:" + path);
		} else {
			// calculationMD5 returns "" when the file cannot be read, which never equals a
			// non-empty expected value, so an unreadable listed file is reported the same way as a
			// changed one.
			String sdfsMD5 = calculationMD5(md5Key);
			if (!finalMd5.equals(sdfsMD5)) {
				PALog.w(TAG, "资源被篡改：" + path);

				if (modulesScanListener != null) {
					// getAbsolutePath("") gives the module root; a path under it is reported with
					// the current module, any other path with a null module.
					String moduleRootPath = mCurrentModule.getAbsolutePath("");
					// 2：资源被篡改
					if(!TextUtils.isEmpty(moduleRootPath) && path.contains(moduleRootPath)){
						modulesScanListener.onModuleScanException(2, "资源被篡改", mCurrentModule, path);
					}else{
						modulesScanListener.onModuleScanException(2, "资源被篡改", null, path);
					}
				}
			} else {
				PALog.i(TAG, "资源扫描安全：" + path);
			}
			
		}
		
	}

	public final class ScanerHandler extends Handler {
		public ScanerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any what value other than HANDLER_DO_ONLOADRESOURCE falls to default and is ignored.
			switch (msg.what) {
			case HANDLER_DO_ONLOADRESOURCE:
				// Each queued path is checked in turn.
				doOnLoadResource(msg.obj + "");
				break;
				

			default:
				break;
			}
		
		}

		
	}
	
	/**
	 * 计算MD5
	 * 
	 * @param path
	 *            文件绝对路径
	 */
	public String calculationMD5(String path) {
		if(path.startsWith("file://")){
			path = path.replaceFirst("file://", "");
		}
		String fileMD5 = "";
		try {
			byte[] byt = FileUtil.readStream(FileUtil.readFile(path));
			fileMD5 = MD5.GetMD5Code(byt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileMD5;
	}
	
	
	/**
	 * 获取指定文件的Manifest中的MD5值
	 * 
	 * @param path
	 *            文件绝对路径
	 */
	public String getFileMD5(String path) {
		// Looks up by absolute path without a query string; returns null for a path the loaded
		// manifests do not list.
		return manifestMD5Map == null ? null : manifestMD5Map.get(path);
	}
	
}
