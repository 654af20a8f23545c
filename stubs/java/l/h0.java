package l;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkHttp's response under its shrunk name: the status code and the body of an
 * okhttp3.Response.
 */
public class h0 {
    public final int e_3;
    public final ResponseBody h;

    public h0(Response response) {
        e_3 = response.code();
        h = response.body();
    }
}
