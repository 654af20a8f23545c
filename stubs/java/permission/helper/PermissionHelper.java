package permission.helper;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the permission library's helper, over ActivityCompat.
 */
public class PermissionHelper {

    /**
     * The first SDK level of permissions that older devices do not have.
     */
    public static final Map<String, Integer> minSdkLevels = new HashMap<>();

    static {
        minSdkLevels.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
    }

    /**
     * Whether the user denied any of the permissions before without asking not to be asked again.
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
