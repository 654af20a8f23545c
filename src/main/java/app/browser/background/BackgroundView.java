/*
 * View side of the background feature: shows a background image or a QR code.
 */
package app.browser.background;

import app.base.PresenterView;

public interface BackgroundView extends PresenterView<BackgroundContract> {

    void showBackgroundImage(String path, int type);

    void showQRCodeImage(String url, String ssid);
}
