/*
 * Copies an APK from a Samba share to the local cache folder, reporting progress, then opens the
 * system installer on the copy. It runs as a Runnable on a worker thread: it opens the file
 * through the shared SambaSource, starts ProgressActivity, and posts one CacheEvent on the
 * EventBus after each written block. The screen stops the copy by setting cancelled on that same
 * event object. SambaConfig.init() must have run first, since cacheDir is set only there.
 */
package app.media.cache;

import android.content.Context;
import android.content.Intent;

import com.alvilin.newfilebrowser.entity.SambaFileEntity;
import com.alvilin.newfilebrowser.manager.samba.jcifsng.cache.ProgressActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.browser.core.service.storage.samba.config.SambaConfig;
import app.common.android.support.utils.DisplayUtils;
import app.core.base.manager.samba.client.cache.CacheEvent;
import app.storage.remote.samba.SambaSource;

import org.greenrobot.eventbus.EventBus;

/**
 * Copies an APK from a share into the Samba cache folder while ProgressActivity shows the
 * progress, then opens the installer on the copy. A cancel on that screen stops the copy.
 */
public class SambaFileCacheTask implements Runnable {
    public final Context context;
    public final SambaFileEntity file;
    public final FileOperationListener listener;

    public SambaFileCacheTask(Context context, SambaFileEntity file, FileOperationListener listener) {
        this.context = context;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        // getCacheManager always returns the SambaSource instance, so the cast holds.
        SambaSource source = (SambaSource) AppInitHelper.getCacheManager(context);
        // If the share cannot be opened, the failure is reported before any screen is shown.
        if (!source.openStream(file)) {
            listener.onFailed();
            return;
        }
        Intent intent = new Intent(context, ProgressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
        context.startActivity(intent);

        CacheEvent event = new CacheEvent();
        event.file = file;
        event.total = file.getLength();
        // The copy is named after the remote file; an earlier copy with the same name is
        // overwritten.
        File target = new File(SambaConfig.getInstance(context).cacheDir, file.fileName);
        try (InputStream in = file.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[65536];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Checked after each read and before the write, so a cancel removes the partial
                // file and ends the copy without calling the listener.
                if (event.cancelled) {
                    target.delete();
                    return;
                }
                out.write(buffer, 0, len);
                // The same event object is posted every time with its running total, so
                // subscribers see progress grow to total.
                event.progress += len;
                EventBus.getDefault().post(event);
            }
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailed();
            return;
        }
        // The cache path is recorded before the installer opens, so later uses of the entity can
        // find the local copy.
        file.setCachePath(target.getPath());
        DisplayUtils.openApk(context, target.getPath());
    }
}
