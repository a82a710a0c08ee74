// Stand-in for androidx.core's TypefaceCompat: its implementation (TaskHandler's font-file code) and typeface cache.
package typeface;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;
import app.dispatch.TaskHandler;

public final class TypefaceCache {
    public static final class Impl {
        private final TaskHandler base = new TaskHandler(0);

        public Typeface createFromResource(Context context, Resources resources, int id, String path, int style) {
            return base.createFontFromResource(context, resources, id, path, style);
        }
    }

    /**
     * A single fixed implementation here, whereas androidx.core's TypefaceCompat chooses its
     * implementation by the running API level.
     */
    public static final Impl IMPL = new Impl();
    public static final LruCache<String, Typeface> CACHE = new LruCache<>(16);

    public static String cacheKey(Resources resources, int id, String path, int adjustment, int style) {
        return resources.getResourcePackageName(id) + '-' + path + '-' + adjustment + '-' + id + '-' + style;
    }
}
