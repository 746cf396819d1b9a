package com.pingan.core.happy;

import android.content.Context;
import android.util.Xml;

import com.quanora.plugin.comm.PALog;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.UrlConfig;

/**
 * The SDK's settings, read once from the app's asset {@value #CONFIG_FILE}: {@code <item key value/>}
 * values, and lists (such as {@code <webresource>}) of {@code <item .../>} attribute maps. In values,
 * {@value #API_PLACEHOLDER} stands for the lender server's base URL, which is the setting
 * {@code car.api.url} (app.util.UrlConfig); no address is fixed in the app.
 */
public class PAConfig {
	public static final String CONFIG_FILE = "pa_config.xml";
	public static final String API_PLACEHOLDER = "{api}";
	private static final HashMap<String, String> sValues = new HashMap<String, String>();
	private static final HashMap<String, List<HashMap<String, String>>> sLists = new HashMap<String, List<HashMap<String, String>>>();

	public static synchronized void init(Context context) {
		sValues.clear();
		sLists.clear();
		String api = System.getProperty(UrlConfig.API_URL_PROPERTY, UrlConfig.DEFAULT_API_URL).trim();
		while (api.endsWith("/")) {
			api = api.substring(0, api.length() - 1);
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(CONFIG_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			String list = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("item".equals(parser.getName())) {
						HashMap<String, String> attrs = new HashMap<String, String>();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i).replace(API_PLACEHOLDER, api));
						}
						if (list != null) {
							sLists.get(list).add(attrs);
						} else if (attrs.containsKey("key")) {
							sValues.put(attrs.get("key"), attrs.get("value"));
						}
					} else if (parser.getDepth() == 2) {
						list = parser.getName();
						sLists.put(list, new ArrayList<HashMap<String, String>>());
					}
				} else if (event == XmlPullParser.END_TAG && parser.getDepth() == 2) {
					list = null;
				}
			}
		} catch (Exception e) {
			PALog.e("PAConfig", "config " + CONFIG_FILE + " not read: " + e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception ignored) {
			}
		}
	}

	/** The value of the key, or null. */
	public static synchronized String getConfig(String key) {
		return sValues.get(key);
	}

	/** The items of the list (empty when there is none). */
	public static synchronized List<HashMap<String, String>> getList(String name) {
		List<HashMap<String, String>> list = sLists.get(name);
		return list == null ? new ArrayList<HashMap<String, String>>() : list;
	}
}
