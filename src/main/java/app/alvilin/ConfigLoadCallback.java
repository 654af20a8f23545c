/*
 * Turns the JSON text that a fetch returns into a new AlvilinVideoEntity and hands it to the
 * shared AlvilinVideoInstaller. The entity is stored on the installer before its configListener is
 * told, so a listener that asks the installer about the APK already sees the new config. A
 * malformed or incomplete config is logged and dropped, and any entity set earlier stays in place.
 */
package app.alvilin;

import android.util.Log;

import com.alvilin.newfilebrowser.activity.main.entity.AlvilinVideoEntity;
import com.alvilin.newfilebrowser.activity.main.entity.BaseMainEntity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.browser.core.data.install.AlvilinVideoInstaller;
import i.f.a.e.f.fetch.Callback;

/**
 * Turns the fetched video app configuration (a JSON object) into the installer's videoEntity and
 * tells its configListener.
 */
public class ConfigLoadCallback implements Callback {
    public final AlvilinVideoInstaller installer;

    public ConfigLoadCallback(AlvilinVideoInstaller installer) {
        this.installer = installer;
    }

    @Override
    public void onSuccess(String response) {
        // The entity is built in full before it is stored, so a parse error part way through never
        // leaves a half-filled config on the installer.
        AlvilinVideoEntity entity = new AlvilinVideoEntity(BaseMainEntity.TYPE_ALVILIN_VIDEO);
        try {
            JSONObject config = new JSONObject(response);
            // packageName, downloadUrl and md5 are read with getString, so a missing key throws
            // and the whole config is rejected; the optional keys fall back to empty text or
            // false.
            entity.packageName = config.getString("packageName");
            entity.image = config.optString("image");
            entity.title = config.optString("title");
            entity.logo = config.optString("logo");
            entity.downloadUrl = config.getString("downloadUrl");
            entity.md5 = config.getString("md5");
            entity.appName = config.optString("appName");
            entity.isHide = config.optBoolean("isHide");
            entity.action = config.optString("action");
            JSONObject extras = config.optJSONObject("extras");
            // Each extras key and its value are added to two parallel lists at the same index, in
            // the order the JSON object's iterator gives them.
            if (extras != null) {
                for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    entity.extraKeys.add(key);
                    entity.extraValues.add(extras.getString(key));
                }
            }
        } catch (JSONException e) {
            Log.w("ConfigLoadCallback", "bad config", e);
            // Returning here leaves installer.videoEntity and the listener untouched.
            return;
        }
        // The entity is set first so the receiver in AlvilinVideoInstaller and isInstalled()
        // compare against this package name and MD5.
        installer.videoEntity = entity;
        if (installer.configListener != null) {
            installer.configListener.onConfigLoaded(entity);
        }
    }

    @Override
    public void onFailure() {
        // A failed fetch changes no state; the installer keeps whatever config it had.
        Log.w("ConfigLoadCallback", "no video app config");
    }
}
