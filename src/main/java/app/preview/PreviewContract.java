package app.preview;

/**
 * Presenter type handed to the preview view; it declares no methods.
 */
public interface PreviewContract {
}
