/*
 * Reads the app's own version name and code from PackageManager, falling back to an empty string
 * or 0 when the lookup fails, and finds a local IPv4 address by scanning the network interfaces.
 */
package com.bc.xcdx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class PackageUtil {

	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 本机 IPv4 地址（第一个非回环地址），没有网络时为 127.0.0.1
	 */
	public static String getMobileIp(Context context) {
		try {
			// Returns the first non-loopback IPv4 address in the order the interfaces are listed;
			// IPv6 addresses are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			BCL.e(e);
		}
		// Also reached when there are interfaces but none has a non-loopback IPv4 address.
		return "127.0.0.1";
	}

	/**
	 * Looks up this app's own package; a NameNotFoundException becomes null, which both version
	 * getters map to their defaults.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
