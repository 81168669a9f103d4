/*
 * Main launch screen of the app: onCreate wires the navigation drawer and the tile images to the
 * feature activities, and toggles the stored fast-charging flag. On first launch it chains consent
 * dialogs: privacy policy, then terms of service, then a disclosure, then the find-my-cell offer,
 * then the password setup dialog. Each step is gated by boolean flags in TinyDB that every dialog
 * callback reads and writes. onCreate also sends a SIM-change SMS or schedules a recurring
 * notification, starts location tracking when enabled, and ends by asking LockService for the
 * app-lock password unless the launching intent is marked unlocked or no password exists.
 */
package com.ralrobex.master.speed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.master.speed.appslock.lock.LockService;
import com.ralrobex.master.speed.appslock.receivers.ShowNotification;
import com.ralrobex.master.speed.appslock.ui.CustomDialogClass;
import com.ralrobex.master.speed.appslock.ui.MainActivityAppslock;
import com.ralrobex.master.speed.appslock.util.PrefUtils;
import com.ralrobex.master.speed.fastcharging.Preferences;
import com.ralrobex.master.speed.fastcharging.WidgetActivity;
import com.ralrobex.master.speed.gallerylocker.MenuActivity;
import com.ralrobex.master.speed.locationtracker.LocationService;
import com.ralrobex.master.speed.locationtracker.PreferenceData;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class GettingStarted extends AppCompatActivity {

    ImageView btnlocationtracking,btnfastCharging,btnGetStart,ivAppsLock,ivFastCharging,ivAboutUs;
    private ImageView ivHide;
    TextView tvContactus,tvPrivacyPolicy,tvTOS,tvFeedBack,tvDisclosure;
    CheckBox checkboxAntiTheftSimAlert;
    private LinearLayout adLayout;
    private AdView adview;
    private DrawerLayout mDrawerLayout;
    private NavigationView mDrawerList;
    public ImageView drawerbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because a
        // window feature cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);



        // The StartApp SDK is initialised and its splash ad disabled before the layout is
        // inflated.
        StartAppSDK.init(this, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID");
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_getting_started);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (NavigationView) findViewById(R.id.left_drawer);
        drawerbutton = (ImageView) findViewById(R.id.drawer_btn);

        drawerbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // The handler returns true for every item, including unknown ids, which marks the tapped
        // item as selected. Only the terms-of-service entry closes the drawer explicitly.
        mDrawerList.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                switch(id) {
                    case R.id.contactus:
                        Intent itq = new Intent(GettingStarted.this, GetContactUsResponse.class);
                        startActivity(itq);
                        break;

                    case R.id.exit:
                        finish();
                        break;
                    case R.id.feedback:
                        Intent itr = new Intent(GettingStarted.this, GetUserFeedback.class);
                        startActivity(itr);
                        break;

                    case R.id.info:
                        Intent im = new Intent(GettingStarted.this, Disclosure.class);
                        startActivity(im);
                        break;
                    case R.id.privacy:
                        Intent it = new Intent(GettingStarted.this, PrivacyPolicy.class);
                        startActivity(it);

                        break;
                    case R.id.tos:
                        Intent i = new Intent(GettingStarted.this, TermOfService.class);
                        startActivity(i);
                        mDrawerLayout.closeDrawer(mDrawerList);
                        break;
                   default:
                       break;


                }

                return true;
            }
        });



        btnfastCharging = (ImageView)findViewById(R.id.fastcharging);
        // A single TinyDB instance, declared final, is captured by every dialog and click listener
        // below, so they all read and write the same stored flags.
        final TinyDB tinyDB = new TinyDB(this);
        // bolPrivacyChecked is false only until the first OK on the privacy dialog. Until then,
        // the full chain starts with the privacy-policy layout.
        if (!tinyDB.getBoolean(Constant.bolPrivacyChecked)){
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

            alertDialog.setView(R.layout.activity_privacy_policy);
            // With cancelling disabled, the dialog can only be left through OK, so the user cannot
            // skip the policy with the back key or an outside tap.
            alertDialog.setCancelable(false);

            // First OK shows the terms of service, the second one moves on to the disclosure
                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    if (!tinyDB.getBoolean(Constant.bolPrivacyChecked)){
                        dialog.dismiss();

                        // The same builder is reused, so the terms dialog gets this same OK
                        // listener. The flag is stored before show(), so that second OK finds
                        // bolPrivacyChecked true and takes the else branch to the disclosure.
                        alertDialog.setView(R.layout.activity_tos);
                        tinyDB.putBoolean(Constant.bolPrivacyChecked, true);
                        alertDialog.show();
                    }else{
                        if (!tinyDB.getBoolean(Constant.neverShowAgian) && tinyDB.getBoolean(Constant.bolPrivacyChecked)){
                            // This new builder shadows the outer one, so the disclosure dialog's
                            // buttons do not re-enter the privacy/terms listener.
                            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(GettingStarted.this);
                            alertDialog.setTitle("DisclosureGalleryLocker");
                            alertDialog.setMessage(getString(R.string.disclosure_text));

                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Both disclosure buttons offer the find-my-cell dialog until
                                    // the user has pressed Register there, which sets
                                    // nevershowFindmyCell.
                                    if (!tinyDB.getBoolean(Constant.nevershowFindmyCell)){
                                        findMycellFeatureDialog();
                                    }
                                    dialog.dismiss();
                                }
                            });



                            alertDialog.setNegativeButton("Never Show Again", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    if (!tinyDB.getBoolean(Constant.nevershowFindmyCell)){
                                        findMycellFeatureDialog();
                                    }
                                    dialog.dismiss();
                                    // Only this button stores neverShowAgian, so on the next
                                    // launch the disclosure is skipped and the password check at
                                    // the end of the else branch can run.
                                    tinyDB.putBoolean(Constant.neverShowAgian, true);
                                }
                            });
                            alertDialog.show();
                        }
                        dialog.dismiss();
                    }
                }
            });
            alertDialog.show();
        }else{

            // On later launches the disclosure alone is shown until the user picks Never Show
            // Again.
            if (!tinyDB.getBoolean(Constant.neverShowAgian)){
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("DisclosureGalleryLocker");
                alertDialog.setMessage(getString(R.string.disclosure_text));

                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (!tinyDB.getBoolean(Constant.nevershowFindmyCell)){
                            findMycellFeatureDialog();
                        }
                        dialog.dismiss();
                    }
                });



                alertDialog.setNegativeButton("Never Show Again", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (!tinyDB.getBoolean(Constant.nevershowFindmyCell)){
                            findMycellFeatureDialog();
                        }
                        tinyDB.putBoolean(Constant.neverShowAgian, true);
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
            // show() does not block, so this reads the flag as stored before the disclosure
            // buttons are pressed. The password setup dialog appears here only on launches after
            // Never Show Again was chosen, and only if no app-lock password is stored yet.
            if (tinyDB.getBoolean(Constant.neverShowAgian)){

                if (new PrefUtils(GettingStarted.this).isCurrentPasswordEmpty()){
                    CustomDialogClass cdd=new CustomDialogClass(GettingStarted.this);
                    cdd.show();
                }
            }
        }


            // The two checks set the icon to match the stored fast-charging state before any tap.
            if (Preferences.getFastChargingStatus(GettingStarted.this)) {
                btnfastCharging.setImageResource(R.drawable.fastchargingenable);

            }
            if (!Preferences.getFastChargingStatus(GettingStarted.this)) {
                btnfastCharging.setImageResource(R.drawable.fastchargingdisable);

            }

            btnfastCharging.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap flips the stored state and the icon together, so the icon always
                    // shows the state just written.
                    if (Preferences.getFastChargingStatus(GettingStarted.this)){
                        btnfastCharging.setImageResource(R.drawable.fastchargingdisable);
                        Preferences.setFastChargingStatus(GettingStarted.this, false);
                        Toast.makeText(GettingStarted.this, "Fast Charging Disabled!", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        btnfastCharging.setImageResource(R.drawable.fastchargingenable);
                        Toast.makeText(GettingStarted.this, "Fast Charging Enabled!", Toast.LENGTH_SHORT).show();
                        Preferences.setFastChargingStatus(GettingStarted.this, true);

                    }
                }
            });



        tvFeedBack = (TextView)findViewById(R.id.tvFeedBack);
        tvFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, GetUserFeedback.class);
                startActivity(i);
            }
        });

        tvContactus = (TextView)findViewById(R.id.tvContactus);
        tvContactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, GetContactUsResponse.class);
                startActivity(i);
            }
        });

        tvDisclosure = (TextView)findViewById(R.id.tvDisclosure);
        tvDisclosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, Disclosure.class);
                startActivity(i);
            }
        });

        // When SIM alerts are on, the current line number is compared, ignoring case, with the
        // saved one. A mismatch sends the alert text to the recovery number from PrefUtils. A null
        // line number sends nothing.
        if (tinyDB.getBoolean(Constant.bolGetSimChangeAlerts)){
            TelephonyManager tMgr = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String mPhoneNumber = tMgr.getLine1Number();
            if (mPhoneNumber!=null && !tinyDB.getString(Constant.mCurrentSimNumber).equalsIgnoreCase(mPhoneNumber)){
                final PrefUtils prefUtils = new PrefUtils(getApplicationContext());
                String savedNumber = prefUtils.getString(R.string.pref_key_recovery_number);
                sendSMS(savedNumber, getString(R.string.SIM_Change_Alert));
            }
        }else{
            // When SIM alerts are off, a repeating alarm is set to start ShowNotification as a
            // service. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with request code 0
            // for this intent.
            Intent notificationIntent = new Intent(this, ShowNotification.class);
            PendingIntent contentIntent = PendingIntent.getService(this, 0,
                    notificationIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager am =
                    (AlarmManager)getSystemService(Context.ALARM_SERVICE);
            // Cancelling first drops any alarm set on an earlier launch, so each launch pushes the
            // first firing forward instead of stacking alarms.
            am.cancel(contentIntent);

            // Reschedule the alarm so it runs every 15 days from now
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis()+1296000000L,
                    1296000000L,contentIntent);
        }


        tvPrivacyPolicy = (TextView)findViewById(R.id.tvPrivacyPolicy);
        tvTOS= (TextView)findViewById(R.id.tvTOS);


        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, PrivacyPolicy.class);
                startActivity(i);
            }
        });
        tvTOS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, TermOfService.class);
                startActivity(i);
            }
        });

        ivAboutUs = (ImageView)findViewById(R.id.ivAboutUs);
        ivAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, AboutUs.class);
                startActivity(i);
            }
        });

        ivHide = (ImageView)findViewById(R.id.hide);
        ivHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, MenuActivity.class);
                startActivity(i);
            }
        });

        ivAppsLock = (ImageView)findViewById(R.id.ivAppsLock);
        ivAppsLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, MainActivityAppslock.class);
                startActivity(i);
            }
        });

        ivFastCharging = (ImageView)findViewById(R.id.ivFastCharging);
        ivFastCharging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GettingStarted.this, WidgetActivity.class);
                startActivity(i);
            }
        });


        // Location tracking is restarted on each launch while the find-my-cell preference is on.
        if(PreferenceData.getfindmycell(GettingStarted.this)){
            startService(new Intent(this, LocationService.class));
        }
        btnGetStart = (ImageView)findViewById(R.id.btngetstart);
        btnGetStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(GettingStarted.this,MainActivity.class);
                startActivity(i);
            }
        });

        btnlocationtracking=(ImageView)findViewById(R.id.btnfindmycell);
        btnlocationtracking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the user has registered through the dialog, this tile shows the
                // registration offer instead of opening the tracker directly.
                if (!tinyDB.getBoolean(Constant.nevershowFindmyCell)){
                    findMycellFeatureDialog();
                }else{
                    Intent i=new Intent(GettingStarted.this, com.ralrobex.master.speed.locationtracker.MainActivity.class);
                    startActivity(i);
                }
            }
        });

        // The password check runs last, after all listeners are in place. Passing false marks the
        // intent as unlocked once the check has run.
        showLockerIfNotUnlocked(false);
    }


    /**
     * Returns true only when an active network exists and is connected or connecting. No active
     * network, such as in airplane mode, gives false.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The lock screen is shown only when the launching intent lacks the unlocked extra and a
     * password is stored. An empty password counts as unlocked, so first-time users are never
     * blocked.
     */
    private void showLockerIfNotUnlocked(boolean back) {
        boolean unlocked = getIntent().getBooleanExtra("com.ralrobex.master.speed.unlocked", false);
        PrefUtils prefUtils = new PrefUtils(this);
        if(prefUtils.isCurrentPasswordEmpty()) unlocked = true; // Don't ask password if not exists
        if (!unlocked) LockService.showCompare(this, getPackageName());
        // The extra is written back as the opposite of back. With back false it becomes true, so
        // later reads of this intent see the activity as unlocked.
        getIntent().putExtra("com.ralrobex.master.speed.unlocked", !back);
    }

    @Override
    public void onBackPressed() {
        // The back press goes to the StartApp SDK first; the default handling then finishes the
        // activity.
        StartAppAd.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * The message goes out as one text with no sent or delivery PendingIntents, so its result is
     * never reported. Any exception, such as an empty number or a missing SMS permission, is
     * printed and swallowed, and onCreate carries on.
     */
    private void sendSMS(String phoneNo, String msg) {

        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNo, null, msg, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Called from both disclosure buttons and from the find-my-cell tile. Register opens the
     * tracker and stores nevershowFindmyCell, so later calls are skipped by their callers. Later
     * stores nothing, so the offer returns next time.
     */
    public void findMycellFeatureDialog(){
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Find My Cell");
        alertDialog.setMessage("Enable this feature & this will allow you to find the location of your cell in the case of lost or theft.\nClick on “Register” button to agree & process.");

        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Register", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Intent i = new Intent(GettingStarted.this, com.ralrobex.master.speed.locationtracker.MainActivity.class);
                startActivity(i);
                TinyDB tinyDB = new TinyDB(GettingStarted.this);
                tinyDB.putBoolean(Constant.nevershowFindmyCell, true);
            }
        });



        alertDialog.setNegativeButton("Later", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Choosing Later still moves the first-run chain on to password setup when no
                // app-lock password exists yet.
                if (new PrefUtils(GettingStarted.this).isCurrentPasswordEmpty()){
                    CustomDialogClass cdd=new CustomDialogClass(GettingStarted.this);
                    cdd.show();
                }

            }
        });
        alertDialog.show();
    }
}
