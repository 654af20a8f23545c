package i.b.a;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the image loader's entry point under its shrunk name: hands on to Glide.
 */
public class b {
    public static i d(Context context) {
        return new i(Glide.with(context));
    }
}
