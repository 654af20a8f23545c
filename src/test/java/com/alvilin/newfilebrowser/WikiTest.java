/*
 * Checks WikiActivity's background and QR code images by drawing each ImageView drawable into a
 * 300×300 bitmap. The background is judged by its centre pixel colour, and the QR code is decoded
 * with ZXing. start waits until both images have arrived. The second test then calls
 * BackgroundCallback and WikiLinkCallback directly against the running activity to reach the
 * fallback cases.
 */
package com.alvilin.newfilebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.alvilin.newfilebrowser.activity.wiki.WikiActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import app.browser.background.BackgroundCallback;
import app.browser.background.BackgroundPresenter;
import app.info.links.ImageCache;
import app.info.links.WikiLinkCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** The tutorial screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WikiTest extends AppTestCase {

    /**
     * Forces the bounds to 300×300 so that pixel (150,150) is the centre and the decoder sees a
     * known size, whatever the drawable's own size.
     */
    private static Bitmap shown(ImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 300, 300);
        view.getDrawable().draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * ZXing throws when no code is found, so callers that poll for a change must catch it.
     */
    private static String qrText(ImageView view) throws Exception {
        Bitmap bitmap = shown(view);
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(300, 300, pixels)))).getText();
    }

    /**
     * Fills the caller's array because the lambda below needs effectively final access to the
     * views. Waits up to 20 s for both drawables.
     */
    private WikiActivity start(ImageView[] views) throws InterruptedException {
        WikiActivity activity = Robolectric.buildActivity(WikiActivity.class).setup().get();
        views[0] = activity.findViewById(R.id.iv_background);
        views[1] = activity.findViewById(R.id.iv_qr_code);
        assertTrue(await(() -> views[0].getDrawable() != null && views[1].getDrawable() != null, 20000));
        return activity;
    }

    @Test
    public void theTutorialShowsTheServedBackgroundAndAQrCodeOfItsText() throws Exception {
        ImageView[] views = new ImageView[2];
        start(views);
        // The mask drops the alpha byte so only RGB is compared.
        assertEquals(0x283593, shown(views[0]).getPixel(150, 150) & 0xFFFFFF);
        assertEquals("http://cdn.app.example/how-to-share-a-folder", qrText(views[1]));
    }

    @Test
    public void withoutDataTheDefaultBackgroundShowsAndWithoutTextTheQrCodeCarriesTheUrl() throws Exception {
        ImageView[] views = new ImageView[2];
        WikiActivity activity = start(views);
        BackgroundCallback callback = new BackgroundCallback(new BackgroundPresenter(activity, activity));
        // A failed link fetch must fall back to the default background, recognised by its centre
        // colour 0x0D3B3B.
        new WikiLinkCallback(ImageCache.getInstance(app), callback).onFailure();
        assertTrue(await(() -> views[0].getDrawable() != null
                && (shown(views[0]).getPixel(150, 150) & 0xFFFFFF) == 0x0D3B3B, 10000));

        // A null image with a URL must produce a QR code of that URL; a decode error while the old
        // code is still shown counts as not yet.
        callback.onQRCodeImage(null, "http://cdn.app.example/video");
        assertTrue(await(() -> {
            try {
                return views[1].getDrawable() != null && qrText(views[1]).equals("http://cdn.app.example/video");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }
}
