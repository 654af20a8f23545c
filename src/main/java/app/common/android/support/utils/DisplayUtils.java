package app.common.android.support.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.filebrowser.model.EmptyModel;
import i.f.a.e.f.fetch.Fetcher;
import i.f.a.e.f.fetch.StringFetcher;
import okhttp3.CacheControl;

import org.greenrobot.eventbus.EventBus;

/**
 * Helpers shared by the screens: connections and streams, focus zoom, sizes, assets, toasts,
 * network type and the intents that open a file in another app.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Connects to url; returns null when it cannot connect or answers outside 200-299.
     */
    public static HttpURLConnection openConnection(String url, int timeoutMs) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int code = connection.getResponseCode();
            if (code >= 200 && code <= 299) {
                return connection;
            }
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static StringBuilder readStream(InputStream in) throws IOException {
        StringBuilder builder = new StringBuilder();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, len);
            }
        }
        return builder;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void zoomIn(View view) {
        view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
    }

    public static void zoomOut(View view) {
        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
    }

    /**
     * A focused card is zoomed and raised, so that it draws above its neighbours.
     */
    public static void showFocus(View view) {
        view.animate().scaleX(1.1f).scaleY(1.1f).translationZ(10f).setDuration(150).start();
    }

    public static void hideFocus(View view) {
        view.animate().scaleX(1.0f).scaleY(1.0f).translationZ(0f).setDuration(150).start();
    }

    /**
     * Bytes as gigabytes with two decimals, without the unit: 1610612736 gives "1.50".
     */
    public static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0 * 1024.0));
    }

    /**
     * The total size of the volume holding path, or the space still free on it.
     */
    public static long getStorageSize(String path, boolean total) {
        File file = new File(path);
        return total ? file.getTotalSpace() : file.getUsableSpace();
    }

    /**
     * The text of an asset, or an empty string when it cannot be read.
     */
    public static String readAsset(Context context, String name) {
        try {
            return readStream(context.getAssets().open(name)).toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Fetcher createFetcher(Context context) {
        return new StringFetcher(context);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The ConnectivityManager type of the connected network, or -1 when none is connected.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * A cache control that takes a cached response up to the given age.
     */
    public static CacheControl toCacheTime(int seconds) {
        return new CacheControl.Builder().maxAge(seconds, TimeUnit.SECONDS).build();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    public static void openAudio(Context context, String path) {
        openFile(context, path, "audio/*");
    }

    public static void openVideo(Context context, String path) {
        openFile(context, path, "video/*");
    }

    public static void openApk(Context context, String path) {
        openFile(context, path, "application/vnd.android.package-archive");
    }

    /**
     * Opens a local path or a URL in the app that views the type; when there is none, an
     * EmptyModel is posted and the file screen says the file could not be opened.
     */
    private static void openFile(Context context, String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            EventBus.getDefault().post(new EmptyModel());
        }
    }
}
