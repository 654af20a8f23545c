/*
 * Links a background view to itself and obtains the shared image cache from the application
 * context.
 */
package app.browser.background;

import android.content.Context;

import app.info.links.ImageCache;

public class BackgroundPresenter implements BackgroundContract {
    public BackgroundView view;
    public ImageCache backgroundManager;
    public Context context;

    public BackgroundPresenter(Context context, BackgroundView view) {
        this.context = context;
        this.view = view;
        // The view gets its presenter before the cache is fetched.
        this.view.setPresenter(this);
        // The application context keeps the cache singleton from being tied to a shorter-lived
        // context.
        backgroundManager =ImageCache.getInstance(this.context.getApplicationContext());
    }
}
