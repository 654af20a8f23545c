package app.media.cache;

import app.net.server.PlayCallback;

/**
 * For files that are only served, not played: the viewer loads the URL itself.
 */
public class EmptyPlayCallback implements PlayCallback {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
