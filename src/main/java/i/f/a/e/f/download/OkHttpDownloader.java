/*
 * Downloads a URL to a local file with OkHttp and reports through a DownloadListener. Each
 * download call builds a fresh client and enqueues a GET, so the transfer runs on OkHttp's
 * callback thread rather than the caller's. A 2xx response is streamed to the path in 65535-byte
 * chunks, with progress reported after each chunk. Any other status, or a transport failure,
 * yields onError. The volatile cancelled flag is the only state that cancel shares with the
 * running transfer.
 */
package i.f.a.e.f.download;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements Downloader {

    /**
     * Each download call clears this flag, so only a cancel made after that call can reach its
     * transfer.
     */
    public volatile boolean cancelled = false;
    public OkHttpClient client;

    public OkHttpDownloader(Context context) {
    }

    @Override
    public void download(final String url, final String path, final DownloadListener listener) {
        this.cancelled = false;
        client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        Call call = client.newCall(request);
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only statuses 200 through 299 count as success. A 204 still writes an empty file
                // and calls onComplete, while a 404 or 500 closes the body and goes to onError.
                boolean success = (200 <= response.code()) && (response.code() <= 299);
                if (success) {
                    listener.onStart();
                    InputStream inputStream = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, and that -1 is passed
                    // unchanged as the full argument of onProgress.
                    long fullLength = response.body().contentLength();
                    OutputStream out = null;
                    boolean failed = false;
                    try {
                        out = new FileOutputStream(path);
                        byte[] buffer = new byte[65535];
                        int len;
                        long current = 0;
                        // Example: a 100000-byte body read in full buffers reports
                        // onProgress(65535, 100000) and then onProgress(100000, 100000).
                        while ((len = inputStream.read(buffer)) != -1) {
                            current += len;
                            out.write(buffer, 0, len);
                            if (listener != null) {
                                // The flag is checked only after a chunk has been written.
                                // Returning here skips flush, onComplete and onError, while the
                                // finally block still closes both streams.
                                if (cancelled) {
                                    listener.onCancelled();
                                    return;
                                }
                                listener.onProgress(current, fullLength);
                            }
                        }
                        out.flush();
                        listener.onComplete(path);
                    } catch (Exception e) {
                        failed = true;
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // the error is reported once the streams are closed
                    if (failed) {
                        listener.onError();
                    }
                } else {
                    response.body().close();
                    listener.onError();
                }
            }
        };
        call.enqueue(callback);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
