package app.core.base.manager.video;

import java.io.File;

import app.browser.core.data.install.AlvilinVideoInstaller;
import i.f.a.e.f.download.DownloadListener;

/**
 * Passes a download of the video app's APK on to the listener; a finished download counts only
 * when it matches the configured MD5, and is then installed when installWhenDone is set.
 */
public class VideoDownloadTask implements DownloadListener {
    public final AlvilinVideoInstaller installer;
    public final DownloadListener listener;
    public final boolean installWhenDone;

    public VideoDownloadTask(AlvilinVideoInstaller installer, DownloadListener listener, boolean installWhenDone) {
        this.installer = installer;
        this.listener = listener;
        this.installWhenDone = installWhenDone;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onProgress(long current, long full) {
        listener.onProgress(current, full);
    }

    @Override
    public void onComplete(String filePath) {
        if (!installer.isReady()) {
            new File(filePath).delete();
            listener.onError();
            return;
        }
        listener.onComplete(filePath);
        if (installWhenDone) {
            installer.install();
        }
    }

    @Override
    public void onError() {
        listener.onError();
    }

    @Override
    public void onCancelled() {
        listener.onCancelled();
    }
}
