package com.telteza.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Memory cache of bitmaps by URL, an eighth of the app's memory class, sized in bytes. */
public class ImageLruCache extends LruCache<String, Bitmap> {

    public ImageLruCache(Context context) {
        super(cacheSize(context));
    }

    private static int cacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClassMb = am != null && am.getMemoryClass() > 0 ? am.getMemoryClass() : 16;
        return memoryClassMb * 1024 * 1024 / 8;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
