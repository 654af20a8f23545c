/*
 * Forwards a status code from the local file source to the manager's listeners and then posts a
 * ContentChangedEvent on the default EventBus.
 */
package app.data;

import app.filebrowser.model.ContentChangedEvent;
import app.net.listener.StatusListener;

import org.greenrobot.eventbus.EventBus;

public class NotifyingFileListener implements StatusListener {
    public final FileManager manager;

    public NotifyingFileListener(FileManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatus(int code) {
        // Listeners receive the code before EventBus subscribers get the change event.
        FileManager.notifyListeners(manager, code);
        EventBus.getDefault().post(new ContentChangedEvent());
    }
}
