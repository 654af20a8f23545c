package i.b.a.m.u;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Stand-in for the image loader's disk cache strategies: a_4 caches everything, c_3 the original
 * data only.
 */
public class k_2 {
    public static final k_2 a_4 = new k_2(DiskCacheStrategy.ALL);
    public static final k_2 c_3 = new k_2(DiskCacheStrategy.DATA);

    public final DiskCacheStrategy strategy;

    public k_2(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
