package app.browser.core.service.storage.samba.config;

import android.content.Context;

import java.io.File;

/**
 * Where files from Samba shares are copied before another app opens them.
 */
public class SambaConfig {

    public static SambaConfig instance;

    public Context context;
    public File cacheDir;

    public SambaConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SambaConfig getInstance(Context context) {
        if (instance == null) {
            instance = new SambaConfig(context);
        }
        return instance;
    }

    /**
     * Makes the copy folder in the external cache, which the installer can read, or else in the
     * app's own cache.
     */
    public void init() {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        cacheDir = new File(base, "samba");
        cacheDir.mkdirs();
    }
}
