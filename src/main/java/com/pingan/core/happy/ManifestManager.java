/*
 * Turns a manifest JSON text into a flat list of per-file maps. getFileList reads "rootpath" and
 * keeps the part from its last "/" onward as the root name. forEachFile then walks the "wwwroot"
 * tree recursively, descending into entries whose "folder" is "1" and adding one map for each
 * other entry. Each map holds url, path, lastModified, the given version, and "0" for state,
 * action and isFolder. JSON errors are caught in getFileList, so a list cut short at the failing
 * entry is returned.
 */
package com.pingan.core.happy;

import com.quanora.plugin.comm.PALog;
import com.pingan.core.happy.http.HttpHelper;
import com.pingan.core.happy.http.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取资源包中的Manifest文件
 */
public class ManifestManager {

	public static final String TAG = ManifestManager.class.getSimpleName();
	private static ManifestManager instance;

	/**
	 * 单一实例模式
	 * 
	 * @return ManifestManager
	 */
	public static ManifestManager getInstance() {
		if (instance == null)
			instance = new ManifestManager();
		return instance;
	}

	

	private ManifestManager() {
	}

	public void loadManifest() {
		
	}

	/**
	 * 解析manifest内容，返回文件列表
	 * 
	 */
	public List<HashMap<String, String>> getFileList(String strJSON, String version, String urlHost) {
		List<HashMap<String, String>> mManifestFileList = null;
		String rootpath;
		String rootname;
		int icutnum;
		JSONObject json;
		JSONArray wwwroot;

        // A null input gives back null rather than an empty list, so callers must handle both
        // results.
        if (strJSON == null)
        {
            return mManifestFileList;
        }
        mManifestFileList = new ArrayList<HashMap<String,String>>();
		try {
			json = new JSONObject(strJSON);
			rootpath = json.optString("rootpath");
			// Example: "a/b/www" has its last "/" at index 3, so rootname is "/www" with the slash
			// kept; "www" with no slash stays "www".
			icutnum = rootpath.lastIndexOf("/");
			if (icutnum == -1){
				rootname = rootpath;
			} else {
				rootname = rootpath.substring(icutnum);
			}
			PALog.d(TAG, "rootpath=" + rootpath + " rootname=" + rootname + " version="+version);

			// getJSONArray throws when "wwwroot" is missing or not an array; the catch below then
			// returns the still-empty list.
			wwwroot = json.getJSONArray("wwwroot");
			forEachFile(wwwroot, rootname, version, urlHost, mManifestFileList);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return mManifestFileList;
	}

	private void forEachFile(JSONArray wwwroot, String rootpath, String version,
			String urlHost, List<HashMap<String, String>> mManifestFileList) throws JSONException {
		JSONArray children;
		HashMap<String, String> data;
		String name;
		String strIsFolder;
		boolean isFolder;
		String lastModified;
		JSONObject json;
		String path;
		String url;
		
		for (int i = 0, len = wwwroot.length(); i < len; i++) {
			json = wwwroot.getJSONObject(i);
			isFolder = false;
			strIsFolder = json.optString("folder", "0");
			if("1".equals(strIsFolder)){
				isFolder = true;
			}
			
			name = json.optString("name", "");
			lastModified = json.optString("lastModified", "");
			// Each child's path is built on its parent's path, so recursion accumulates folder
			// names (root, then root/dir, then root/dir/file), and the url is urlHost joined with
			// that path.
			path = FileUtil.splitJointPath(rootpath, name);
			url = FileUtil.splitJointPath(urlHost, path);
			// A name starting with "/" has its url resolved against only the host of urlHost; its
			// path is still rootpath joined with the name.
			if (name.startsWith("/")) { //以/开头的文件相对host路径
				url = FileUtil.splitJointPath(HttpHelper.getHostFromUrl(urlHost), name);
				PALog.w(TAG, "相对host路径的文件："+url);
			}
			if(isFolder){
				// A folder entry without a "children" array throws here, which stops the whole
				// walk; entries already added stay in the list.
				children = json.getJSONArray("children");
				forEachFile(children, path, version, urlHost, mManifestFileList);
			}else{
				data = new HashMap<String, String>();
				data.put(Constant.Manifest.URL, url);
				data.put(Constant.Manifest.PATH, path);
				data.put(Constant.Manifest.IS_FOLDER, isFolder ? "1" : "0");
				data.put(Constant.Manifest.LAST_MODIFIED, lastModified);
				data.put(Constant.Manifest.STATE, "0");
				data.put(Constant.Manifest.VERSION, version);
				data.put(Constant.Manifest.ACTION, "0");
				mManifestFileList.add(data);
			}
		}
		
		
	}

	
}
