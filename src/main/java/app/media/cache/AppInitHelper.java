package app.media.cache;

import android.content.Context;
import android.os.Build;

import com.alvilin.newfilebrowser.activity.privacy.PrivacyDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.net.server.ServerHandle;
import app.net.server.http.HttpFileServer;
import app.storage.remote.RemoteSource;
import app.storage.remote.samba.SambaSource;

/**
 * Start-up helpers: the process-wide Samba source and HTTP file server, and analytics.
 */
public class AppInitHelper {

    public static synchronized RemoteSource getCacheManager(Context context) {
        if (SambaSource.instance == null) {
            SambaSource.instance = new SambaSource(context);
        }
        return SambaSource.instance;
    }

    public static synchronized ServerHandle getTaskManager(Context context) {
        if (HttpFileServer.instance == null) {
            HttpFileServer.instance = new HttpFileServer(context);
        }
        return HttpFileServer.instance;
    }

    /**
     * A new map for each analytics event, which callers may add to.
     */
    public static Map<String, Object> getDeviceInfo(Context context) {
        Map<String, Object> info = new HashMap<>();
        info.put("model", Build.MODEL);
        info.put("sdk", Build.VERSION.SDK_INT);
        return info;
    }

    /**
     * Analytics start reporting only once the privacy policy has been accepted.
     */
    public static void initAnalytics(Context context) {
        MobclickAgent.preInit(context);
        if (PrivacyDialog.isAcceptPrivacyDialog(context)) {
            init(context);
        }
    }

    public static void init(Context context) {
        MobclickAgent.init(context);
    }
}
