/*
 * File helpers: human-readable sizes, a buffered file copy that deletes its partial output on
 * error, and an integer download percentage.
 */
package com.bc.xcdx.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtil {

	/**
	 * 字节数显示为 B/KB/MB/GB，如 12.3MB
	 */
	public static String convertFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		// Checks the largest unit first and keeps one decimal, e.g. 1536 gives 1.5KB and 1048576
		// gives 1.0MB; below 1024 the raw count shows without decimals, e.g. 512B. The decimal
		// separator follows the default locale.
		if (size >= 1024L * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
		} else if (size >= 1024L * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		} else if (size >= 1024L) {
			return df.format(size / 1024.0) + "KB";
		}
		return size + "B";
	}

	/**
	 * 复制文件，目标目录不存在时创建
	 */
	public static void fileCopy(File from, File to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			to.getParentFile().mkdirs();
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// A failed copy is only logged and nothing is thrown, so callers cannot tell success
			// from failure except by checking the target.
			BCL.e(e);
			// 复制失败时删除不完整的目标文件
			to.delete();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				BCL.e(e);
			}
		}
	}

	/**
	 * 下载百分比（整数），总大小未知时为 0
	 */
	public static int downloadPercent(long done, long total) {
		if (total <= 0) {
			return 0;
		}
		// Multiplies before dividing so integer division keeps precision, e.g. 250 of 1000 gives
		// 25.
		return (int) (done * 100 / total);
	}
}
