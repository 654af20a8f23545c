/*
 * Pushes the current share list to SambaView whenever FileManager reports any status through
 * mountListener; destroy removes that listener from the manager so the view stops receiving
 * updates.
 */
package app.samba;

import android.content.Context;

import app.data.FileManager;
import app.net.listener.StatusListener;

public class SambaPresenter implements SambaContract {
    public SambaView view;
    public Context context;
    public FileManager dataManager;
    public StatusListener mountListener = new StatusListener() {
        @Override
        public void onStatus(int status) {
            SambaPresenter.this.view.updateMountDevices(dataManager.getSambaEntries());
        }
    };

    public SambaPresenter(Context context, SambaView sambaView) {
        this.context = context;
        this.view = sambaView;
        this.dataManager = FileManager.getInstance(context);
        sambaView.setPresenter(this);
    }

    @Override
    public void destroy() {
        this.dataManager.listeners.remove(this.mountListener);
    }
}
