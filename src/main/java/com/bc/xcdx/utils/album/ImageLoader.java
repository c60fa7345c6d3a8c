/*
 * Decodes local image files into downsampled bitmaps on a fixed thread pool, caches them in memory
 * by path, and shows them on ImageViews from the main thread. One shared instance is created by
 * the first getInstance call; later calls return it and ignore their arguments. Because list rows
 * reuse ImageViews, targets keeps the latest path for each view, and a finished decode is shown
 * only if it still matches. In LIFO mode workers take the newest request first, so rows now on
 * screen load before rows already scrolled past.
 */
package com.bc.xcdx.utils.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本地图片缩略图加载：线程池解码，内存缓存；LIFO 时先加载最近请求的图片
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader instance;
	private LruCache<String, Bitmap> cache;
	private ThreadPoolExecutor executor;
	/** 每个 ImageView 最后请求的路径，复用的行只显示自己的图片 **/
	private Map<ImageView, String> targets = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private Handler handler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, final Type type) {
		// The budget is one eighth of the heap limit in bytes, and sizeOf also counts bytes, so a
		// 256 MB limit allows 32 MB of bitmaps.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		LinkedBlockingDeque<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
			@Override
			public boolean offer(Runnable r) {
				// ThreadPoolExecutor queues tasks through offer, so overriding offer sets the
				// order: LIFO puts each task at the head, where workers take from first.
				return type == Type.LIFO ? offerFirst(r) : offerLast(r);
			}
		};
		// Core and maximum sizes are equal, so the pool stays at threadCount threads; the
		// unbounded queue means execute never rejects a task.
		executor = new ThreadPoolExecutor(threadCount, threadCount, 0, TimeUnit.MILLISECONDS, queue, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "album-image-loader");
				// Daemon threads do not keep the process's JVM alive on their own.
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	/**
	 * synchronized so two threads making the first call at once cannot build two pools.
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount, type);
		}
		return instance;
	}

	/**
	 * 按 width x height 缩小解码 path 并显示在 imageView 上
	 */
	public void loadImageThumbnail(final String path, final ImageView imageView, final int width, final int height) {
		// Recorded before the cache check, so a pending decode of this view's earlier path is
		// ignored when it finishes.
		targets.put(imageView, path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Clears the reused row's old picture until the new one arrives.
		imageView.setImageDrawable(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap decoded = decode(path, width, height);
				// A file that cannot be decoded leaves the view blank and is not cached, so a
				// later request tries it again.
				if (decoded == null) {
					return;
				}
				// LruCache methods are synchronized, so putting from worker threads while the main
				// thread reads is allowed.
				cache.put(path, decoded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(targets.get(imageView))) {
							imageView.setImageBitmap(decoded);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample size while the halved image still covers the target in both sides:
		// 4000x3000 for 200x200 gives 2, 4 and 8, then stops at 16 because 3000/16 = 187 is below
		// 200, so it decodes at 500x375. If the bounds cannot be read, the sizes are negative and
		// the sample size stays 1.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
