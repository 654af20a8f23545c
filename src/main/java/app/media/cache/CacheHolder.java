package app.media.cache;

import android.content.Context;

import com.alvilin.newfilebrowser.entity.BaseFileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Decides which entries of a listing are shown.
 */
public class CacheHolder {
    public final MimeTypeManager mimeTypeManager;

    public CacheHolder(Context context) {
        mimeTypeManager = MimeTypeManager.getInstance(context);
    }

    /**
     * A new list without the icons that the file list caches beside APKs (.temp_NAME.png) and,
     * while .apk is not a known type, without the APKs.
     */
    public List<BaseFileEntity> filter(List<BaseFileEntity> files) {
        List<BaseFileEntity> shown = new ArrayList<>();
        for (BaseFileEntity file : files) {
            String name = file.fileName.toLowerCase(Locale.ENGLISH);
            if (name.startsWith(".temp_") && name.endsWith(".png")) {
                continue;
            }
            if (file.isFile && name.endsWith(".apk") && !mimeTypeManager.fileTypes.containsKey(".apk")) {
                continue;
            }
            shown.add(file);
        }
        return shown;
    }
}
