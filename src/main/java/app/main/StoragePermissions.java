/*
 * Holds a permission array with only read external storage, a static listener slot, and a callback
 * that keeps the activity through a weak reference, so a pending callback does not keep it alive,
 * plus the entity it concerns.
 */
package app.main;

import android.Manifest;

import com.alvilin.newfilebrowser.activity.main.MainActivity;
import com.alvilin.newfilebrowser.activity.main.entity.BaseMainEntity;

import java.lang.ref.WeakReference;

public final class StoragePermissions {
    public static final String[] storagePermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static o.a.a permissionListener;

    public static final class PermissionCallback implements o.a.a {
        public final WeakReference<MainActivity> activityRef;
        public final BaseMainEntity mainEntity;

        public PermissionCallback(MainActivity mainActivity, BaseMainEntity baseMainEntity) {
            activityRef = new WeakReference<>(mainActivity);
            mainEntity = baseMainEntity;
        }
    }
}
