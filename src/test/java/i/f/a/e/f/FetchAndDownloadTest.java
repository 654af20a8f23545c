/*
 * Exercises two Fetcher and two Downloader implementations against a JDK HttpServer on a free
 * loopback port. The server serves a short text, an empty body, a 404 and a 300000-byte pattern.
 * CountDownLatch turns the asynchronous callbacks into blocking results: fetch returns the body or
 * null, and Recorder keeps what a download reported until an end callback releases it. The server
 * is created before each test and stopped after, so a test may stop it early to force a connection
 * failure.
 */
package i.f.a.e.f;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvilin.newfilebrowser.AppTestCase;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import i.f.a.e.f.download.DownloadListener;
import i.f.a.e.f.download.Downloader;
import i.f.a.e.f.download.OkHttpDownloader;
import i.f.a.e.f.download.UrlDownloader;
import i.f.a.e.f.fetch.Callback;
import i.f.a.e.f.fetch.Fetcher;
import i.f.a.e.f.fetch.OkHttpFetcher;
import i.f.a.e.f.fetch.StringFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The fetch and download calls against a server on loopback. */
public class FetchAndDownloadTest extends AppTestCase {
    /**
     * Shared by the /big handler and the checks, and refilled with the same pattern before each
     * test.
     */
    private static final byte[] BIG = new byte[300_000];

    private HttpServer server;
    private String base;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        // Byte i holds i mod 256 as a signed byte; for example index 300 holds 44. A shifted or
        // truncated copy therefore fails assertArrayEquals.
        for (int i = 0; i < BIG.length; i++) {
            BIG[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/text", exchange -> reply(exchange, 200, "hello".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/empty", exchange -> reply(exchange, 200, new byte[0]));
        server.createContext("/missing", exchange -> reply(exchange, 404, "gone".getBytes(StandardCharsets.UTF_8)));
        server.createContext("/big", exchange -> reply(exchange, 200, BIG));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A length of -1 tells HttpServer there is no body, because 0 would mean chunked; so the empty
     * reply has a fixed empty length.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, byte[] body)
            throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            // written in slices so that a reader sees several chunks
            for (int offset = 0; offset < body.length; offset += 8192) {
                // For 300000 bytes this gives 36 full slices of 8192 and a last one of 5088.
                out.write(body, offset, Math.min(8192, body.length - offset));
                out.flush();
            }
        }
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Returns the body on success, or null on failure. */
    private String fetch(Fetcher fetcher, String path) throws InterruptedException {
        // onFailure leaves result unset, so null marks failure; a callback that never arrives
        // fails the assertion after 20 s.
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        fetcher.fetch(base + path, new Callback() {
            @Override
            public void onSuccess(String response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void onFailure() {
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void stringFetcherGivesTheBodyAndFailsOnErrorStatusAndEmptyBody() throws Exception {
        StringFetcher fetcher = new StringFetcher(context);
        assertEquals("hello", fetch(fetcher, "/text"));
        assertEquals(null, fetch(fetcher, "/missing"));
        assertEquals(null, fetch(fetcher, "/empty"));
        // With the server stopped, the next fetch fails at connection and must still report
        // failure.
        server.stop(0);
        assertEquals(null, fetch(fetcher, "/text"));
    }

    @Test
    public void okHttpFetcherGivesTheBodyAndFailsOnErrorStatusAndEmptyBody() throws Exception {
        OkHttpFetcher fetcher = new OkHttpFetcher(context);
        assertEquals("hello", fetch(fetcher, "/text"));
        assertEquals(null, fetch(fetcher, "/missing"));
        assertEquals(null, fetch(fetcher, "/empty"));
    }

    /** Records what a download reports; cancels at the first progress when asked to. */
    private static class Recorder implements DownloadListener {
        /**
         * Released by any of the three end callbacks; download waits on it.
         */
        final CountDownLatch done = new CountDownLatch(1);
        final Downloader downloader;
        final boolean cancelAtFirstProgress;
        boolean started;
        /**
         * Overwritten on each progress call, so after the end it holds the last reported byte
         * count.
         */
        long lastProgress;
        long full;
        String outcome;

        Recorder(Downloader downloader, boolean cancelAtFirstProgress) {
            this.downloader = downloader;
            this.cancelAtFirstProgress = cancelAtFirstProgress;
        }

        @Override public void onStart() { started = true; }

        @Override public void onProgress(long current, long full) {
            lastProgress = current;
            this.full = full;
            // Cancelling from inside the progress callback checks that a downloader honours cancel
            // while it is still reading.
            if (cancelAtFirstProgress) {
                downloader.cancel();
            }
        }

        @Override public void onComplete(String filePath) { outcome = "complete"; done.countDown(); }

        @Override public void onError() { outcome = "error"; done.countDown(); }

        @Override public void onCancelled() { outcome = "cancelled"; done.countDown(); }
    }

    /**
     * Waits up to 20 s for an end callback; checkDownloader reuses one target file across its
     * three calls.
     */
    private Recorder download(Downloader downloader, String path, boolean cancel, File target)
            throws InterruptedException {
        Recorder recorder = new Recorder(downloader, cancel);
        downloader.download(base + path, target.getPath(), recorder);
        assertTrue(recorder.done.await(20, TimeUnit.SECONDS));
        return recorder;
    }

    /**
     * A complete download must report 300000 as both last progress and total and leave an
     * identical file; a cancelled one must leave fewer bytes; a 404 must end in onError.
     * reportsStart says whether onStart is expected.
     */
    private void checkDownloader(Downloader downloader, boolean reportsStart) throws Exception {
        File target = new File(context.getCacheDir(), "download.bin");
        Recorder whole = download(downloader, "/big", false, target);
        assertEquals("complete", whole.outcome);
        assertEquals(reportsStart, whole.started);
        assertEquals(BIG.length, whole.lastProgress);
        assertEquals(BIG.length, whole.full);
        assertArrayEquals(BIG, Files.readAllBytes(target.toPath()));

        Recorder cancelled = download(downloader, "/big", true, target);
        assertEquals("cancelled", cancelled.outcome);
        assertTrue(target.length() < BIG.length);

        assertEquals("error", download(downloader, "/missing", false, target).outcome);
    }

    @Test
    public void urlDownloaderSavesWithProgressAndStopsOnCancel() throws Exception {
        UrlDownloader downloader = new UrlDownloader(context);
        checkDownloader(downloader, false);
        // a cancel stops the running download, not the one queued behind it
        Recorder cancelled = new Recorder(downloader, true);
        Recorder queued = new Recorder(downloader, false);
        downloader.download(base + "/big", new File(context.getCacheDir(), "first.bin").getPath(), cancelled);
        downloader.download(base + "/big", new File(context.getCacheDir(), "second.bin").getPath(), queued);
        assertTrue(queued.done.await(20, TimeUnit.SECONDS));
        assertEquals("cancelled", cancelled.outcome);
        assertEquals("complete", queued.outcome);
    }

    @Test
    public void okHttpDownloaderSavesWithProgressAndStopsOnCancel() throws Exception {
        // true because OkHttpDownloader is expected to call onStart, unlike UrlDownloader.
        checkDownloader(new OkHttpDownloader(context), true);
    }
}
