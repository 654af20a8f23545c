/*
 * Drives the Live Video entry of the main screen from config to launch. A config reaches the
 * AlvilinVideoInstaller, either served by the stub server or passed to
 * ConfigLoadCallback.onSuccess as edited text. The main grid then shows or hides the entry, and a
 * click either launches the installed app or opens AlvilinVideoDownloadDialog, downloads to
 * installer.savePath and starts the package installer. Each test calls startWithConfig first,
 * because it sets the main and installer fields that entry and the checks read. Installer and app
 * activities are registered with addActivity before the click or broadcast that starts them.
 */
package com.alvilin.newfilebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvilin.newfilebrowser.activity.main.MainActivity;
import com.alvilin.newfilebrowser.manager.togicvideo.AlvilinVideoDownloadDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.alvilin.ConfigLoadCallback;
import app.browser.core.data.install.AlvilinVideoInstaller;
import app.media.cache.MimeTypeManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The video app entry, from its config to the download, the install and the launch. */
public class VideoAppTest extends AppTestCase {
    /**
     * Package that launch intents are checked against, and the one put into the shadow package
     * manager when the app must count as installed.
     */
    private static final String PACKAGE = "com.alvilin.livevideo";

    /**
     * Both fields are set by startWithConfig and stay null until it runs, so it has to come first
     * in every test.
     */
    private MainActivity main;
    private AlvilinVideoInstaller installer;

    /**
     * Returns null while the entry is hidden or not yet built, which the awaits and assertNull
     * checks rely on.
     */
    private View entry(String title) {
        return mainEntry(main, title);
    }

    /**
     * Launches the app and waits up to 20 s for the served config to make the entry appear. It
     * then deletes any file left at savePath so each download starts with nothing saved.
     */
    private View startWithConfig() throws InterruptedException {
        main = launch();
        installer = AlvilinVideoInstaller.getInstance(app);
        assertTrue(await(() -> entry("Live Video") != null, 20000));
        new File(installer.savePath).delete();
        return entry("Live Video");
    }

    /**
     * Reads the stub server's config file and replaces one text fragment, giving a variant that is
     * fed to ConfigLoadCallback.onSuccess as if it had been served; if from is absent the text
     * comes back unchanged.
     */
    private static String config(String from, String to) throws Exception {
        return Files.readString(new File("stubs/vendor/files/appstore.launcher.example/api/fileManager/config").toPath())
                .replace(from, to);
    }

    /**
     * Fifteen left presses keep the hidden entry away and the apk category at 0; the sixteenth
     * shows it and the category becomes 6. A later media-mounted broadcast must not hide it again.
     */
    @Test
    public void aHiddenEntryShowsOnTheSixteenthLeftPressAndStaysOnReload() throws Exception {
        startWithConfig();
        new ConfigLoadCallback(installer).onSuccess(config("\"isHide\": false", "\"isHide\": true"));
        assertTrue(await(() -> entry("Live Video") == null, 2000));
        press(main, KeyEvent.KEYCODE_DPAD_LEFT, 15);
        // The condition never holds, so this only lets queued work run for 100 ms before the
        // negative check.
        await(() -> false, 100);
        assertNull(entry("Live Video"));
        assertEquals(0, MimeTypeManager.getInstance(app).getCategory("a.apk"));
        press(main, KeyEvent.KEYCODE_DPAD_LEFT, 1);
        assertTrue(await(() -> entry("Live Video") != null, 2000));
        assertEquals(6, MimeTypeManager.getInstance(app).getCategory("a.apk"));

        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/none")));
        await(() -> false, 200);
        assertTrue(entry("Live Video") != null);
    }

    @Test
    public void withoutTheAppAClickDownloadsVerifiesAndInstallsItThenLaunchesIt() throws Exception {
        addActivity("com.android.packageinstaller", Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        startWithConfig().performClick();
        AlvilinVideoDownloadDialog dialog = (AlvilinVideoDownloadDialog) ShadowDialog.getLatestDialog();
        assertEquals("Live Video", ((TextView) dialog.findViewById(R.id.tv_app_name)).getText().toString());
        // Waits up to 20 s for the installer intent, whose data path must be savePath; by then the
        // bar reads 1000, shown as 100%, and the dialog has closed.
        Intent install = nextStarted(20000);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(installer.savePath, install.getData().getPath());
        assertEquals(1000, ((ProgressBar) dialog.findViewById(R.id.pb_download)).getProgress());
        assertEquals("Downloading 100%", ((TextView) dialog.findViewById(R.id.tv_progress)).getText().toString());
        assertFalse(dialog.isShowing());

        // downloaded and verified: the next click installs at once
        entry("Live Video").performClick();
        assertEquals("application/vnd.android.package-archive", nextStarted(1000).getType());
        // The same dialog is still the latest, so the second click installed without opening
        // another one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        addActivity(PACKAGE, "com.alvilin.livevideo.action.PLAY", null);
        // Announcing the package as added triggers the launch, with the PLAY action, the package
        // and from=filebrowser.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE)));
        Intent launched = nextStarted(2000);
        assertEquals("com.alvilin.livevideo.action.PLAY", launched.getAction());
        assertEquals(PACKAGE, launched.getPackage());
        assertEquals("filebrowser", launched.getStringExtra("from"));
    }

    @Test
    public void aCancelledOrBrokenDownloadInstallsNothing() throws Exception {
        addActivity("com.android.packageinstaller", Intent.ACTION_VIEW, "application/vnd.android.package-archive");
        // an APK whose second half comes only once the dialog has been cancelled
        CountDownLatch cancelled = new CountDownLatch(1);
        // Port 0 picks a free port. The handler declares 400000 bytes, sends 200000, then blocks
        // on the latch for at most 20 s before sending the rest, so the download is mid-way when
        // cancel is clicked.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/slow.apk", exchange -> {
            exchange.sendResponseHeaders(200, 400_000);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[200_000]);
                out.flush();
                cancelled.await(20, TimeUnit.SECONDS);
                out.write(new byte[200_000]);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        });
        slow.start();
        try {
            startWithConfig();
            // Points the config's APK URL at the slow server; the 200 ms wait lets the new config
            // reach the entry before the click.
            new ConfigLoadCallback(installer).onSuccess(config("https://appstore.launcher.example/download/livevideo.apk",
                    "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.apk"));
            await(() -> false, 200);
            entry("Live Video").performClick();
            AlvilinVideoDownloadDialog dialog = (AlvilinVideoDownloadDialog) ShadowDialog.getLatestDialog();
            ProgressBar progress = dialog.findViewById(R.id.pb_download);
            // Progress above 0 proves bytes are arriving, so the cancel hits a running download.
            assertTrue(await(() -> progress.getProgress() > 0, 20000));
            dialog.findViewById(R.id.tv_cancel).performClick();
            cancelled.countDown();
            assertFalse(dialog.isShowing());
            // No installer intent may start within 2 s of the cancel.
            assertNull(nextStarted(2000));
        } finally {
            // Stopped in finally so a failed assertion still frees the port and the handler
            // thread.
            slow.stop(0);
        }

        // With the saved file deleted and the config value changed, a click must end in the
        // Download failed toast, start nothing and leave no file at savePath.
        new File(installer.savePath).delete();
        new ConfigLoadCallback(installer).onSuccess(config("01f2cf6e", "00000000"));
        await(() -> false, 200);
        entry("Live Video").performClick();
        assertTrue(await(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(installer.savePath).exists());
    }

    @Test
    public void withTheAppInstalledAClickLaunchesIt() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // Registering the package in the shadow package manager makes it count as installed, so
        // the click launches it directly and creates no download dialog.
        shadowOf(app.getPackageManager()).installPackage(info);
        addActivity(PACKAGE, "com.alvilin.livevideo.action.PLAY", null);
        startWithConfig().performClick();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alvilin.livevideo.action.PLAY", launched.getAction());
        assertEquals("filebrowser", launched.getStringExtra("from"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlvilinVideoDownloadDialog);
    }
}
