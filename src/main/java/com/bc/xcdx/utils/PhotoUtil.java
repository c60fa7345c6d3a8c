/*
 * Starts the camera, the gallery picker and the system crop screen through startActivityForResult,
 * so the Context passed in must be an Activity, and turns the crop result into a JPEG file. A
 * gallery pick returns to the caller, which passes the result to fromAlbum; that resolves a file
 * path and calls goToCrop, and the crop result is then saved by fromCrop. getPhoto hands the
 * chosen file name to the caller only through the static BaseApplication.ImagePath, so nothing may
 * overwrite that field before the camera result is handled.
 */
package com.bc.xcdx.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.bc.xcdx.base.BaseApplication;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、相册选图、裁剪。结果回到调用界面的 onActivityResult：
 * 拍照 10000，相册 20000，裁剪 30000
 */
public class PhotoUtil {
	/**
	 * These are private, so callers can only match the request codes by value; changing a number
	 * here means changing the caller's matching check too.
	 */
	private static final int PHOTO = 10000;
	private static final int ALBUM = 20000;
	private static final int CROP = 30000;

	public static boolean sdCardState() {
		// Only a mounted read-write card counts; a read-only mount is a different state and gives
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 新的拍照文件名
	 */
	public static String newFileName() {
		// Two calls in the same millisecond give the same name, and the later file would replace
		// the earlier one.
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 拍照。照片写到 SD_SAVEDIR/ImagePath（ImagePath 取新文件名）；imageFile 传不回调用者，
	 * 调用界面在没有返回 data 时按 SD_SAVEDIR/ImagePath 取照片
	 */
	public static void getPhoto(File imageFile, Context context) {
		// Set before the output file is built, because the caller reads this field later to locate
		// the photo.
		BaseApplication.ImagePath = newFileName();
		File out = new File(BaseApplication.SD_SAVEDIR, BaseApplication.ImagePath);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("orientation", 0);
		// With EXTRA_OUTPUT the full-size image is written to this file rather than being returned
		// inside the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		((Activity) context).startActivityForResult(intent, PHOTO);
	}

	/**
	 * 从相册选图
	 */
	public static void getPicture(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		((Activity) context).startActivityForResult(intent, ALBUM);
	}

	/**
	 * 相册选中的图片去裁剪
	 */
	public static void fromAlbum(Context context, Intent data) {
		// Call only with a successful result, because data and its Uri are dereferenced without
		// checks.
		Uri uri = data.getData();
		// The Uri's own path is the fallback, which is right for file Uris; for content Uris it is
		// kept only when the query below yields no row.
		String path = uri.getPath();
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// Both a null cursor and an empty cursor leave the fallback path in place.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		goToCrop(path, context);
	}

	/**
	 * 裁剪成 1:1 的小图，结果以 data 返回
	 */
	public static void goToCrop(String path, Context context) {
		// This is an implicit action, so startActivityForResult throws ActivityNotFoundException
		// when no installed app handles it.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data puts the cropped Bitmap into the result extras under the key data, which is
		// where fromCrop reads it.
		intent.putExtra("return-data", true);
		((Activity) context).startActivityForResult(intent, CROP);
	}

	/**
	 * 裁剪结果存成新文件（与 imageFile 同目录，imageFile 为 null 时在 SD_SAVEDIR），
	 * show 为 true 时显示在 view 上。没有裁剪图时返回 imageFile
	 */
	public static File fromCrop(Intent data, File imageFile, SimpleDraweeView view, boolean show) {
		Bundle extras = data.getExtras();
		// Missing extras or no bitmap means the crop produced nothing, for example when the user
		// backs out, so the input file is returned unchanged and may be null.
		Bitmap bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");
		if (bitmap == null) {
			return imageFile;
		}
		String dir = imageFile == null ? BaseApplication.SD_SAVEDIR : imageFile.getParent();
		File file = new File(dir, newFileName());
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// Quality 100 is the highest JPEG setting, and the whole encoded image is held in memory
		// before it is written.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		// Write errors are handled inside writeToFile, so the File returned below may point to a
		// missing or partly written file.
		writeToFile(file, os);
		if (show) {
			// The image is loaded back from the saved file's path, not from the in-memory bitmap.
			ImageLoad.loadFile(view, file.getAbsolutePath());
		}
		return file;
	}

	/**
	 * 把图片字节写入文件
	 */
	public static void writeToFile(File file, ByteArrayOutputStream os) {
		FileOutputStream out = null;
		try {
			// Missing parent directories are created; a false return is ignored, and a real
			// failure shows up as the IOException from the stream below.
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file);
			os.writeTo(out);
		} catch (IOException e) {
			// Errors go only to BCL.e and are not rethrown, so the caller gets no signal that the
			// write failed.
			BCL.e(e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				BCL.e(e);
			}
		}
	}
}
