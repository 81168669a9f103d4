/*
 * Entry screen. If Preferences.getShow reports false, it first starts DisclosureGalleryLocker,
 * which opens over the splash. It then reads the app-lock flag from TinyDB into enablelock.
 * Tapping the start button closes the splash and opens MenuActivity.
 */
package com.ralrobex.master.speed.gallerylocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.TinyDB;

public class SplashActivity extends AppCompatActivity {
    private static final int REQUEST_CODE_ENABLE = 5;
    boolean enablelock;
    TinyDB tinyDB;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The disclosure screen starts before the splash sets its own layout, so it appears on
        // top. The splash is still created underneath and is what the user returns to.
        if (!Preferences.getShow(this)) {
            startActivity(new Intent(this, DisclosureGalleryLocker.class));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        tinyDB=new TinyDB(this);
        enablelock=tinyDB.getBoolean(Constants.PREF_AppLock_Bool);
    }

    public void onSplashClick(View v) {
        if(v.getId()==R.id.btnStart)
        {
            // Finishing before starting the menu removes the splash from the back stack, so back
            // from the menu does not return here.
            finish();
            startActivity(new Intent(SplashActivity.this,MenuActivity.class));
        }
    }
}
