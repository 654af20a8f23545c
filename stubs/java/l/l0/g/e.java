package l.l0.g;

import java.io.IOException;

import l.f;
import l.g_2;
import l.h0;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Stand-in for OkHttp's real call under its shrunk name: e enqueues the okhttp3.Call.
 */
public class e implements f {
    public final Call call;

    public e(Call call) {
        this.call = call;
    }

    public void e(final g_2 callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException error) {
                callback.b(e.this, error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                callback.a(e.this, new h0(response));
            }
        });
    }
}
