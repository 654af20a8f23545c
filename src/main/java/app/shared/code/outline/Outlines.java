package app.shared.code.outline;

import java.util.Map;

import app.media.cache.MimeTypeManager;

public class Outlines {

    /**
     * Makes extension a known type of the given MIME type and category, under key.
     */
    public static void registerFileType(String extension, String mimeType, int category,
                                        Map<String, MimeTypeManager.FileType> fileTypes, String key) {
        fileTypes.put(key, new MimeTypeManager.FileType(extension, mimeType, category));
    }
}
