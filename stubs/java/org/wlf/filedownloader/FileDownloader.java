// Stand-in for the FileDownloader library: the members this app calls, written from its callers; real HTTP downloads on background threads, every callback delivered on the main thread, records kept in memory.
package org.wlf.filedownloader;

import android.os.Handler;
import android.os.Looper;

import org.wlf.filedownloader.base.Status;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class FileDownloader {

	/** How many files download at the same time. */
	private static final int TASK_SIZE = 2;
	/** Progress is reported at most this often. */
	private static final long PROGRESS_INTERVAL = 500;

	private static FileDownloadConfiguration configuration;
	private static ExecutorService executor;
	private static final Map<String, DownloadFileInfo> files = new ConcurrentHashMap<String, DownloadFileInfo>();
	private static final List<OnFileDownloadStatusListener> statusListeners = new CopyOnWriteArrayList<OnFileDownloadStatusListener>();
	private static final List<OnDownloadFileChangeListener> changeListeners = new CopyOnWriteArrayList<OnDownloadFileChangeListener>();

	/** May be called again, e.g. with another save directory; later downloads use the new one. */
	public static synchronized void init(FileDownloadConfiguration config) {
		configuration = config;
		if (executor == null) {
			executor = Executors.newFixedThreadPool(TASK_SIZE, new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "FileDownloader");
					t.setDaemon(true);
					return t;
				}
			});
		}
	}

	public static void registerDownloadStatusListener(OnFileDownloadStatusListener listener) {
		statusListeners.add(listener);
	}

	public static void registerDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
		changeListeners.add(listener);
	}

	public static void unregisterDownloadStatusListener(OnFileDownloadStatusListener listener) {
		statusListeners.remove(listener);
	}

	public static void unregisterDownloadFileChangeListener(OnDownloadFileChangeListener listener) {
		changeListeners.remove(listener);
	}

	/** The record of url, or null if it was never started. */
	public static DownloadFileInfo getDownloadFile(String url) {
		return files.get(url);
	}

	public static void start(List<String> urls) {
		for (String url : urls) {
			start(url);
		}
	}

	/**
	 * Downloads url into the configured directory under the last segment of its path. A URL
	 * that is waiting or running is left as it is, a completed one is reported to the change
	 * listeners again; a failed one starts again.
	 */
	public static synchronized void start(String url) {
		if (configuration == null) {
			throw new IllegalStateException("FileDownloader.init was not called");
		}
		final DownloadFileInfo old = files.get(url);
		if (old != null && old.status != Status.DOWNLOAD_STATUS_ERROR) {
			if (old.status == Status.DOWNLOAD_STATUS_COMPLETED) {
				// nothing to download; the record is reported again so that callers can bring theirs up to date
				post(new Runnable() {
					@Override
					public void run() {
						for (OnDownloadFileChangeListener l : changeListeners) {
							l.onDownloadFileUpdated(old, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
						}
					}
				});
			}
			return;
		}
		String path = url.replaceAll("[?#].*$", "");
		final DownloadFileInfo info = new DownloadFileInfo(url, configuration.fileDownloadDir,
				path.substring(path.lastIndexOf('/') + 1));
		info.status = Status.DOWNLOAD_STATUS_WAITING;
		files.put(url, info);
		post(new Runnable() {
			@Override
			public void run() {
				for (OnDownloadFileChangeListener l : changeListeners) {
					l.onDownloadFileCreated(info);
				}
			}
		});
		notifyStatus(info, Status.DOWNLOAD_STATUS_WAITING, 0, -1, null, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(info);
			}
		});
	}

	private static void download(DownloadFileInfo info) {
		HttpURLConnection conn = null;
		try {
			setStatus(info, Status.DOWNLOAD_STATUS_PREPARING);
			conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + info.getUrl());
			}
			long total = conn.getContentLength();
			setStatus(info, Status.DOWNLOAD_STATUS_PREPARED);
			File dir = new File(info.getFileDir());
			dir.mkdirs();
			// Written under a temporary name so that an unfinished file is never taken for the lesson.
			File temp = new File(dir, info.getFileName() + ".temp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				info.downloadedSize = 0;
				setStatus(info, Status.DOWNLOAD_STATUS_DOWNLOADING);
				byte[] buffer = new byte[8192];
				long started = System.currentTimeMillis();
				long lastReport = started;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					info.downloadedSize += n;
					long now = System.currentTimeMillis();
					if (now - lastReport >= PROGRESS_INTERVAL) {
						lastReport = now;
						float speed = info.downloadedSize / 1024f / Math.max(1, now - started) * 1000f;
						long remaining = total > 0 && speed > 0 ? (long) ((total - info.downloadedSize) / 1024f / speed) : -1;
						notifyStatus(info, Status.DOWNLOAD_STATUS_DOWNLOADING, speed, remaining, null,
								OnDownloadFileChangeListener.Type.DOWNLOADED_SIZE);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			File target = new File(dir, info.getFileName());
			target.delete();
			if (!temp.renameTo(target)) {
				throw new IOException("cannot rename " + temp + " to " + target);
			}
			setStatus(info, Status.DOWNLOAD_STATUS_COMPLETED);
		} catch (Exception e) {
			info.status = Status.DOWNLOAD_STATUS_ERROR;
			notifyStatus(info, Status.DOWNLOAD_STATUS_ERROR, 0, -1,
					new OnFileDownloadStatusListener.FileDownloadStatusFailReason(String.valueOf(e.getMessage()), e),
					OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void setStatus(DownloadFileInfo info, int status) {
		info.status = status;
		notifyStatus(info, status, 0, -1, null, OnDownloadFileChangeListener.Type.DOWNLOAD_STATUS);
	}

	/** Tells both listener kinds, on the main thread, what happened to info. */
	private static void notifyStatus(final DownloadFileInfo info, final int status, final float speed,
			final long remaining, final OnFileDownloadStatusListener.FileDownloadStatusFailReason reason,
			final OnDownloadFileChangeListener.Type type) {
		post(new Runnable() {
			@Override
			public void run() {
				for (OnFileDownloadStatusListener l : statusListeners) {
					switch (status) {
					case Status.DOWNLOAD_STATUS_WAITING:
						l.onFileDownloadStatusWaiting(info);
						break;
					case Status.DOWNLOAD_STATUS_PREPARING:
						l.onFileDownloadStatusPreparing(info);
						break;
					case Status.DOWNLOAD_STATUS_PREPARED:
						l.onFileDownloadStatusPrepared(info);
						break;
					case Status.DOWNLOAD_STATUS_DOWNLOADING:
						l.onFileDownloadStatusDownloading(info, speed, remaining);
						break;
					case Status.DOWNLOAD_STATUS_COMPLETED:
						l.onFileDownloadStatusCompleted(info);
						break;
					case Status.DOWNLOAD_STATUS_ERROR:
						l.onFileDownloadStatusFailed(info.getUrl(), info, reason);
						break;
					}
				}
				for (OnDownloadFileChangeListener l : changeListeners) {
					l.onDownloadFileUpdated(info, type);
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
