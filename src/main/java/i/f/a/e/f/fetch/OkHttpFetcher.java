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

import l.c0;
import l.d;
import l.e;
import l.e0;
import l.f;
import l.g_2;
import l.h0;

/**
 * The client is built on the first request and reused after that, though the trust and cache
 * objects are rebuilt on every call.
 */
public class OkHttpFetcher implements Fetcher {

    public c0 client;
    public Context context;

    public OkHttpFetcher(Context context) {
        this.context = context;
    }

    @Override
    public void fetch(String url, final Callback callback) {
        fetchWithCacheControl(url, null, callback);
    }

    @Override
    public void fetchWithCacheControl(String url, e cacheControl, final Callback callback) {
        try {
            // platform default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManagers[] = new X509TrustManager[1];
            // Only the first manager from the factory is used, and that same instance is handed to
            // the builder along with the socket factory.
            trustManagers[0] = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            // Stays null if the SSL context cannot be created, and the client is then built
            // without a custom socket factory.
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

            String cacheDirPath = context.getCacheDir() + File.separator + "OKHTTP_CACHE";
            File cacheDir = new File(cacheDirPath);
            // 10 * 1024 * 1024 = 10,485,760 bytes, paired with the OKHTTP_CACHE directory under
            // the app cache dir.
            d cache = new d(cacheDir, 10 * 1024 * 1024);
            // Only the first call gets here; the socket factory and cache built by later calls are
            // discarded.
            if (client == null) {
                if (sslSocketFactory != null) {
                    c0.a builder = new c0.a();
                    builder.k_3 = cache;
                    builder.b(sslSocketFactory, trustManagers[0]);
                    // Delegates to the platform default verifier, so host checks match
                    // HttpsURLConnection.
                    builder.a(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    });
                    client = new c0(builder);
                } else {
                    c0.a builder = new c0.a();
                    builder.k_3 = cache;
                    builder.a(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    });
                    client = new c0(builder);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        e0 request;
        if (cacheControl == null) {
            e0.a builder = new e0.a();
            builder.f(url);
            builder.b();
            request = builder.a();
        } else {
            e0.a builder = new e0.a();
            builder.f(url);
            String cacheControlValue = cacheControl.toString();
            // An empty rendering of cacheControl goes to e instead of c, so c never receives an
            // empty value.
            if (cacheControlValue.length() == 0) {
                builder.e("Cache-Control");
            } else {
                builder.c("Cache-Control", cacheControlValue);
            }
            builder.b();
            request = builder.a();
        }

        // If the client could not be built, no callback fires at all for this request.
        if (client != null) {
            f call = client.a(request);
            ((l.l0.g.e) call).e(new g_2() {
                @Override
                public void b(f call, IOException e) {
                    if (callback != null)
                        callback.onFailure();
                }
                @Override
                public void a(f call, h0 response) {
                    // Any status from 200 to 299 counts as success; for example, 204 passes and
                    // 304 fails.
                    boolean success = (200 <= response.e_3) && (response.e_3 <= 299);
                    if (success) {
                        if (response.h != null) {
                            try {
                                String content = response.h.string();
                                // An empty body, a null body or a read error falls through to
                                // onFailure.
                                if (callback != null && !TextUtils.isEmpty(content)) {
                                    callback.onSuccess(content);
                                    return;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (response.h != null) {
                        response.h.close();
                    }
                    if (callback != null)
                        callback.onFailure();
                }
            });
        }
    }
}
