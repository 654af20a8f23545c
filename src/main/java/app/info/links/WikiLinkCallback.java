package app.info.links;

import com.alvilin.newfilebrowser.R;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import i.f.a.e.f.fetch.Callback;

/**
 * Turns the tutorial data, lines of key=value with background, wiki and url, into the background
 * image and the QR code; without data the default background shows.
 */
public class WikiLinkCallback implements Callback {
    public final ImageCache imageCache;
    public final ImageCache.ImagePreviewCallback callback;

    public WikiLinkCallback(ImageCache imageCache, ImageCache.ImagePreviewCallback callback) {
        this.imageCache = imageCache;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        Properties data = new Properties();
        try {
            data.load(new StringReader(response));
        } catch (IOException e) {
            onFailure();
            return;
        }
        callback.onBackgroundImage(data.getProperty("background"), R.drawable.bg_wiki);
        callback.onQRCodeImage(data.getProperty("wiki"), data.getProperty("url"));
    }

    @Override
    public void onFailure() {
        callback.onBackgroundImage(null, R.drawable.bg_wiki);
    }
}
