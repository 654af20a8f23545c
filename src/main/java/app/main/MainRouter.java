package app.main;

import com.alvilin.newfilebrowser.activity.main.entity.AlvilinVideoEntity;

import app.browser.core.data.install.AlvilinVideoInstaller;
import app.media.cache.ThreadPoolManager;

public class MainRouter implements AlvilinVideoInstaller.ActivityPresenter {
    public final MainPresenter presenter;

    public MainRouter(MainPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the video entry from the configuration; the entries change on the UI thread, where
     * the grid reads them.
     */
    @Override
    public void onConfigLoaded(final AlvilinVideoEntity entity) {
        ThreadPoolManager.getInstance().runUiTask(new Runnable() {
            @Override
            public void run() {
                presenter.videoEntity = entity;
                presenter.loadEntries();
            }
        });
    }
}
