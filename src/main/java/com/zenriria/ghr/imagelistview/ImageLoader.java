/*
 * Loads network images into ImageViews off the main thread. DisplayImage records which url each
 * view should show, answers from an LRU memory cache when it can, and otherwise queues a
 * PhotosLoader on a pool of five threads. The loader downloads and decodes the bitmap, caches it
 * and posts it to the main thread through the handler. Before downloading, and again before
 * setting the bitmap, it checks that the view is still mapped to the same url, so a recycled list
 * row does not show an older request's image.
 */
package com.zenriria.ghr.imagelistview;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 列表里异步加载网络图片：后台线程下载，主线程显示，下载过的图片留在内存缓存里
 */
public class ImageLoader {

	private static final int CACHE_SIZE = 4 * 1024 * 1024; // 内存缓存4MB

	/**
	 * sizeOf counts bytes, so the 4 MB cap limits bitmap memory rather than the number of entries.
	 */
	private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(CACHE_SIZE) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	// 每个ImageView当前要显示的url，列表复用行时用来丢弃过时的结果
	private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executorService = Executors.newFixedThreadPool(5);
	private Handler handler;

	public ImageLoader(Context context) {
		// Bound to the main looper, so posted runnables may touch views.
		handler = new Handler(context.getMainLooper());
	}

	public void DisplayImage(String url, ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			// Clears the previous picture so a recycled row shows nothing while its own image
			// loads.
			imageView.setImageDrawable(null);
			executorService.submit(new PhotosLoader(url, imageView));
		}
	}

	private Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields null; PhotosLoader then caches nothing and leaves the view empty.
			return null;
		}
	}

	// ImageView已经换成显示别的url
	private boolean imageViewReused(String url, ImageView imageView) {
		String tag = imageViews.get(imageView);
		// Also true when the view has no entry at all, so orphaned requests are dropped.
		return tag == null || !tag.equals(url);
	}

	class PhotosLoader implements Runnable {
		private String url;
		private ImageView imageView;

		PhotosLoader(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (imageViewReused(url, imageView)) {
				return;
			}
			final Bitmap bitmap = getBitmap(url);
			if (bitmap == null) {
				return;
			}
			memoryCache.put(url, bitmap);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!imageViewReused(url, imageView)) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
