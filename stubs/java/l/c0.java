package l;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Stand-in for OkHttp's client under its shrunk name: hands every call on to okhttp3.OkHttpClient.
 */
public class c0 {
    public final OkHttpClient client;

    public c0(a builder) {
        if (builder.k_3 != null) {
            builder.builder.cache(builder.k_3.cache);
        }
        client = builder.builder.build();
    }

    public f a(e0 request) {
        return new l.l0.g.e(client.newCall(request.request));
    }

    public static class a {
        public final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        public d k_3;

        public a b(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public a a(HostnameVerifier hostnameVerifier) {
            builder.hostnameVerifier(hostnameVerifier);
            return this;
        }
    }
}
