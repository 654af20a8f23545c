/*
 * Fetches a URL as text on whatever thread runs it and reports the outcome through Callback.
 */
package i.f.a.e.f.fetch;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;

import app.common.android.support.utils.DisplayUtils;

public class FetchTask implements Runnable {
    public final String url;
    public final Callback callback;

    public FetchTask(StringFetcher fetcher, String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = DisplayUtils.openConnection(url, 15000);
        if (connection == null) {
            callback.onFailure();
            return;
        }

        StringBuilder response = null;
        try {
            response = DisplayUtils.readStream(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A failed read leaves response null, so an I/O error, a null result and an empty body all
        // end in onFailure. onSuccess only ever receives non-empty text.
        if (response == null || TextUtils.isEmpty(response.toString())) {
            callback.onFailure();
        } else {
            callback.onSuccess(response.toString());
        }
    }
}
