package l;

import java.io.File;

import okhttp3.Cache;

/**
 * Stand-in for OkHttp's response cache under its shrunk name: an okhttp3.Cache in the given folder.
 */
public class d {
    public final Cache cache;

    public d(File directory, long maxSize) {
        cache = new Cache(directory, maxSize);
    }
}
