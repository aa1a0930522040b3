package com.brivenor.online.skeen.holly.webview.helpers;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

/**
 * Helper class to handle typeface caching
 */
public class TypefaceHelper {
    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    private TypefaceHelper() {
    }

    /**
     * Get and cache the desired typeface
     *
     * @param c Context to extract assets from
     * @param assetPath Asset relative to the fonts folder: "fonts/POSSIBLE_PATH"
     * @return Typeface at the desired path, or NULL if this font doesn't exist
     */
    public static Typeface get(Context c, String assetPath) {
        Typeface t = null;

        // SimpleArrayMap is not thread-safe, so the lookup and insert share one lock.
        synchronized (cache) {
            // A failed load stores nothing, so a missing font is retried on every call and returns
            // null each time.
            if (!cache.containsKey(assetPath)) {
                try {
                    t = Typeface.createFromAsset(c.getAssets(), String.format("fonts/%s", assetPath));
                    cache.put(assetPath, t);
                } catch (RuntimeException ignore) { }
            } else {
                t = cache.get(assetPath);
            }
        }

        return t;
    }
}
