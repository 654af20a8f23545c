package app.main;

import app.browser.core.data.install.AlvilinVideoInstaller;

public class MainRouter implements AlvilinVideoInstaller.ActivityPresenter {
    public final MainPresenter presenter;

    public MainRouter(MainPresenter presenter) {
        this.presenter = presenter;
    }
}
