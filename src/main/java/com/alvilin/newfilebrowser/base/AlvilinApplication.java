/*
 * Application entry point that, before any activity starts, sets up analytics, Samba
 * configuration, MIME-type registration and the jcifs settings, then starts the HTTP file server.
 * The casts assume AppInitHelper returns a SambaSource and an HttpFileServer; any other type
 * throws ClassCastException during startup.
 */
package com.alvilin.newfilebrowser.base;

import androidx.multidex.MultiDexApplication;

import app.media.cache.MimeTypeManager;
import app.media.cache.AppInitHelper;
import app.net.server.http.HttpFileServer;
import app.browser.core.service.storage.samba.config.SambaConfig;
import app.storage.remote.samba.SambaSource;

public class AlvilinApplication extends MultiDexApplication {

    @Override public void onCreate() {
        super.onCreate();
        initLibraries();
        SambaConfig.getInstance(this).init();
        MimeTypeManager.getInstance(this).registerMimeTypes();
        MimeTypeManager.getInstance(this).syncHideApkSetting();
        SambaSource cacheManager = (SambaSource)AppInitHelper.getCacheManager(this);
        cacheManager.configureJcifs();
        HttpFileServer taskManager = (HttpFileServer)AppInitHelper.getTaskManager(this);
        taskManager.start();
    }

    /**
     * Kept separate so analytics is initialised before the other startup steps run.
     */
    public final void initLibraries() {
        AppInitHelper.initAnalytics(this);
    }
}
