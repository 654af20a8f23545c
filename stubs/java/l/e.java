package l;

import okhttp3.CacheControl;

/**
 * Stand-in for OkHttp's cache control under its shrunk name: wraps an okhttp3.CacheControl.
 */
public class e {
    public final CacheControl cacheControl;

    public e(CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }

    @Override
    public String toString() {
        return cacheControl.toString();
    }
}
