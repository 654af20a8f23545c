package i.b.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

import i.b.a.m.u.k_2;

/**
 * Stand-in for the image loader's request: d sets the disk cache strategy, w loads into a view.
 */
public class h_2 {
    public final RequestBuilder<Drawable> builder;

    public h_2(RequestBuilder<Drawable> builder) {
        this.builder = builder;
    }

    public h_2 d(k_2 strategy) {
        return new h_2(builder.diskCacheStrategy(strategy.strategy));
    }

    public void w(ImageView view) {
        builder.into(view);
    }
}
