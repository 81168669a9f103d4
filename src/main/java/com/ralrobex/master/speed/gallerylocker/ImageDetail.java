/*
 * Shows images full screen in a ViewPager and lets the user share or delete the page on screen.
 * The launching intent picks the source list in onCreate. A "path" extra means the list comes from
 * the "photo" extra and the start index from "pos". Otherwise the "ImgUrl" int indexes the shared
 * MainActivityGalleryLocker.pathlist. The flag fullPath records which list was chosen, and the
 * share and delete handlers use it to look up the current page's entry. An interstitial ad is
 * loaded on creation, reloaded after each close and shown on back press when ready.
 */
package com.ralrobex.master.speed.gallerylocker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralrobex.master.speed.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageDetail extends Activity {
    /**
     * Index of the page opened first. It is public static, so other classes can read it after
     * onCreate sets it.
     */
    public static int pos;
    /**
     * True when launched with a "path" extra, which selects `photo` as the page list; false
     * selects `list`.
     */
    public static Boolean fullPath;
    int position;

    public static ImageView mainImageView;
    Uri shareimageUri;
    LinearLayout footer;
    String abc;
    HorizontalScrollView scrollView;
    ImageView btEdit;
    ImageLoader imageLoader;
    public static boolean deleted = false;
    String imagePath;
    private Button deleteBtn;
    InterstitialAd mInterstitialAd;

    private List<String> photo = new ArrayList<>();

    private AdView adview;
    private LinearLayout adLayout;

    @SuppressLint("SdCardPath")
    String path;
    String activityName;

    Bitmap bitmap;
    /**
     * When no "path" extra is given, this becomes the same object as
     * MainActivityGalleryLocker.pathlist, not a copy, so changes to either are seen by both.
     */
    public List<String> list = new ArrayList<String>();
    private String imgUrl = null;
    private String url = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_detail);

        // When no "path" extra is present, this index must be valid for
        // MainActivityGalleryLocker.pathlist, because the else branch below reads that list with
        // it.
        position = getIntent().getIntExtra("ImgUrl", -1);
        path = getIntent().getStringExtra("path");
        activityName = getIntent().getStringExtra("Activity");
        abc = getIntent().getStringExtra("abc");

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        footer = (LinearLayout) findViewById(R.id.footer);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        url = getIntent().getStringExtra("picked_img_url");

        mInterstitialAd = new InterstitialAd(ImageDetail.this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.adMobinterstial));

        // The first ad load starts here. The listener below reloads after every close, so a later
        // back press can find an ad ready.
        requestNewInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
                super.onAdClosed();
            }
        });

        if (path != null) {

            imagePath = path;
            fullPath = true;

            scrollView.setVisibility(View.GONE);

            // A caller that passes "path" must also pass "photo" and "pos", since the adapter is
            // built from this list.
            photo = getIntent().getStringArrayListExtra("photo");

            pos = getIntent().getIntExtra("pos", 0);

            PagerAdapter adapter = new PagerAdapter(this, photo);
            ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
            pager.setAdapter(adapter);
            // The current item is set after the adapter so that the page at `pos` exists to be
            // selected.
            pager.setCurrentItem(pos);
        } else {

            fullPath = false;

            imagePath = "file://" + MainActivityGalleryLocker.pathlist.get(position);

            list = MainActivityGalleryLocker.pathlist;

            pos = position;

            PagerAdapter adapter = new PagerAdapter(this, list);
            ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
            pager.setAdapter(adapter);
            pager.setCurrentItem(pos);
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown before super.onBackPressed finishes the activity, so it appears as the
        // viewer closes.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * mkdir creates only the last level, so pathLvl1 must already exist for pathLvl2 to be made.
     */
    private static File checkPath(File pathLvl1, String lvl2) {
        File pathLvl2 = new File(pathLvl1, lvl2);
        if (!pathLvl2.exists()) {
            pathLvl2.mkdir();
        }
        return pathLvl2;
    }

    /**
     * Returns true when an active network is connected or connecting. A null active network means
     * there is none, so the result is false.
     */
    private boolean isconnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * True only for the fully mounted state; a read-only mount gives a different state string and
     * so returns false.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Dispatches on the clicked view's id: the share button needs a network, and the delete button
     * asks for confirmation first.
     */
    public void onClickedd(View arg0) {
        switch (arg0.getId()) {
            case R.id.btnShare:

                if (!isconnected()) {
                    Toast.makeText(ImageDetail.this, "No Network Connection", Toast.LENGTH_LONG).show();

                } else {
                    // The image on screen is the pager's current page; its entry is a path or a
                    // file URI.
                    imagePath = (fullPath ? photo : list).get(((ViewPager) findViewById(R.id.viewPager)).getCurrentItem());
                    File fileDel = new File(Uri.parse(imagePath).getPath());
                    // A file URI goes out as EXTRA_STREAM.
                    shareimageUri = Uri.fromFile(fileDel);

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_TITLE, "Media Lock");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Edited Image");
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    share.putExtra(Intent.EXTRA_STREAM, shareimageUri);
                    // The chooser lets the user pick the receiving app each time instead of a
                    // stored default.
                    startActivity(Intent.createChooser(share, "Share image via :"));
                }
                break;

            case R.id.deleteBtn:
                deleted();
                break;


        }
    }

    /**
     * Builds a confirmation dialog. "Yes" deletes the current page's file; on success it returns
     * RESULT_OK and closes the viewer, and on failure it shows a toast and stays open. "Later"
     * only closes the dialog.
     */
    private void deleted() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageDetail.this);
        builder.setTitle("remove");
        builder.setMessage("Removed");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked OK button
                dialog.cancel();

                // Acts on the image on screen, the pager's current page.
                imagePath = (fullPath ? photo : list).get(((ViewPager) findViewById(R.id.viewPager)).getCurrentItem());
                File fileDel = new File(Uri.parse(imagePath).getPath());

                // File.delete returns false when the file is missing or cannot be removed; the
                // error toast covers both cases.
                boolean isCheck1 = fileDel.delete();
                if (isCheck1) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_LONG).show();
                }

            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * getApplicationInfo throws NameNotFoundException when no package with that name is installed,
     * which is how the false result arises.
     */
    private boolean checkFbInstalled() {
        boolean app_installed = false;
        try {
            getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
