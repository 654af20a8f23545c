package i.f.a.e.f.fetch;

import l.e;

public interface Fetcher {
    void fetch(String url, Callback callback);
    /**
     * cacheControl may be null, and StringFetcher ignores it entirely.
     */
    void fetchWithCacheControl(String url, e cacheControl, Callback callback);
}
