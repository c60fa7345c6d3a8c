/*
 * Encodes content as a QR code using ZXing with UTF-8 text and a one-module margin, turns the
 * matrix into an opaque black-and-white bitmap of the requested size and shows it in the
 * ImageView; a WriterException is only printed, leaving the view unchanged.
 */
package com.bc.xcdx.zxing;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRImageUtil {

	/**
	 * 把content编码成width×height的二维码，显示在imageView上
	 */
	public static void createQRImage(String content, ImageView imageView, int width, int height) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					// Row-major fill: with width 200, cell x=5, y=2 goes to index 2*200+5 = 405;
					// set cells become opaque black, unset cells opaque white.
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			imageView.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
}
