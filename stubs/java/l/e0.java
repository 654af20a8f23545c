package l;

import okhttp3.Request;

/**
 * Stand-in for OkHttp's request under its shrunk name: wraps an okhttp3.Request.
 */
public class e0 {
    public final Request request;

    public e0(Request request) {
        this.request = request;
    }

    public static class a {
        public final Request.Builder builder = new Request.Builder();

        public a f(String url) {
            builder.url(url);
            return this;
        }

        public a b() {
            builder.get();
            return this;
        }

        public a c(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a e(String name) {
            builder.removeHeader(name);
            return this;
        }

        public e0 a() {
            return new e0(builder.build());
        }
    }
}
