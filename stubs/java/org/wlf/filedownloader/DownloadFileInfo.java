// Stand-in for the FileDownloader library: one download, as the app reads it.
package org.wlf.filedownloader;

public class DownloadFileInfo {

	private final String url;
	private final String fileDir;
	private final String fileName;
	volatile int status;
	volatile long downloadedSize;

	DownloadFileInfo(String url, String fileDir, String fileName) {
		this.url = url;
		this.fileDir = fileDir;
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	/** The directory the file is saved in, as configured when the download started. */
	public String getFileDir() {
		return fileDir;
	}

	/** The last segment of the URL's path. */
	public String getFileName() {
		return fileName;
	}

	public long getDownloadedSizeLong() {
		return downloadedSize;
	}

	/** One of the org.wlf.filedownloader.base.Status codes. */
	public int getStatus() {
		return status;
	}
}
