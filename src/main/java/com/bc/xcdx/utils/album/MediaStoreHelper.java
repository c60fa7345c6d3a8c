/*
 * Reads every image row from the external MediaStore, newest first, and groups the rows into
 * PhotoDirectory objects by bucket. A made-up ALL entry receives every photo and is put first;
 * each bucket gets its own entry in the order it first appears, so buckets holding the newest
 * images come first. The work runs on the calling thread, and the callback is called once before
 * the method returns.
 */
package com.bc.xcdx.utils.album;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.bc.xcdx.model.album.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取手机里的图片，按所在目录分组
 */
public class MediaStoreHelper {

	public interface PhotosResultCallback {
		void onResultCallback(List<PhotoDirectory> dirs);
	}

	/**
	 * 查询 MediaStore 的图片（新的在前），第一项为“所有图片”，其后每个目录一项；
	 * 在调用线程上查询并回调（界面在 onCreate 中调用，列表首次布局前已有数据）。args 暂无选项
	 */
	public static void getPhotoDirs(Context context, Bundle args, PhotosResultCallback callback) {
		PhotoDirectory all = new PhotoDirectory();
		all.setId("ALL");
		all.setName("所有图片");
		// LinkedHashMap keeps buckets in the order first seen, and the result list depends on that
		// order.
		Map<String, PhotoDirectory> dirs = new LinkedHashMap<String, PhotoDirectory>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME },
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves only the empty ALL entry in the result.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				String path = cursor.getString(1);
				String bucketId = cursor.getString(2);
				PhotoDirectory dir = dirs.get(bucketId);
				if (dir == null) {
					dir = new PhotoDirectory();
					dir.setId(bucketId);
					dir.setName(cursor.getString(3));
					// Rows are sorted by DATE_ADDED descending, so the first row seen for a bucket
					// is its newest image, which becomes its cover.
					dir.setCoverPath(path);
					dirs.put(bucketId, dir);
				}
				dir.addPhoto(id, path);
				all.addPhoto(id, path);
			}
			cursor.close();
		}
		// The cover of ALL is the newest image overall; with no images it is left unset.
		if (!all.getPhotos().isEmpty()) {
			all.setCoverPath(all.getPhotos().get(0).getPath());
		}
		List<PhotoDirectory> result = new ArrayList<PhotoDirectory>();
		result.add(all);
		result.addAll(dirs.values());
		callback.onResultCallback(result);
	}
}
