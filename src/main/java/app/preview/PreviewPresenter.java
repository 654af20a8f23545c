/*
 * Joins a preview view to the shared ImageCache, obtained with the application context, and
 * registers itself as that view's presenter.
 */
package app.preview;

import android.content.Context;

import app.info.links.ImageCache;

public class PreviewPresenter implements PreviewContract {
    public Context context;
    public PreviewView view;
    public ImageCache imageCache;

    public PreviewPresenter(Context context, PreviewView view) {
        this.context = context;
        this.view = view;
        imageCache = ImageCache.getInstance(context.getApplicationContext());
        view.setPresenter(this);
    }

}
