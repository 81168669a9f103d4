package com.ralrobex.master.speed.gallerylocker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralrobex.master.speed.R;

/**
 * Tells what the gallery locker does with the files on storage; OK records that it was shown.
 */
public class DisclosureGalleryLocker extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclosure_gallery_locker);
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Preferences.setShow(DisclosureGalleryLocker.this, true);
                finish();
            }
        });
    }
}
