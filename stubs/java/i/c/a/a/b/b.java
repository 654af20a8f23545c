package i.c.a.a.b;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Stand-in for a helper library under its shrunk name: F picks a URL, t draws a QR code through
 * ZXing.
 */
public class b {

    /**
     * The base URL when one is set, else the default.
     */
    public static String F(String baseUrl, String defaultUrl) {
        return TextUtils.isEmpty(baseUrl) ? defaultUrl : baseUrl;
    }

    /**
     * A size x size black-on-white QR code of text.
     */
    public static Bitmap t(String text, int size) throws WriterException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (IllegalArgumentException e) {
            throw new WriterException(e);
        }
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
