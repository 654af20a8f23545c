/*
 * Fetches a URL as text with OkHttp and passes the body to a Callback. The first call builds one
 * client and stores it for all later calls. That client has a 10 MiB response cache and a TLS
 * socket factory backed by the platform trust store. Each call builds a GET, adds a Cache-Control
 * header only when one is given, and enqueues it, so the Callback runs on OkHttp's thread. fetch
 * follows the same path with no cache control.
 */
package i.f.a.e.f.fetch;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpFetcher implements Fetcher {

    /**
     * The client stays null until setup first succeeds. Once set it is never rebuilt, so later
     * setup changes take effect only on a new instance.
     */
    public OkHttpClient client;
    public Context context;

    public OkHttpFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(String url, final Callback callback) {
        fetchWithCacheControl(url, null, callback);
    }

    @Override
    public void fetchWithCacheControl(String url, CacheControl cacheControl, final Callback callback) {
        try {
            // platform default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManagers[] = new X509TrustManager[1];
            // Only the first manager the factory returns is used, cast to X509TrustManager as
            // OkHttp's sslSocketFactory requires.
            trustManagers[0] = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLSocketFactory sslSocketFactory = null;
            try {
                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }

            // The path resolves to the app cache directory plus OKHTTP_CACHE. A Cache object is
            // created on every call but is attached only when the client is first built.
            String cacheDirPath = context.getCacheDir() + File.separator + "OKHTTP_CACHE";
            File cacheDir = new File(cacheDirPath);
            // The size limit is 10 * 1024 * 1024 = 10485760 bytes.
            Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
            if (client == null) {
                // If SSLContext setup failed, the else branch builds the client with OkHttp's
                // default socket factory but the same hostname check.
                if (sslSocketFactory != null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.cache(cache);
                    builder.sslSocketFactory(sslSocketFactory, trustManagers[0]);
                    // Hostname checks are delegated to the platform default verifier used by
                    // HttpsURLConnection.
                    builder.hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                        }
                    });
                    client = builder.build();
                } else {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.cache(cache);
                    builder.hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
                        }
                    });
                    client = builder.build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request;
        // When cacheControl is null, as fetch passes it, no Cache-Control header is set on the
        // request.
        if (cacheControl == null) {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            request = builder.build();
        } else {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            String cacheControlValue = cacheControl.toString();
            // An empty rendering of cacheControl removes the header instead, so it is never set to
            // an empty value.
            if (cacheControlValue.length() == 0) {
                builder.removeHeader("Cache-Control");
            } else {
                builder.header("Cache-Control", cacheControlValue);
            }
            builder.get();
            request = builder.build();
        }

        // If setup threw before client was built, the request is never sent and callback receives
        // no call.
        if (client != null) {
            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null)
                        callback.onFailure();
                }
                @Override
                public void onResponse(Call call, Response response) {
                    // Example: 200 or 206 counts as success, while 404 or 500 closes the body and
                    // falls through to onFailure.
                    boolean success = (200 <= response.code()) && (response.code() <= 299);
                    if (success) {
                        if (response.body() != null) {
                            try {
                                // string() reads the whole body into memory and closes it. An
                                // empty body or a read error falls through to onFailure below.
                                String content = response.body().string();
                                if (callback != null && !TextUtils.isEmpty(content)) {
                                    callback.onSuccess(content);
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.body() != null) {
                        response.body().close();
                    }
                    if (callback != null)
                        callback.onFailure();
                }
            });
        }
    }
}
