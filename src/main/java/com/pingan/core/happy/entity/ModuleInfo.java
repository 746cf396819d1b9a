package com.pingan.core.happy.entity;

import com.pingan.core.happy.AppGlobal;

/**
 * One H5 module: its id, version and type; its files are unpacked under webroot/&lt;mid&gt;.
 */
public class ModuleInfo {
	public enum ModuleType {
		App, Core
	}

	private String mid;
	private String version;
	private ModuleType type;
	private String assestPath;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public ModuleType getType() {
		return type;
	}

	public void setType(ModuleType type) {
		this.type = type;
	}

	public String getAssestPath() {
		return assestPath;
	}

	public void setAssestPath(String assestPath) {
		this.assestPath = assestPath;
	}

	/** Absolute path of a file of this module ("" gives the module's folder). */
	public String getAbsolutePath(String path) {
		String root = AppGlobal.getInstance().getWebroot() + "/" + mid;
		if (path == null || path.length() == 0) {
			return root;
		}
		return root + (path.startsWith("/") ? "" : "/") + path;
	}

	/** file:// URL of a file of this module. */
	public String getFileAbsolutePath(String path) {
		return "file://" + getAbsolutePath(path);
	}

	/** Negative when this version is older than the other's (numeric versions such as "1002"). */
	public int compareVersion(ModuleInfo other) {
		if (other == null) {
			return 1;
		}
		try {
			return Long.compare(Long.parseLong(version), Long.parseLong(other.version));
		} catch (Exception e) {
			return String.valueOf(version).compareTo(String.valueOf(other.version));
		}
	}
}
