package app.media.cache;

/**
 * Told when a file could not be opened.
 */
public interface FileOperationListener {
    void onFailed();
}
