/*
 * Relays background-image and QR-code results from the image cache to the presenter's view,
 * passing the arguments through unchanged.
 */
package app.browser.background;

import app.info.links.ImageCache;

public class BackgroundCallback implements ImageCache.ImagePreviewCallback {
    public final BackgroundPresenter presenter;

    public BackgroundCallback(BackgroundPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onBackgroundImage(String path, int type) {
        // presenter.view is read at each call, so the presenter's view must already be set when
        // the cache reports back.
        presenter.view.showBackgroundImage(path, type);
    }

    @Override
    public void onQRCodeImage(String encryptionCode, String ssid) {
        presenter.view.showQRCodeImage(encryptionCode, ssid);
    }

    @Override
    public void onImagePreview(String path, int type) {

    }
}
