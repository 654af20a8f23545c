/*
 * Downloads a URL to a file with HttpURLConnection on a single-thread executor, so queued
 * downloads run one at a time in the order they were submitted. Each task opens the connection
 * through DisplayUtils and hands the stream to writeToFile. That method copies the stream in
 * 65535-byte chunks, reports progress and checks the shared cancelled flag between chunks.
 */
package i.f.a.e.f.download;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.android.support.utils.DisplayUtils;

public class UrlDownloader implements Downloader {

    public ExecutorService executor;
    /**
     * Shared by every download on this instance, and each download resets it when it starts, so
     * cancel stops whichever transfer is running.
     */
    public volatile boolean cancelled = false;

    public UrlDownloader(Context context) {
        executor = Executors.newFixedThreadPool(1);
    }

    @Override
    public void download(String url, String path, DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                cancelled = false;
                // A null connection is reported as onError. This class never calls onStart.
                HttpURLConnection connection = DisplayUtils.openConnection(url, 15000);
                if (connection == null) {
                    listener.onError();
                    return;
                }
                // getContentLength returns -1 when the length is unknown, so onProgress may
                // receive -1 as the full size.
                long fullLength = connection.getContentLength();
                try {
                    // getInputStream throws for HTTP error statuses such as 404, and that
                    // exception lands in the catch below as onError.
                    writeToFile(UrlDownloader.this, path, connection.getInputStream(), fullLength, listener);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError();
                }
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * The method is static, so it takes the downloader only to read its cancelled flag. It returns
     * true both on completion and on cancel. It returns false only when copying threw, after the
     * streams are closed and onError has been sent.
     */
    public static boolean writeToFile(UrlDownloader downloader, String path, InputStream in, long fullLength, DownloadListener listener) {
        boolean result = true;
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            byte[] buffer = new byte[65535];
            int len;
            long current = 0;
            while ((len = in.read(buffer)) != -1) {
                current += len;
                out.write(buffer, 0, len);
                if (listener != null) {
                    if (downloader.cancelled) {
                        listener.onCancelled();
                        return result;
                    }
                    listener.onProgress(current, fullLength);
                }
            }
            out.flush();
            listener.onComplete(path);
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // the error is reported once the streams are closed
        if (!result) {
            listener.onError();
        }
        return result;
    }
}
