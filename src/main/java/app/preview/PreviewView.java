/*
 * Screen operations for showing preview, background and QR code images from URLs.
 */
package app.preview;

import app.base.PresenterView;

public interface PreviewView extends PresenterView<PreviewContract> {

    void showCustomerServiceImage(String url, int code);

    void showBackgroundImage(String url, int code);

    void showQRCodeImage(String title, String imageUrl);
}
