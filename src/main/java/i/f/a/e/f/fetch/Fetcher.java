/*
 * Contract for fetching a URL as text, optionally with an OkHttp Cache-Control directive.
 */
package i.f.a.e.f.fetch;

import okhttp3.CacheControl;

public interface Fetcher {
    void fetch(String url, Callback callback);
    void fetchWithCacheControl(String url, CacheControl cacheControl, Callback callback);
}
