/*
 * Shows the app name and its version name in a padded TextView built in code, with no layout file.
 */
package com.ralrobex.master.speed;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvAbout = new TextView(this);
        tvAbout.setPadding(32, 32, 32, 32);
        // Starts as an empty string, so a failed package lookup leaves the text ending in "Version
        // " with nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvAbout.setText(getString(R.string.app_name) + "\nVersion " + version);
        setContentView(tvAbout);
    }
}
