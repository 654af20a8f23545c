package app.filebrowser.model;

/**
 * Event posted when the local file source reports a status change.
 */
public class ContentChangedEvent {

    /**
     * Carries no payload, so receivers learn only that something changed.
     */
    public ContentChangedEvent() {
    }

}
