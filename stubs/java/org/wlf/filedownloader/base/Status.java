// Stand-in for the FileDownloader library: the download status codes a DownloadFileInfo reports (the app stores them as lesson states).
package org.wlf.filedownloader.base;

public class Status {
	public static final int DOWNLOAD_STATUS_WAITING = 1;
	public static final int DOWNLOAD_STATUS_PREPARING = 2;
	public static final int DOWNLOAD_STATUS_PREPARED = 3;
	public static final int DOWNLOAD_STATUS_DOWNLOADING = 4;
	public static final int DOWNLOAD_STATUS_COMPLETED = 5;
	public static final int DOWNLOAD_STATUS_ERROR = 7;
}
