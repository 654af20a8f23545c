/*
 * Empty type that BackgroundPresenter implements and BackgroundView uses as its presenter type.
 */
package app.browser.background;

public interface BackgroundContract {
}
