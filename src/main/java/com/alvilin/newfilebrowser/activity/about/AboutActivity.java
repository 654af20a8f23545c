/*
 * Screen that shows the package's version name, read from the package manager, inside a formatted
 * string over the app's background drawable.
 */
package com.alvilin.newfilebrowser.activity.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvilin.newfilebrowser.R;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version = "";
        // If the lookup fails, the version stays empty and the label still shows, with a blank
        // version.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.version, version));
        getWindow().setBackgroundDrawableResource(R.drawable.bg_background);
    }
}
