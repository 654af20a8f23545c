package com.alvilin.newfilebrowser;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import androidx.recyclerview.widget.RecyclerView;

import com.alvilin.newfilebrowser.activity.file.FileActivity;
import com.alvilin.newfilebrowser.activity.main.MainActivity;
import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import app.browser.core.data.install.AlvilinVideoInstaller;
import app.browser.core.service.storage.samba.config.SambaConfig;
import app.data.FileManager;
import app.info.links.ImageCache;
import app.media.cache.MimeTypeManager;
import app.media.cache.ThreadPoolManager;
import app.net.server.http.HttpFileServer;
import app.storage.local.LocalFileSource;
import app.storage.remote.samba.SambaSource;
import i.d.a.j_2;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The app as its users run it, on this host: the device is on a Wi-Fi network with a loopback
 * address, so that the LAN scan probes only 127.0.0.x, and HTTPS host names are checked as on
 * Android. After each test the process-wide parts are dropped, as a new process would start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class AppTestCase {

    protected Application app;

    @Before
    public void onLoopbackWifi() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        // Android's default; the JVM's own refuses every name.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    @After
    public void endProcess() throws Exception {
        if (HttpFileServer.instance != null && HttpFileServer.instance.httpServer != null) {
            for (j_2 listening : HttpFileServer.instance.httpServer.listening) {
                listening.socket.close();
            }
            HttpFileServer.instance.httpServer.executor.shutdownNow();
        }
        if (SambaSource.instance != null) {
            SambaSource.instance.executor.shutdownNow();
        }
        HttpFileServer.instance = null;
        SambaSource.instance = null;
        FileManager.instance = null;
        LocalFileSource.instance = null;
        MimeTypeManager.instance = null;
        ThreadPoolManager.instance = null;
        AlvilinVideoInstaller.instance = null;
        ImageCache.instance = null;
        SambaConfig.instance = null;
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Starts the app's launcher activity as the launcher does.
     */
    protected MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo found = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, found.activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /**
     * Opens a folder screen on the entity, as a click on it does, once its listing has loaded.
     */
    protected FileActivity browse(BaseFileEntity entity) throws InterruptedException {
        Intent intent = new Intent(app, FileActivity.class).putExtra(FileActivity.EXTRA_CONFIG, entity);
        FileActivity activity = Robolectric.buildActivity(FileActivity.class, intent).setup().get();
        View loading = activity.findViewById(R.id.load_icon);
        assertTrue(await(() -> loading.getVisibility() == View.GONE, 20000));
        return activity;
    }

    protected static RecyclerView grid(FileActivity activity) {
        return activity.findViewById(R.id.hgv_file);
    }

    /**
     * Installs an app with an activity for the action and, when given, the MIME type of file and
     * http data.
     */
    protected void addActivity(String packageName, String action, String type) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".Open");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (type != null) {
            filter.addDataScheme("file");
            filter.addDataScheme("http");
            filter.addDataType(type);
        }
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /**
     * The main screen's entry whose title is this, or null.
     */
    protected static View mainEntry(MainActivity activity, String title) {
        RecyclerView grid = activity.findViewById(R.id.hgv_main);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).startsWith("[" + title + "]")) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Presses and releases a key on the activity, as the remote does.
     */
    protected static void press(Activity activity, int keyCode, int times) {
        for (int i = 0; i < times; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
    }

    /**
     * The next activity the app starts, waiting for it; null after the timeout.
     */
    protected Intent nextStarted(long timeoutMs) throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    /**
     * The shown texts under a view, each in brackets.
     */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? "[" + ((TextView) view).getText() + "]" : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * Runs the main looper, its clock going with real time, until the condition holds; false
     * after the timeout.
     */
    protected static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
