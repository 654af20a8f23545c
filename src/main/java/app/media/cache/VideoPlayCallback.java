/*
 * Extends the audio callback so that a successful play request opens the file's play path in a
 * video player; the parent constructor keeps the context, file and listener.
 */
package app.media.cache;

import android.content.Context;

import com.alvilin.newfilebrowser.entity.SambaFileEntity;

import app.common.android.support.utils.DisplayUtils;

/**
 * As AudioPlayCallback, but opens the video player.
 */
public class VideoPlayCallback extends AudioPlayCallback {

    public VideoPlayCallback(Context context, SambaFileEntity file, FileOperationListener listener) {
        super(context, file, listener);
    }

    @Override
    public void onSuccess() {
        DisplayUtils.openVideo(context, file.getPlayPath());
    }
}
