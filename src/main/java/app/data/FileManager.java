/*
 * Keeps one process-wide manager that owns the local and Samba file sources, plus a list of status
 * listeners. On construction it wires each source to a listener object that calls back into
 * notifyListeners, so a status code from either source reaches every registered StatusListener. It
 * also checks whether a local path lies on a known volume and still exists.
 */
package app.data;

import android.content.Context;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import app.media.cache.AppInitHelper;
import app.net.listener.StatusListener;
import app.storage.local.LocalFileSource;
import app.storage.local.LocalSourceHandle;
import app.storage.remote.RemoteSource;
import app.storage.remote.samba.SambaSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton holding the local and Samba file sources.
 */

public class FileManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile FileManager instance = null;

    public LocalSourceHandle localSource;
    public RemoteSource sambaSource;

    public List<StatusListener> listeners;
    public Context context;


    public FileManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
        // A synchronized list, because listeners can be added and notified from different threads.
        listeners = Collections.synchronizedList(new ArrayList<>());
        Collections.synchronizedList(new ArrayList<>());

        localSource = LocalFileSource.getInstance(this.context);
        AppInitHelper.getTaskManager(this.context);
        // sambaSource must be a SambaSource for the cast below and for getSambaEntries.
        sambaSource = AppInitHelper.getCacheManager(this.context);
        ((LocalFileSource) localSource).listener = new NotifyingFileListener(this);
        ((SambaSource) sambaSource).listener = new SimpleFileListener(this);
    }

    /**
     * Returns the Samba source's own entries field, so the caller sees that same list object.
     */
    public List<BaseFileEntity> getSambaEntries() {
        return ((SambaSource) sambaSource).entries;
    }

    /**
     * A local path (pathType 1) is valid while it exists on a mounted volume; other paths always
     * are.
     */
    public boolean isValidPath(int pathType, String path) {
        // Only local paths are checked; every other path type counts as valid.
        if (pathType != BaseFileEntity.PATH_TYPE_LOCAL_FILE) {
            return true;
        }
        for (BaseFileEntity volume : ((LocalFileSource) localSource).entries) {
            // Appending "/" keeps a volume at /mnt/sd from matching /mnt/sdcard/a, while /mnt/sd/a
            // and /mnt/sd itself still match.
            if (path.equals(volume.path) || path.startsWith(volume.path + "/")) {
                // The first matching volume decides the result: the path is valid only if it
                // exists on disk.
                return new File(path).exists();
            }
        }
        // A local path under none of the known volumes is invalid.
        return false;
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static FileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Iterates over a copy, so a listener that adds or removes listeners inside onStatus does not
     * trigger ConcurrentModificationException.
     */
    public static void notifyListeners(FileManager manager, int code) {
        for (StatusListener listener : new ArrayList<>(manager.listeners)) {
            listener.onStatus(code);
        }
    }
}
