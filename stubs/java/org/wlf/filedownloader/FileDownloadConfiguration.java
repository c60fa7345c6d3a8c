// Stand-in for the FileDownloader library: the settings FileDownloader.init takes.
package org.wlf.filedownloader;

import android.content.Context;

public class FileDownloadConfiguration {

	final String fileDownloadDir;

	private FileDownloadConfiguration(Builder builder) {
		fileDownloadDir = builder.fileDownloadDir;
	}

	public static class Builder {
		private String fileDownloadDir;

		public Builder(Context context) {
			fileDownloadDir = context.getFilesDir().getAbsolutePath();
		}

		/** Where new downloads are saved. */
		public Builder configFileDownloadDir(String dir) {
			fileDownloadDir = dir;
			return this;
		}

		public FileDownloadConfiguration build() {
			return new FileDownloadConfiguration(this);
		}
	}
}
