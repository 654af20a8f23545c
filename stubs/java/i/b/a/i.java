package i.b.a;

import android.graphics.Bitmap;

import com.bumptech.glide.RequestManager;

/**
 * Stand-in for the image loader's request manager: o loads a resource, p a path or URL, n a bitmap.
 */
public class i {
    public final RequestManager manager;

    public i(RequestManager manager) {
        this.manager = manager;
    }

    public h_2 o(int resourceId) {
        return new h_2(manager.load(resourceId));
    }

    public h_2 p(String pathOrUrl) {
        return new h_2(manager.load(pathOrUrl));
    }

    public h_2 n(Bitmap bitmap) {
        return new h_2(manager.load(bitmap));
    }
}
