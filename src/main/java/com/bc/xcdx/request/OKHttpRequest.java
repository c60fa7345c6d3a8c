/*
 * Sends form posts, multipart uploads and file downloads through one shared OkHttp client. Each
 * public method builds a Request and puts it on OkHttp's background queue; posts and uploads also
 * carry the caller's tag. Their response goes through enqueue, while downloads use their own
 * callback that streams to disk. Both routes end in succeeded or failed, which post the listener
 * call to the main looper. Form and multipart params follow the same rule of skipping null values.
 */
package com.bc.xcdx.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求：表单提交、文件上传与下载。结果都在主线程交给监听器；请求失败或服务器回答非 2xx 时调用 onFailed。
 */
public class OKHttpRequest {

	/**
	 * One client shared by all calls, so every request uses the same connection pool and timeouts;
	 * a read that waits over 60 seconds for data fails the call.
	 */
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(15, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.build();

	/**
	 * 表单 POST，值为 null 的参数不发送
	 */
	public static void RequestPost(Context context, String url, String tag,
			HashMap<String, String> params, RequestResultListener listener) {
		FormBody.Builder body = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.add(entry.getKey(), entry.getValue());
				}
			}
		}
		// OkHttp runs the call on its dispatcher threads, so this returns at once and the result
		// arrives only through the listener.
		enqueue(new Request.Builder().url(url).tag(tag).post(body.build()).build(), listener);
	}

	/**
	 * 上传一个文件，文件放在 fileKey 之下
	 */
	public static void uploadFile(Context context, String url, String tag,
			HashMap<String, String> params, String fileKey, File file,
			RequestResultListener listener) {
		// Text params are added first as form-data parts, and the file part is appended after
		// them.
		MultipartBody.Builder body = multipart(params);
		addFile(body, fileKey, file);
		enqueue(new Request.Builder().url(url).tag(tag).post(body.build()).build(), listener);
	}

	/**
	 * 上传多个文件，第 i 个文件放在 fileKeys 的第 i 个名字之下
	 */
	public static void uploadFiles(Context context, String url, String tag,
			HashMap<String, String> params, List<String> fileKeys, List<File> files,
			RequestResultListener listener) {
		MultipartBody.Builder body = multipart(params);
		// Loops over files, so fileKeys needs at least as many entries as files; extra keys are
		// ignored, and a shorter list throws IndexOutOfBoundsException before anything is sent.
		for (int i = 0; i < files.size(); i++) {
			addFile(body, fileKeys.get(i), files.get(i));
		}
		enqueue(new Request.Builder().url(url).tag(tag).post(body.build()).build(), listener);
	}

	/**
	 * 下载文件到 dir/fileName，成功时把保存的路径交给 onSuccess
	 */
	public static void downloadFile(String url, String dir, String fileName,
			final RequestResultListener listener) {
		// Resolved before the call, so the path passed to onSuccess is dir/fileName made absolute.
		final File target = new File(dir, fileName);
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				failed(listener);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						failed(listener);
						return;
					}
					// Creates any missing parent directories; if they still cannot be made,
					// opening the stream throws an IOException, which is reported as a failure.
					target.getParentFile().mkdirs();
					// Copies in 8 KB chunks straight from the network stream, so the whole file is
					// never held in memory.
					InputStream in = response.body().byteStream();
					OutputStream out = new FileOutputStream(target);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						// Closing in finally releases the file even when the copy throws; the
						// outer catch then reports the error.
						out.close();
					}
					// Reported only after the output is closed, so the file is complete when the
					// listener reads the path.
					succeeded(listener, target.getAbsolutePath());
				} catch (IOException e) {
					// Removes the partly written file, so a failed download leaves nothing at the
					// target path.
					target.delete();
					failed(listener);
				} finally {
					// Runs on every path, including the non-2xx early return, and releases the
					// connection.
					response.close();
				}
			}
		});
	}

	private static MultipartBody.Builder multipart(HashMap<String, String> params) {
		// FORM type makes the body multipart/form-data, so text fields and files travel as named
		// parts.
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.addFormDataPart(entry.getKey(), entry.getValue());
				}
			}
		}
		return body;
	}

	private static void addFile(MultipartBody.Builder body, String key, File file) {
		// The part uses the file's own name and a generic binary type; the body reads the file
		// when the request is written, so the file must still exist then.
		body.addFormDataPart(key, file.getName(),
				RequestBody.create(MediaType.parse("application/octet-stream"), file));
	}

	private static void enqueue(Request request, final RequestResultListener listener) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				failed(listener);
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					// isSuccessful covers 2xx codes only; string() reads the whole body into
					// memory at once, unlike downloadFile, which streams to disk.
					if (response.isSuccessful()) {
						succeeded(listener, response.body().string());
					} else {
						failed(listener);
					}
				} catch (IOException e) {
					failed(listener);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void succeeded(final RequestResultListener listener, final String content) {
		// A Handler on the main looper moves the listener call off OkHttp's thread, so listeners
		// can touch views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSuccess(content);
			}
		});
	}

	/**
	 * Failure carries no detail, so listeners cannot tell network errors, non-2xx codes and read
	 * errors apart.
	 */
	private static void failed(final RequestResultListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailed();
			}
		});
	}
}
