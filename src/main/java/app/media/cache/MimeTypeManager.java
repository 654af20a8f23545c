/*
 * Keeps an extension-keyed table of file types that registerMimeTypes() fills and
 * syncHideApkSetting() adjusts for APKs from the Settings store; getCategory() looks a path's
 * extension up in it. The single instance is bound to the application context. The table is a
 * ConcurrentHashMap, so other threads, such as CacheHolder filtering a listing, can read it while
 * the APK entry is added or removed.
 */
package app.media.cache;

import android.content.Context;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.browser.core.data.PreferenceStore;
import app.shared.code.outline.Outlines;

/**
 * The file types the browser knows, by extension. Categories: 2 image, 3 audio, 4 video,
 * 5 document, 6 APK; 0 for anything else.
 */
public class MimeTypeManager {

    /**
     * Setting in the "Settings" store; while it is on (the default), .apk is not a known type and
     * APKs are not listed.
     */
    public static final String KEY_HIDE_APK = "KEY_HIDE_APK";

    public static MimeTypeManager instance;

    /**
     * Keyed by the lower-case extension with its leading dot, as CacheHolder's containsKey(".apk")
     * check expects.
     */
    public final Map<String, FileType> fileTypes = new ConcurrentHashMap<>();
    public Context context;

    public MimeTypeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MimeTypeManager getInstance(Context context) {
        if (instance == null) {
            instance = new MimeTypeManager(context);
        }
        return instance;
    }

    /**
     * Calling this again hands the same extensions to register() once more; it never removes an
     * entry.
     */
    public void registerMimeTypes() {
        register(2, "image/*", ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
        register(3, "audio/*", ".mp3", ".wav", ".flac", ".aac", ".ogg", ".m4a", ".wma", ".ape");
        register(4, "video/*", ".mp4", ".mkv", ".avi", ".mov", ".wmv", ".flv", ".ts", ".rmvb",
                ".3gp", ".webm", ".mpg");
        register(5, "text/plain", ".txt");
        register(5, "application/pdf", ".pdf");
        register(5, "application/msword", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx");
    }

    private void register(int category, String mimeType, String... extensions) {
        for (String extension : extensions) {
            // The extension is passed both as the key to store under and as the type's own
            // extension.
            Outlines.registerFileType(extension, mimeType, category, fileTypes, extension);
        }
    }

    /**
     * Must run after each change to KEY_HIDE_APK, since the table is not updated by the setting
     * itself.
     */
    public void syncHideApkSetting() {
        boolean hideApk = new PreferenceStore(context, "Settings").preferences
                .getBoolean(KEY_HIDE_APK, true);
        if (hideApk) {
            fileTypes.remove(".apk");
        } else {
            register(6, "application/vnd.android.package-archive", ".apk");
        }
    }

    public int getCategory(String path) {
        int dot = path.lastIndexOf('.');
        // Only the text after the last dot counts, lower-cased; for "/a/Movie.MKV", with ".mkv"
        // registered as category 4, the result is 4; "README" has no dot and gives 0.
        FileType type = dot < 0 ? null : fileTypes.get(path.substring(dot).toLowerCase(Locale.ENGLISH));
        return type == null ? 0 : type.category;
    }

    public static class FileType {
        public final String extension;
        public final String mimeType;
        public final int category;

        public FileType(String extension, String mimeType, int category) {
            this.extension = extension;
            this.mimeType = mimeType;
            this.category = category;
        }
    }
}
