package app.core.base.manager.samba.client.cache;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

/**
 * Progress of copying a file from a share; the screen showing it sets cancelled to stop the copy.
 */
public class CacheEvent {
    public volatile long progress;
    public long total;
    public BaseFileEntity file;
    public volatile boolean cancelled;
}
