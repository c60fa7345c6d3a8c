// Stand-in for the FileDownloader library: told when a download is created, changes or is deleted.
package org.wlf.filedownloader.listener;

import org.wlf.filedownloader.DownloadFileInfo;

public interface OnDownloadFileChangeListener {

	/** What changed. */
	enum Type {
		DOWNLOAD_STATUS, DOWNLOADED_SIZE
	}

	void onDownloadFileCreated(DownloadFileInfo downloadFileInfo);

	void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type);

	void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo);
}
