package app.info.links;

import android.content.Context;

import i.f.a.e.f.fetch.Fetcher;
import i.f.a.e.f.fetch.OkHttpFetcher;

/**
 * The client that fetches the tutorial screen's data, with its cache, and the base URL that
 * replaces the default one when set.
 */
public class ImageCache {

    public static ImageCache instance;

    public Fetcher client;
    public String baseUrl;

    public ImageCache(Context context) {
        client = new OkHttpFetcher(context.getApplicationContext());
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Receives the images a screen shows: its background (a URL, or a drawable when there is
     * none), the QR code (its text, else a URL) and a preview.
     */
    public interface ImagePreviewCallback {
        void onBackgroundImage(String path, int type);

        void onQRCodeImage(String text, String url);

        void onImagePreview(String path, int type);
    }
}
