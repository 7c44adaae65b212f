/*
 * Process-wide LRU cache of drawables keyed by strings and reached through getInstance. Keys are
 * stored with a "drw_" prefix, and put keeps the first drawable stored for a key instead of
 * replacing it.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

public class DrawableCache {

    private final LruCache<String, Drawable> cache;
    private static DrawableCache instance;

    private DrawableCache() {
        // LruCache counts each entry as 1 by default, so the cache holds up to 10240 drawables
        // before it evicts the least recently used one.
        cache = new LruCache<>(10240);
    }

    public static DrawableCache getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (DrawableCache.class) {
            if (instance == null) {
                instance = new DrawableCache();
            }
        }
        return instance;
    }

    public Drawable get(String key) {
        if (cache.get("drw_" + key) != null) {
            return cache.get("drw_" + key);
        } else {
            return null;
        }
    }

    public void put(String key, Drawable item) {
        synchronized (cache) {
            if (cache.get("drw_" + key) == null) {
                cache.put("drw_" + key, item);
            }
        }
    }
}
