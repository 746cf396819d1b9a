/*
 * Gathers string keys and fixed values shared across the package. These include the directory
 * names AppGlobal joins into cache paths, network timeouts in milliseconds, and config keys looked
 * up through PAConfig in Config. Json holds field names for module and app-update payloads,
 * Messages holds a user-facing message, Manifest holds the keys of the per-file maps
 * ManifestManager builds, and JSApi holds callback names. All are static final literals, so each
 * is a compile-time constant copied into every class that uses it, and changing a value needs
 * those classes recompiled.
 */
package com.pingan.core.happy;

/**
 * 常量类
 * 
 */
public class Constant {

	public static final String CHARSET_UTF8 = "UTF-8";

	/**
	 * AppGlobal joins these with "/" under the files directory to give cache_dir,
	 * cache_dir/webroot and cache_dir/temp, so renaming one moves where cached content is looked
	 * for.
	 */
	public static final String CACHE_DIR = "cache_dir";
	public static final String WEBROOT = "webroot";
	public static final String TEMP = "temp";
	
	/**
	 * 连接超时20s
	 */
	public static final long NET_CONNECT_TIMEOUT = 20 * 1000;
	/**
	 * 读取超时20s
	 */
	public static final long NET_READ_TIMEOUT = 20 * 1000;
	/**
	 * Keys passed to PAConfig.getConfig. BASE_URL is read by AppGlobal.getBaseUrl. RSA_MODULUS and
	 * RSA_EXPONENT are read by ModulesScaner to build the key that decrypts a module manifest.
	 * MODULE_MANIFEST holds the same text ModulesScaner passes as a literal to find that manifest,
	 * and IS_ANYDOOR_ENABLED holds the text AppGlobal uses as a literal, so changing either value
	 * here does not change those lookups.
	 */
	public static final class Config {
		
		public static final String NATIVE_JS_MAIN = "native_js_main";
		
		public static final String APP_NAME = "app_name";
		/**
		 * 外部程序的appId
		 */
		public static final String BANK_APP_ID = "app_id";
		
		/**
		 * 上行协议中appId字段
		 */
		public static final String BANK_APP_ID_SERVER = "bank_app_id";
		
		/**
		 * AnyDoor平台的AppId
		 */
		public static final String ANYDOOR_APP_ID = "ANYDOOR_APP_ID";
		
		/**
		 * 设置是否接入Anydoor平台
		 */
		public static final String IS_ANYDOOR_ENABLED = "IS_ANYDOOR_ENABLED";
		
		/**
		 * AnyDoor平台的环境
		 */
		public static final String ANYDOOR_ENV = "ANYDOOR_ENV";
		
		/**
		 * 是否开启调试日志
		 */
		public static final String LOG_STATE = "LOG_DEBUG";

		public static final String CONFIG_TAG = "CONFIG_TAG";
		
		/**
		 * http 基础地址
		 */
		public static final String BASE_URL = "url_baseUrl";

		/**
		 * 基本模块信息
		 */
		public static final String URL_MODULE_JSON_INFO_BASE = "url_module_json_info_base";

		/**
		 * 模块信息
		 */
		public static final String MODULE_LIST = "url_modules";

		/**
		 * 升级资源：基础组件升级检测地址
		 */
		public static final String MODULE_CHECK_UPGRADE = "url_module_check_upgrade";
		
		/**
		 * 升级APK：升级检测地址
		 */
		public static final String APP_CHECK_UPGRADE = "url_apk_check_upgrade";

		/**
		 * 升级资源：基础组件下载地址
		 */
		public static final String MODULE_DOWNLOAD = "url_modules_download";

		/**
		 * 升级APK：升级下载地址
		 */
		public static final String APP_DOWNLOAD = "url_apk_download";
		
		/**
		 * webview的用户代理
		 */
		public static final String WEBVIEW_USER_AGENT = "webview_user_agent";

		/******************** 资源manifest文件的Key ********************/
		
		/**
		 * 模块的manifest文件
		 */
		public static final String MODULE_MANIFEST = "module_manifest";
		

		/*******************************************************/
		
		
		/**
		 * url:/webroot/...
		 */
		public static final String INDEX_PATH = "index_path";

		/**
		 * 是否要更新APK
		 */
		public static final String ISUPDATEAPK = "isUpdateApk";

		/**
		 * 是否要更新资源
		 */
		public static final String ISUPDATERESOURCE = "isUpdateResource";

		public static final String TAB_JSON = "tab_json";
		
		public static final String TOOLBOX_JSON = "tool_box_json";
		
		/**
		 * Read as a pair by ModulesScaner.readManifest and given to RSA.getPublicKey; both must be
		 * present in the config for manifest decryption to work.
		 */
		public static final String RSA_MODULUS = "rsa_modulus";
		public static final String RSA_EXPONENT = "rsa_exponent";

		/**
		 * webresource 标签
		 */
		public static final String WEB_RESOURCE = "webresource";
		
		/**
		 * module 是否是模块
		 */
		public static final String WEB_RESOURCE_ITEM_ISMODULE = "isModule";
		/**
		 * module 是否是模块的取值
		 */
		public static final String WEB_RESOURCE_ITEM_ISMODULE_VALUE = "Y";

		/**
		 * name 模块的名称
		 */
		public static final String WEB_RESOURCE_ITEM_NAME = "name";

		/**
		 * path 模块路径
		 */
		public static final String WEB_RESOURCE_ITEM_PATH = "path";

		/**
		 * version 模块的版本
		 */
		public static final String WEB_RESOURCE_ITEM_VERSION = "version";
	}

	/**
	 * Several names share one value: LOCAL_MODULES, MODULES and LBS_MODULE_LIST are all "modules";
	 * APP_VERSION and APP_APPVERSION are "appVersion"; APP_SIZE and APP_APPSIZE are "appSize";
	 * MODULE_UPDATEFLAG and APP_UPDATEFLAG are "updateFlag". Changing one of them therefore does
	 * not change the others that read the same field.
	 */
	public static final class Json {

		public static final String LOCAL_MODULES = "modules";
		public static final String APP_VERSION = "appVersion";
		public static final String MODULE_TYPE = "type";
		/**
		 * The module id is read from the "name" field and the display name from "cname", so
		 * MODULE_ID and MODULE_NAME must not be swapped.
		 */
		public static final String MODULE_ID = "name";
		public static final String MODULE_NAME = "cname";
		public static final String MODULE_VERSION = "version";
		public static final String MODULE_UPDATEFLAG = "updateFlag";
		public static final String MODULE_UPDATEURL = "updateUrl";
		public static final String ANDROID = "Android";
		public static final String MODULES = "modules";
		public static final String PLATFORM = "platform";
		public static final String COREMODULE_ID = "core";
		
		public static final String ALLBANKLIST = "allModules";
		public static final String APP_LASTAPPVERSION = "lastAppVersion";
		public static final String APP_SIZE = "appSize";
		public static final String APP_UPDATEFLAG = "updateFlag";
		public static final String APP_UPDATEMSG = "updateMsg";
		public static final String APP_APPVERSION = "appVersion";
		public static final String APP_APPDOWNLOADURL = "appDownLoadUrl";
		public static final String APP_APPSIZE = "appSize";
		public static final String DATA = "data";
		
		public static final String DESCRIBE = "describe";
		public static final String FORCE_UPDATE = "forceUpdate";
		public static final String LATEST_VERSION = "latestVersion";
		public static final String LASTVERSION = "lastVersion";
		public static final String APPID = "appID";
		
		public static final String MODULE_MODULESVERSIONS = "modulesVersions";
		public static final String MODULE_MODULESNAME = "modulesName";
		public static final String MODULE_MODULESNAMES = "modulesNames";
		
		public static final String LATITUDE = "latitude";
		public static final String LONGITUDE = "longitude";
		
		public static final String LBS_MODULE_LIST = "modules";
		public static final String MODULE_RESPONSEBODY = "responseBody";
	}

	public static final class Messages {

		/**
		 * 已经是最新版本
		 */
		public static final String NO_NEED_TO_UPDATE_APP = "App已经是最新版本，不需要更新";
	}

	/**
	 * Keys of each map in the list ManifestManager.getFileList returns; for every entry it adds,
	 * STATE, ACTION and IS_FOLDER are set to "0", because folders are descended into rather than
	 * listed.
	 */
	public static final class Manifest {
		public static final String VERSION = "version";
		public static final String PATH = "path";
		public static final String URL = "url";
		public static final String IS_FOLDER = "isFolder";
		public static final String STATE = "state";
		public static final String LAST_MODIFIED = "lastModified";
		public static final String ACTION = "action";
	}
	
	public static final class JSApi {
		public static final String ON_BACK = "onBack";
		public static final String ON_FORWARD = "onForward";
		public static final String ON_CHANGE = "onChange";
	}
	
}
