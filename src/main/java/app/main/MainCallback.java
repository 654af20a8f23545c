/*
 * Single entry point the main view uses to start its presenter.
 */
package app.main;

public interface MainCallback {
    void start();
}
