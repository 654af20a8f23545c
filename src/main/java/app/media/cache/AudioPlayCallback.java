/*
 * Used as the PlayCallback when a Samba audio file is served over the local HTTP server.
 */
package app.media.cache;

import android.content.Context;

import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import app.common.android.support.utils.DisplayUtils;
import app.net.server.PlayCallback;

/**
 * Opens the audio player on the file's local HTTP URL once it is served.
 */
public class AudioPlayCallback implements PlayCallback {
    public final Context context;
    public final SambaFileEntity file;
    public final FileOperationListener listener;

    public AudioPlayCallback(Context context, SambaFileEntity file, FileOperationListener listener) {
        this.context = context;
        this.file = file;
        this.listener = listener;
    }

    /**
     * getPlayPath() contains "://", so openAudio hands it to the player as a parsed URL, not as a
     * local file.
     */
    @Override
    public void onSuccess() {
        DisplayUtils.openAudio(context, file.getPlayPath());
    }

    /**
     * Only the listener is told; no player is opened.
     */
    @Override
    public void onFailure() {
        listener.onFailed();
    }
}
