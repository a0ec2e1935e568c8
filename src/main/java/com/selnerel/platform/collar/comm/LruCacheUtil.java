package com.selnerel.platform.collar.comm;

import android.util.LruCache;

/**
 * One in-memory cache of the map marker icons (Baidu and Google descriptors), keyed by online
 * state, selection and avatar. The least used icons go first once 100 are kept.
 */
public class LruCacheUtil {
    private static final LruCacheUtil INSTANCE = new LruCacheUtil();
    private final LruCache<String, Object> cache = new LruCache<>(100);

    public static LruCacheUtil getInstance() {
        return INSTANCE;
    }

    public void addToMemoryCache(String key, Object value) {
        if (key != null && value != null && cache.get(key) == null) cache.put(key, value);
    }

    // null when the key is not cached
    public Object getFromMemCache(String key) {
        return key == null ? null : cache.get(key);
    }
}
