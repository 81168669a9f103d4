/*
 * Main menu with image, audio and video buttons. Each button shows the interstitial if one is
 * loaded, then opens a dialog inflated from namelayoutonpic with two choices. The btnFeature
 * choice starts TattoGallery with a "type" extra of "image", "audio" or "video". The btnAdd choice
 * sets the static MainActivityGalleryLocker.type to "images", "audio" or "video" and starts that
 * activity. The interstitial is requested on creation and requested again each time it is closed.
 */
package com.ralrobex.master.speed.gallerylocker;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrobex.master.speed.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MenuActivity extends AppCompatActivity {

    private AdView adview;
    private LinearLayout adLayout;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        mInterstitialAd = new InterstitialAd(MenuActivity.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adMobinterstial));
        // The listener set next requests a new ad on every close, so each menu tap after the first
        // can find one loaded.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                super.onAdClosed();
            }
        });
    }

    /**
     * Returns true only when an active network exists and is connected or connecting; no active
     * network gives false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * All three cases follow the same steps and differ only in the centre icon and in the type
     * value passed on.
     */
    public void onMenuClick(View v) {
        switch (v.getId()) {
            case R.id.btnImage:

                // If no ad is loaded the menu continues without one. The dialog below is shown
                // either way, so when an ad does show, the dialog waits underneath it.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // The layout is inflated with no parent because the dialog, not this activity's
                // view tree, hosts it.
                View layout = inflater.inflate(R.layout.namelayoutonpic, null);

                ImageView full = (ImageView) layout.findViewById(R.id.btnFeature);
                ImageView top = (ImageView) layout.findViewById(R.id.btnAdd);

                AlertDialog.Builder builder = new AlertDialog.Builder(MenuActivity.this).setView(layout);

                final AlertDialog dialog = builder.create();
                // A cancelable dialog can be closed with back or an outside tap, and neither
                // choice then runs.
                dialog.setCancelable(true);
                dialog.show();

                // Only the btnFeature icon changes per media type; btnAdd keeps the image set in
                // the layout.
                full.setImageResource(R.drawable.image_center);

                full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // TattoGallery receives the media type as an intent extra, here "image" in
                        // the singular.
                        startActivity(new Intent(MenuActivity.this, TattoGallery.class).putExtra("type", "image"));
                    }
                });

                top.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The static field must be set before startActivity so the new activity
                        // can read it. The value here is "images", plural, unlike the "image"
                        // extra above.
                        MainActivityGalleryLocker.type = "images";
                        startActivity(new Intent(MenuActivity.this, MainActivityGalleryLocker.class));
                    }
                });

                break;

            case R.id.btnAudio:

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                LayoutInflater inflater1 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout1 = inflater1.inflate(R.layout.namelayoutonpic, null);

                ImageView full1 = (ImageView) layout1.findViewById(R.id.btnFeature);
                ImageView top1 = (ImageView) layout1.findViewById(R.id.btnAdd);

                AlertDialog.Builder builder1 = new AlertDialog.Builder(MenuActivity.this).setView(layout1);

                final AlertDialog dialog1 = builder1.create();
                dialog1.setCancelable(true);
                dialog1.show();

                // Same steps as the image case, with the audio icon and the value "audio" for both
                // the extra and the static field.
                full1.setImageResource(R.drawable.audio_center);
                full1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        startActivity(new Intent(MenuActivity.this, TattoGallery.class).putExtra("type", "audio"));
                    }
                });

                top1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        MainActivityGalleryLocker.type = "audio";
                        startActivity(new Intent(MenuActivity.this, MainActivityGalleryLocker.class));
                    }
                });

                break;
            case R.id.btnVideo:

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout2 = inflater2.inflate(R.layout.namelayoutonpic, null);

                ImageView full2 = (ImageView) layout2.findViewById(R.id.btnFeature);
                ImageView top2 = (ImageView) layout2.findViewById(R.id.btnAdd);

                AlertDialog.Builder builder2 = new AlertDialog.Builder(MenuActivity.this).setView(layout2);

                final AlertDialog dialog2 = builder2.create();
                dialog2.setCancelable(true);
                dialog2.show();

                // Same steps as the image case, with the video icon and the value "video" for both
                // the extra and the static field.
                full2.setImageResource(R.drawable.video_center);
                full2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MenuActivity.this, TattoGallery.class).putExtra("type", "video"));
                        dialog2.dismiss();
                    }
                });
                top2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                        MainActivityGalleryLocker.type = "video";
                        startActivity(new Intent(MenuActivity.this, MainActivityGalleryLocker.class));
                    }
                });

                break;
        }
    }
}
