/*
 * Holds what is needed to install the video app: the config entity that a config callback sets,
 * HTTP and download clients, and the APK path in the external cache, or the internal cache when
 * there is none. isInstalled() compares the file's MD5 with the config's; install() marks an
 * install as pending and opens the APK in the system installer. A package-added receiver,
 * registered once in the constructor, clears that mark when the configured package arrives.
 * getInstance() keeps one instance bound to the application context.
 */
package app.browser.core.data.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alvilin.newfilebrowser.activity.main.entity.AlvilinVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.alvilin.AlvilinVideoEvent;
import app.common.android.support.utils.DisplayUtils;
import i.f.a.e.f.download.Downloader;
import i.f.a.e.f.download.OkHttpDownloader;
import i.f.a.e.f.fetch.Fetcher;
import i.f.a.e.f.fetch.OkHttpFetcher;

import org.greenrobot.eventbus.EventBus;

/**
 * Manages the video app: its configuration, the download of its APK to savePath and the install.
 * Once the package that install() asked for has been added, an AlvilinVideoEvent is posted.
 */
public class AlvilinVideoInstaller {

    public static AlvilinVideoInstaller instance;

    public Context context;
    public Fetcher httpClient;
    public ActivityPresenter configListener;
    public AlvilinVideoEntity videoEntity;
    public Downloader downloader;
    public String savePath;
    /**
     * Set by install() and cleared by the receiver, so a package added with no install pending
     * posts no event.
     */
    public boolean installing;

    public AlvilinVideoInstaller(Context context) {
        this.context = context.getApplicationContext();
        httpClient = new OkHttpFetcher(this.context);
        downloader = new OkHttpDownloader(this.context);
        // getExternalCacheDir() returns null when external storage is not available, hence the
        // fallback to the internal cache.
        File dir = this.context.getExternalCacheDir() != null ? this.context.getExternalCacheDir() : this.context.getCacheDir();
        savePath = new File(dir, "alvilin_video.apk").getPath();

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // Registered on the application context, so the receiver lives as long as the process and
        // is never unregistered here.
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The package name is the scheme-specific part of the "package:" data URI, for
                // example "package:x.y" gives "x.y".
                if (installing && videoEntity != null && intent.getData() != null
                        && videoEntity.packageName.equals(intent.getData().getSchemeSpecificPart())) {
                    // Cleared before posting, so one install() yields at most one event even if
                    // the package is added again.
                    installing = false;
                    EventBus.getDefault().post(new AlvilinVideoEvent());
                }
            }
        }, filter);
    }

    public static synchronized AlvilinVideoInstaller getInstance(Context context) {
        if (instance == null) {
            instance = new AlvilinVideoInstaller(context);
        }
        return instance;
    }

    /**
     * Returns the same result as isInstalled(): an APK whose MD5 matches the config.
     */
    public boolean isReady() {
        return isInstalled();
    }

    /**
     * Whether the APK at savePath is the configured one: its MD5 matches the config's.
     */
    public boolean isInstalled() {
        // A null config, a missing file or a config without an MD5 all give false without hashing.
        File apk = new File(savePath);
        return videoEntity != null && apk.isFile() && videoEntity.md5 != null
                && videoEntity.md5.equalsIgnoreCase(md5(apk));
    }

    public void install() {
        // The mark is set before the installer opens, so a package-added broadcast that follows is
        // matched.
        installing = true;
        DisplayUtils.openApk(context, savePath);
    }

    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[65536];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            // BigInteger drops leading zero bytes, so %032x pads the hex back to the full 32
            // digits of a 128-bit digest.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Told when the video app's configuration has arrived.
     */
    public interface ActivityPresenter {
        void onConfigLoaded(AlvilinVideoEntity entity);
    }
}
