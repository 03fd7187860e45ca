/*
 * Singleton that loads remote images into ImageViews. download first looks in a small LruCache; on
 * a miss it shows the placeholder and queues fetch on a three-thread pool. The worker caches the
 * finished bitmap and posts it to a main-looper Handler, because views may only be changed on the
 * UI thread.
 */
package com.quadenix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：内存缓存 + 后台线程下载。
 * The view is tagged with its url; a finished download is set only if the view still carries that
 * url, so a recycled list row never shows another row's picture.
 */
public class ImageDownloader {
	private static final String TAG = "ImageDownloader";
	private static ImageDownloader instance;

	/**
	 * The default sizeOf counts each entry as 1, so the limit is 40 bitmaps whatever their byte
	 * size.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	private final ExecutorService pool = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private ImageDownloader() {
	}

	public static synchronized ImageDownloader getInstance() {
		if (instance == null) {
			instance = new ImageDownloader();
		}
		return instance;
	}

	/**
	 * A null, empty or "null" url leaves the picture as it is (only the pending url is forgotten).
	 * Otherwise a cached picture is set at once, or the placeholder is shown until the download
	 * finishes.
	 */
	public void download(final String url, final ImageView imageView, Drawable drawable) {
		if (url == null || url.length() == 0 || url.equals("null")) {
			imageView.setTag(null);
			return;
		}
		imageView.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(drawable);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// A failed download returns null and is not cached, so the placeholder stays and
				// the next call for the same url tries again.
				final Bitmap bm = fetch(url);
				if (bm == null) {
					return;
				}
				cache.put(url, bm);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bm);
						}
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, and download treats that
				// like a failed fetch.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "下载图片失败: " + url);
			return null;
		} finally {
			if (conn != null) {
				// Runs on success and on failure alike, after the inner finally has closed the
				// stream.
				conn.disconnect();
			}
		}
	}
}
