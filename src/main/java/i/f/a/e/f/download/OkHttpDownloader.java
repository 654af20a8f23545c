package i.f.a.e.f.download;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import l.c0;
import l.e0;
import l.f;
import l.g_2;
import l.h0;
import l.l0.g.e;

public class OkHttpDownloader implements Downloader {

    public volatile boolean cancelled = false;
    public c0 client;

    public OkHttpDownloader(Context context) {
        context.getApplicationContext();
    }

    @Override
    public void download(final String url, final String path, final DownloadListener listener) {
        // Reset before the request starts, so a cancel from an earlier download does not stop this
        // one.
        this.cancelled = false;
        // A new client is built for every download; cancel only stops the copy loop, not the call.
        client = new c0(new c0.a());
        e0.a builder = new e0.a();
        builder.f(url);
        builder.b();
        e0 request = builder.a();
        f call = client.a(request);
        g_2 callback = new g_2() {
            @Override
            public void b(f call, IOException e) {
                listener.onError();
            }
            @Override
            public void a(f call, h0 response) throws IOException {
                // Only a 200 to 299 status streams the body; any other status reports onError
                // without onStart.
                boolean success = (200 <= response.e_3) && (response.e_3 <= 299);
                if (success) {
                    listener.onStart();
                    InputStream inputStream = response.h.byteStream();
                    long fullLength = response.h.contentLength();
                    OutputStream out = null;
                    boolean failed = false;
                    try {
                        out = new FileOutputStream(path);
                        byte[] buffer = new byte[65535];
                        int len;
                        long current = 0;
                        // Each chunk is written before the cancel check, so the file keeps
                        // everything read up to that point.
                        while ((len = inputStream.read(buffer)) != -1) {
                            current += len;
                            out.write(buffer, 0, len);
                            if (listener != null) {
                                if (cancelled) {
                                    listener.onCancelled();
                                    // The finally block still closes both streams, and neither
                                    // onComplete nor onError fires after a cancel.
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
                    response.h.close();
                    listener.onError();
                }
            }
        };
        ((e) call).e(callback);
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
