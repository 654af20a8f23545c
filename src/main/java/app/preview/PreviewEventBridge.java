/*
 * Forwards ImageCache preview callbacks, with their values unchanged, to the presenter's view. A
 * preview image is shown through showCustomerServiceImage, a background through
 * showBackgroundImage, and a QR code with its title through showQRCodeImage.
 */
package app.preview;

import app.info.links.ImageCache.ImagePreviewCallback;

public class PreviewEventBridge implements ImagePreviewCallback {

    public final PreviewPresenter presenter;

    public PreviewEventBridge(PreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onImagePreview(String url, int code) {
        presenter.view.showCustomerServiceImage(url, code);
    }

    @Override
    public void onBackgroundImage(String url, int code) {
        presenter.view.showBackgroundImage(url, code);
    }

    @Override
    public void onQRCodeImage(String title, String imageUrl) {
        presenter.view.showQRCodeImage(title, imageUrl);
    }
}
