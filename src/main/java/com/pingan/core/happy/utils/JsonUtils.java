package com.pingan.core.happy.utils;

import com.pingan.core.happy.Constant;
import com.pingan.core.happy.entity.ModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the module lists of the server's answers.
 */
public class JsonUtils {
	/** The array under the key, or null when the object or the array is missing. */
	public static JSONArray getJsonArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	/** Modules of a list ("name" = module id, "version", "type" Core|App); empty for null. */
	public static ArrayList<ModuleInfo> convertJsonToList(JSONArray array) {
		ArrayList<ModuleInfo> list = new ArrayList<ModuleInfo>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item == null) {
				continue;
			}
			ModuleInfo m = new ModuleInfo();
			m.setMid(item.optString(Constant.Json.MODULE_ID));
			m.setVersion(item.optString(Constant.Json.MODULE_VERSION));
			m.setType("core".equalsIgnoreCase(item.optString(Constant.Json.MODULE_TYPE)) ? ModuleInfo.ModuleType.Core
					: ModuleInfo.ModuleType.App);
			list.add(m);
		}
		return list;
	}

	/** The same modules keyed by module id. */
	public static HashMap<String, ModuleInfo> convertJsonToMap(JSONArray array) {
		HashMap<String, ModuleInfo> map = new HashMap<String, ModuleInfo>();
		for (ModuleInfo m : convertJsonToList(array)) {
			map.put(m.getMid(), m);
		}
		return map;
	}
}
