package com.telteza.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads a bitmap from a local file path or an http(s) URL on a worker thread and hands it to the
 * callback on the main thread; bitmaps are kept in memory by path and the file's change time.
 */
public class AsyncBitmapLoader {

	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Returns the bitmap at once when it is cached (the callback is not called then), else null. */
	public Bitmap loadBitmap(String tag, Context context, final ImageView imageView, final String path,
			final ImageCallBack imageCallBack) {
		final String key = path == null ? null : path + "@" + new File(path).lastModified();
		synchronized (imageCache) {
			SoftReference<Bitmap> ref = imageCache.get(key);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				if (bitmap != null) {
					synchronized (imageCache) {
						imageCache.put(key, new SoftReference<Bitmap>(bitmap));
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						imageCallBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}).start();
		return null;
	}

	private static Bitmap decode(String path) {
		if (path == null) {
			return null;
		}
		try {
			if (path.startsWith("http://") || path.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				InputStream in = conn.getInputStream();
				Bitmap b = BitmapFactory.decodeStream(in);
				in.close();
				conn.disconnect();
				return b;
			}
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			return null;
		}
	}
}
