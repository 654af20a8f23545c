/*
 * Runs each fetch as a FetchTask on a two-thread pool, so at most two fetches run at once and
 * callbacks arrive on those pool threads.
 */
package i.f.a.e.f.fetch;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.CacheControl;

public class StringFetcher implements Fetcher {

    public ExecutorService executor;

    public StringFetcher(Context context) {
        executor = Executors.newFixedThreadPool(2);
    }

    @Override
    public void fetch(String url, Callback callback) {
        executor.execute(new FetchTask(this, url, callback));
    }

    @Override
    public void fetchWithCacheControl(String url, CacheControl cacheControl, Callback callback) {
        // not supported.
        fetch(url, callback);
    }
}
