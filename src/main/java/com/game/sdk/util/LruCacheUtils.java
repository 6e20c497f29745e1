/*
 * Holds a single process-wide LRU cache of bitmaps keyed by string, with sizes counted in
 * kilobytes.
 */
package com.game.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps in memory, up to an eighth of the heap.
 */
public class LruCacheUtils {
    private static LruCacheUtils instance;
    private final LruCache<String, Bitmap> cache;

    private LruCacheUtils() {
        // Capacity is maxMemory in KB divided by 8; for example, a 256 MB heap gives 32768 KB.
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // This must use the same KB unit as the capacity, or eviction would weigh entries
                // wrongly.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized LruCacheUtils getInstance() {
        if (instance == null) {
            instance = new LruCacheUtils();
        }
        return instance;
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return key == null ? null : cache.get(key);
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // An existing entry is kept, so a second put under the same key is ignored.
        if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
            cache.put(key, bitmap);
        }
    }
}
