/*
 * Forwards a status code from the Samba source to all of the manager's listeners.
 */
package app.data;

import app.net.listener.StatusListener;

public class SimpleFileListener implements StatusListener {
    public final FileManager manager;

    public SimpleFileListener(FileManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStatus(int code) {
        FileManager.notifyListeners(manager, code);
    }
}
