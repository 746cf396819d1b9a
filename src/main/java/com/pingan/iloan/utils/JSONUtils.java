/*
 * Converts org.json data into objects filled through String setters, into lists of such objects,
 * and into String maps. jsonArrayToList calls jsonToObject on each element and gets new instances
 * from newInstanceLike. parseJsonToMap flattens only top-level values into strings.
 */
package com.pingan.iloan.utils;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	/**
	 * JSONObject转对象
	 * @param json
	 * @param obj
	 * @return
	 */
	public static Object jsonToObject(JSONObject json, Object obj) {
		// For each key k, calls the public one-String setter "set" + k with the first letter
		// upper-cased. Keys with no such setter, or whose setter throws, are logged and skipped.
		for (Iterator iterator = json.keys(); iterator.hasNext();) {
			try {
				String type = (String) iterator.next();
				String methodStr = "set" + type.substring(0, 1).toUpperCase() + type.substring(1);
				Method method = obj.getClass().getMethod(methodStr, String.class);
				String value = json.getString(type);
				method.invoke(obj, value);

			} catch (Exception e) {
				Log.e("~~jsonObjToDTO", "~~" + obj.getClass().getName(), e);
			}
		}
		return obj;
	}

	/**
	 * JSONArray转List
	 * @param arr
	 * @param obj
	 * @return
	 */
	public static List<?> jsonArrayToList(JSONArray arr, Object obj) {
		// Each element is filled into its own instance; the first element reuses obj. A non-object
		// element gives an empty list.
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < arr.length(); i++) {
			try {
				JSONObject json = arr.getJSONObject(i);
				list.add(jsonToObject(json, i == 0 ? obj : newInstanceLike(obj)));
			} catch (JSONException e) {
				Log.e("~~JSONArrayToList", "~~" + obj.getClass().getName(), e);
				list.clear();
				return list;
			}
		}
		return list;
	}

	private static Object newInstanceLike(Object obj) {
		try {
			// Needs an accessible no-argument constructor. On failure it returns obj itself, so
			// later elements are written into that same instance.
			return obj.getClass().newInstance();
		} catch (Exception e) {
			Log.e("~~JSONArrayToList", "~~" + obj.getClass().getName(), e);
			return obj;
		}
	}
	/**
	 * 把json数据读取成map
	 */
	public static HashMap<String, String> parseJsonToMap(String json){
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jObj = new JSONObject(json);
			Iterator<String> it = jObj.keys();
			// getString turns every value into text: 5 becomes "5" and a nested object becomes its
			// JSON text. Input that does not parse yields an empty map, never null.
			while (it != null && it.hasNext()) {
				String key = it.next();
				String value = jObj.getString(key);
				map.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}    
}
