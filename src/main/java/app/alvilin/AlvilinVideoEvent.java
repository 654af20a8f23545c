package app.alvilin;

/**
 * Posted once the video app's package has been installed from the app.
 */
public class AlvilinVideoEvent {
}
