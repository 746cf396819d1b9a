package com.pingan.core.happy.entity;

/**
 * One module package the server offers: its name, download URL, latest version and MD5, and the
 * local path once downloaded.
 */
public class ModuleVersionEntity {
	private final String modulesName;
	private String localPath;
	private final String updateUrl;
	private final String lastVersion;
	private final String md5;

	public ModuleVersionEntity(String modulesName, String localPath, String updateUrl, String lastVersion, String md5) {
		this.modulesName = modulesName;
		this.localPath = localPath;
		this.updateUrl = updateUrl;
		this.lastVersion = lastVersion;
		this.md5 = md5;
	}

	public String getModulesName() {
		return modulesName;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getLastVersion() {
		return lastVersion;
	}

	public String getMd5() {
		return md5;
	}

	/** The module record this package makes once installed (id and new version). */
	public ModuleInfo getModuleInfo() {
		ModuleInfo m = new ModuleInfo();
		m.setMid(modulesName);
		m.setVersion(lastVersion);
		return m;
	}
}
