/*
 * Callback reporting whether a file's stream could be opened for playback.
 */
package app.net.server;

public interface PlayCallback {

    void onSuccess();

    void onFailure();

}
