/*
 * Latest-release record from fir.im: app name, build version, display version name and install
 * package address.
 */
package com.bc.xcdx.model;

/**
 * fir.im 最新版本信息
 */
public class FirUpdate {

	protected String name;
	protected String version;
	protected String versionShort; // 版本名称
	protected String installUrl; // 安装包地址

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionShort() {
		return versionShort;
	}

	public String getInstallUrl() {
		return installUrl;
	}

}
