/*
 * Runs a cache-cleaning screen that binds to CleanerService, registers itself as the service's
 * action listener and starts a cache scan once the connection is up. Scan callbacks drive a
 * progress dialog, then a list of scanned apps and an animated megabyte counter that re-enables
 * the boost button when it finishes. The boost button opens a confirmation dialog that asks the
 * package manager through reflection to free storage, kills background processes and hands over to
 * JunkCleaned. The fields i, cacheSizeMb, data and cleanedMessage are shared between these
 * callbacks, and i is also written by a worker thread. The helpers for animation, sharing and
 * storage statistics work only on the views and fields set up in onCreate.
 */
package com.ralrobex.master.speed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.master.speed.adapters.Adapter;
import com.ralrobex.master.speed.model.AppsListItem;
import com.ralrobex.master.speed.model.CleanerService;
import com.ralrobex.master.speed.model.MyToast;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Acts as both the service's action listener and the click listener for the boost image, so the
 * callbacks below depend on onCreate having looked up views and bound the service first.
 */
public class Junk extends Activity implements  CleanerService.OnActionListener, View.OnClickListener{


    private ProgressDialog progressDialog;
    private ListView lvGroups;
    private TextView tvStorage;
    private TextView tvStorageStats;
    private TextView tvBoost;
    private ImageView ivLeft;
    private ImageView ivRight;
    private ImageView boundary2;
    private TextView scanning;
    private Adapter adapter;
    private RelativeLayout relScan;
    private RelativeLayout relClean;
    private RelativeLayout relboost;
    private RelativeLayout relpoints;
    private RelativeLayout relSeek;
    private TextView updatescan;
    private TextView points;
    private ImageView smallimage1;
    private ImageView smallimage2;
    private ImageView smallimage3;
    private ImageView smallimage4;
    private LinearLayout adLayout;
    private AdView adview;


    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, so every use
     * outside the connection callbacks has to check it.
     */
    private CleanerService mCleanerService;
    /**
     * Created while the activity is built on the main thread, so it is tied to the main looper and
     * the counter thread can use it to post view updates.
     */
    private Handler handler = new Handler();

    private boolean mAlreadyScanned = false;

    private boolean mAlreadyCleaned = false;
     /**
      * Whole megabytes of cache reported by the last scan; the counter thread counts up to it and
      * its final UI step shows it.
      */
     int cacheSizeMb;
    private static final long CACHE_APP = Long.MAX_VALUE;
    /**
     * Created lazily by clearCache and then reused for later boosts.
     */
    private CachePackageDataObserver mClearCacheObserver;
    /**
     * Reused by onScanStarted for each scan, which replaces its content view every time before
     * calling create.
     */
    AlertDialog.Builder builder;
    AlertDialog alertDialog;
    ProgressBar progressBar;
    TextView tvscan;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below exist only after this layout is inflated, so it must come
        // first.
        setContentView(R.layout.junk);
        getWindow().setTitleColor(Color.WHITE);

        builder = new AlertDialog.Builder(this);

        rl = (RelativeLayout) findViewById(R.id.AddRelativeLayout);
        firstpanel = (RelativeLayout) findViewById(R.id.firstPanell);
        adLayout = (LinearLayout) findViewById(R.id.adLayout);


        // Lets a touch outside the window close the activity when it is shown with a dialog-style
        // theme.
        setFinishOnTouchOutside(true);

        // The layout with the add container id is shown and raised above sibling views only when
        // some network reports CONNECTED.
        if (isConnectingToInternet()) {
            rl.setVisibility(View.VISIBLE);
            rl.bringToFront();

        }
        tvBoost = (TextView) findViewById(R.id.tvBoost);
        ivRight = (ImageView) findViewById(R.id.boost);
        // The boost image sends its clicks to onClick, which opens the confirmation dialog.
        ivRight.setOnClickListener(this);


        updatescan = (TextView) findViewById(R.id.tvUpdateScan);

        points = (TextView) findViewById(R.id.tvPoints);
        lvGroups = (ListView) findViewById(R.id.lvGroups);
        registerForContextMenu(lvGroups);


        //Bind our cleaning service
        Intent service = new Intent(this, CleanerService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; scanning begins only after
        // onServiceConnected receives the binder, not here.
        bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    // Counter shown while the junk size counts up
    int i = 0;

    @Override
    public void onScanStarted(Context context) {

        // A fresh progress layout is inflated on each scan, because a view that is already
        // attached to an earlier dialog cannot be set on a new one.
        View content = LayoutInflater.from(this).inflate(R.layout.progressbar, null);
        builder.setView(content);
        progressBar = (ProgressBar) content.findViewById(R.id.pbscan);
        tvscan = (TextView) content.findViewById(R.id.tvscanapps);
        builder.setCancelable(true);
        // Cancelling the scan dialog with back closes the whole screen, not just the dialog.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                Junk.this.finish();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        // Called repeatedly during a scan; the text shows the raw counts, for example "Scanning
        // Apps 12/ 40".
        progressBar.setProgress(current);
        progressBar.setMax(max);
        tvscan.setText("Scanning Apps " + current + "/ " + max);
    }


    @Override
    public void onScanCompleted(Context context, List<AppsListItem> apps) {
        // Closes the dialog created in onScanStarted, so this relies on that callback having run
        // first for the same scan.
        alertDialog.dismiss();
        long cacheSize = 0;
        // Resets the storage text and the counter so that a rescan from the menu starts again from
        // zero.
        data = "";
        i = 0;

        for (int s = 0; s < apps.size(); s++) {
            cacheSize += apps.get(s).getCacheSize();
        }
        // Integer division drops the remainder: for example 15,000,000 bytes of cache gives 14 MB.
        cacheSizeMb = (int) (cacheSize / (1024 * 1024));
        // Below 10 MB a toast is shown and finish is requested; finish only schedules closing, so
        // the steps below still run for this call.
        if(cacheSizeMb < 10){
            MyToast.RedToast(getApplicationContext(), getLayoutInflater(), R.mipmap.ic_launcher, 	"Excellent!\nSystem is already Cleaned");
            finish();
        }
        // Counts up on a worker thread so the 40 ms sleeps never block the UI; at 200 MB the count
        // takes about 8 seconds.
        Thread myThread = new Thread(new Runnable() {
            @Override
            public void run() {
                    while (i < cacheSizeMb) {
                        i++;
                        // The posted runnable reads i when it runs, not when it is posted, so the
                        // text can show a value a little ahead of this iteration.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                points.setText(i + "MB");
                                // The checks run in increasing order and later ones override
                                // earlier ones, so at i = 250 the colour for the over-200
                                // threshold is the one left on screen.
                                if (i > 50) {
                                    firstpanel.setBackgroundColor(Color.parseColor("#FFF1EC5B"));
                                }
                                if (i > 100) {
                                    firstpanel.setBackgroundColor(Color.parseColor("#FF7E7144"));
                                }
                                if (i > 200) {
                                    firstpanel.setBackgroundColor(Color.parseColor("#FFFFB70F"));
                                }
                                if (i > 300) {
                                    firstpanel.setBackgroundColor(Color.RED);
                                }

                            }
                        });

                        try {
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                        // The loop stops exactly at cacheSizeMb because i starts at 0 and goes up
                        // by one, so this final step shows the exact total and makes the boost
                        // button clickable again.
                        if (i == cacheSizeMb) {
                            Junk.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    points.setText(cacheSizeMb + "MB");
                                    ivRight.setClickable(true);
                                }
                            });
                        }
                    }
        });
        myThread.start();


        lvGroups.setVisibility(View.VISIBLE);
        // The adapter gets the scan result list itself, so the rows show exactly the apps the
        // service reported.
        adapter = new Adapter(this, R.layout.group_list_row, apps);
        lvGroups.setAdapter(adapter);
        // Appends the storage summary to data, which was just reset above.
        updateStorageUsage();

    }

    @Override
    public void onCleanStarted(Context context) {

    }

    /**
     * Storage summary text built by updateStorageUsage; each call appends to it, and only
     * onScanCompleted clears it.
     */
    String data = "";
    /**
     * Set by onCleanCompleted and shown as a toast when the rotate animation ends.
     */
    String cleanedMessage = "";

    //Called upon successful cache cleaning
    @Override
    public void onCleanCompleted(Context context, long cacheSize) {

        // Keeps the message for later display instead of showing it here, for example a size
        // string followed by " cache released!".
        cleanedMessage = Size.formatSize(cacheSize) + " cache released!";

    }

    //Custom onClick listener, which is being used for catching clicks on the upper, right button.
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.boost) {
            // This local builder hides the alertDialog field; the field still holds the scan
            // dialog.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle("Boost!");
            alertDialog.setMessage("This feature removes junk files, apps cache, history & temporary data.\nClick on “Boost” button to agree & process.\n");
            // Not cancelable, so the only ways out are the two buttons.
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton("BOOST", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Runs the reflective storage request with an observer, then the same request
                    // with no observer, then kills processes, all on the UI thread before leaving.
                    clearCache();
                    freeSpecificSpaceFromCache();
                    clearMem();
                    dialog.dismiss();
                    // finish only marks the activity for closing, so the startActivity call after
                    // it still launches the result screen.
                    Junk.this.finish();
                    startActivity(new Intent(Junk.this, JunkCleaned.class));

                }
            });
            alertDialog.setNegativeButton("Later", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            alertDialog.show();
        }
    }

    //Handles actions on the on-screen options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_settings:
                // Starts a rescan only when the service is bound and neither scanning nor
                // cleaning, so repeated taps while a scan runs do nothing.
                if (mCleanerService != null && !mCleanerService.isScanning() && !mCleanerService.isCleaning()) {
                    lvGroups.setVisibility(View.INVISIBLE);
                    mCleanerService.scanCache();
                    // Boost stays disabled until the counter thread started by the next
                    // onScanCompleted reaches its final step.
                    ivRight.setClickable(false);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast assumes the binder comes from CleanerService in this same process, which
            // the explicit Intent in onCreate ensures.
            mCleanerService = ((CleanerService.CleanerServiceBinder) iBinder).getService();
            // Registering here sends all scan and clean callbacks to this activity; it happens
            // before scanCache so that none of them are missed.
            mCleanerService.setOnActionListener(Junk.this);

            // The service is bound at this point, so the summary includes the cache size it
            // reports.
            updateStorageUsage();

           // Because mAlreadyScanned is never changed from false in this class, the right-hand
           // side is always true and every new connection starts a scan.
           if (!mCleanerService.isScanning() || !mAlreadyScanned) {
                mCleanerService.scanCache();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            //Clean up connection
            mCleanerService.setOnActionListener(null);
            mCleanerService = null;
        }
    };

    @Override
    public void onDestroy() {
        // Releases the binding made in onCreate; the service may stop afterwards if nothing else
        // is bound to it.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    /**
     * Plays the given animation resource on the layout; when it ends, the boost label is reset and
     * the boost image can be clicked again.
     */
    public void animate(RelativeLayout iv, int anim) {
        Animation animTranslate = AnimationUtils.loadAnimation(this, anim);
        animTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvBoost.setText("Boost");
                ivRight.setClickable(true);
            }
        });

        iv.startAnimation(animTranslate);
    }

    /**
     * Plays the animation resource on the layout with no action at the end.
     */
    public void newAnimate(RelativeLayout iv, int anim) {
        Animation animTranslate = AnimationUtils.loadAnimation(this, anim);
        animTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        iv.startAnimation(animTranslate);

    }

    /**
     * Plays the animation resource and, when it ends, changes the boost label to the cleaning
     * text.
     */
    public void newAnimateClean(RelativeLayout iv, int anim) {
        Animation animTranslate = AnimationUtils.loadAnimation(this, anim);
        animTranslate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvBoost.setText("Cleaning");
            }
        });

        iv.startAnimation(animTranslate);
    }


    // method for rounded image animation
    private void animateSet(ImageView iv) {
        // AnimationSet(true) makes the child animations share one interpolator; fill is enabled so
        // the fill settings of the set apply.
        AnimationSet as = new AnimationSet(true);
        as.setFillEnabled(true);

        Animation animTranslate = AnimationUtils.loadAnimation(this, R.anim.anime_scale);
        as.addAnimation(animTranslate);

        Animation animFade = new AlphaAnimation(1.0f, 0.0f);
        animFade.setInterpolator(new AccelerateInterpolator());
        animFade.setDuration(1500);
        // An infinite repeat keeps the fade going until the view's animation is cleared or
        // replaced.
        animFade.setRepeatCount(Animation.INFINITE);
        as.addAnimation(animFade);
        iv.startAnimation(as);
    }

    // method for rounded image animation
    private void smallAnimateSet(ImageView iv, int trans_anim) {
        // Makes the image visible first, since an invisible view would not show the animation.
        iv.setVisibility(View.VISIBLE);
        AnimationSet as = new AnimationSet(true);
        as.setFillEnabled(true);

        Animation animTranslate = AnimationUtils.loadAnimation(this, R.anim.small_scale);
        as.addAnimation(animTranslate);

        Animation animScale = AnimationUtils.loadAnimation(this, trans_anim);
        as.addAnimation(animScale);

        // Fades only down to 0.2 alpha, so the small image never fully disappears during the loop.
        Animation animFade = new AlphaAnimation(1.0f, 0.2f);
        animFade.setInterpolator(new AccelerateInterpolator());
        animFade.setDuration(1500);
        animFade.setRepeatCount(Animation.INFINITE);
        as.addAnimation(animFade);
        iv.startAnimation(as);
    }

    // Rotates the target and clears the list once the rotation ends
    private void rotate(RelativeLayout animationTarget, float degree) {
        AnimationSet as = new AnimationSet(true);
        as.setFillEnabled(true);

        // Rotates about the centre of the target, because both pivots are 0.5 relative to its own
        // size.
        RotateAnimation rotateAnim = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setFillAfter(true);
        // A repeat count of 8 means 9 runs in total, about 9 seconds at 1000 ms each.
        rotateAnim.setRepeatCount(8);
        as.addAnimation(rotateAnim);

        Animation animTranslate = AnimationUtils.loadAnimation(this, R.anim.fatigue);

        // The listener sits on the rotation rather than on the set, so the clean-up below runs
        // when the rotation's repeats finish.
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The inline list reports size 0, so the new adapter has no rows and the list
                // appears empty after cleaning.
                adapter = new Adapter(Junk.this, R.layout.group_list_row, new List<AppsListItem>() {
                    @Override
                    public boolean add(AppsListItem object) {
                        return false;
                    }

                    @Override
                    public void add(int location, AppsListItem object) {

                    }

                    @Override
                    public boolean addAll(Collection<? extends AppsListItem> collection) {
                        return false;
                    }

                    @Override
                    public boolean addAll(int location, Collection<? extends AppsListItem> collection) {
                        return false;
                    }

                    @Override
                    public void clear() {

                    }

                    @Override
                    public boolean contains(Object object) {
                        return false;
                    }

                    @Override
                    public boolean containsAll(Collection<?> collection) {
                        return false;
                    }

                    @Override
                    public AppsListItem get(int location) {
                        return null;
                    }

                    @Override
                    public int indexOf(Object object) {
                        return 0;
                    }

                    @Override
                    public boolean isEmpty() {
                        return false;
                    }

                    @Override
                    public Iterator<AppsListItem> iterator() {
                        return null;
                    }

                    @Override
                    public int lastIndexOf(Object object) {
                        return 0;
                    }

                    @Override
                    public ListIterator<AppsListItem> listIterator() {
                        return null;
                    }

                    @Override
                    public ListIterator<AppsListItem> listIterator(int location) {
                        return null;
                    }

                    @Override
                    public AppsListItem remove(int location) {
                        return null;
                    }

                    @Override
                    public boolean remove(Object object) {
                        return false;
                    }

                    @Override
                    public boolean removeAll(Collection<?> collection) {
                        return false;
                    }

                    @Override
                    public boolean retainAll(Collection<?> collection) {
                        return false;
                    }

                    @Override
                    public AppsListItem set(int location, AppsListItem object) {
                        return null;
                    }

                    @Override
                    public int size() {
                        return 0;
                    }

                    @Override
                    public List<AppsListItem> subList(int start, int end) {
                        return null;
                    }

                    @Override
                    public Object[] toArray() {
                        return null;
                    }

                    @Override
                    public <T> T[] toArray(T[] array) {
                        return null;
                    }
                });
                lvGroups.setAdapter(adapter);


                // Shows the message stored by onCleanCompleted; if no clean has completed yet, it
                // is still the empty string.
                MyToast.RedToast(getApplicationContext(), getLayoutInflater(), R.mipmap.ic_launcher, cleanedMessage);
                points.setText("Junks\n 0");
            }
        });
        as.addAnimation(animTranslate);

        animationTarget.startAnimation(as);
    }

    private void updateStorageUsage() {

        // StatFs of the data directory gives block counts for internal storage.
        StatFs sf = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        // The block count is cast to long before multiplying, so large partitions do not overflow
        // int arithmetic.
        long total = (long) sf.getBlockCount() * sf.getBlockSize();
        long medMemory = 0;
        if (mCleanerService != null)
            medMemory = mCleanerService.getCacheSize();
        long low = (long) sf.getAvailableBlocks() * sf.getBlockSize();
        // Treats whatever is neither reported cache nor free space as used; for example total 32
        // GB, cache 1 GB and free 10 GB gives 21 GB.
        long high = total - medMemory - low;

        data += "Total: " + Size.formatSize(total) + "\n";
        data += "medMomory: " + Size.formatSize(medMemory) + "\n";
        data += "lowMemory: " + Size.formatSize(low) + "\n";
        data += "highMemory: " + Size.formatSize(high) + "\n";

        long freememory = total - high;
        // With the numbers above, freememory is 11 GB and percentage is 100 * 11 / 32 = 34 after
        // integer division, which leaves percent at 66.
        int percentage = (int) ((100 * freememory) / (total));
        int percent = 100 - percentage;
    }


    /**
     * Builds a plain-text share intent that names the app from app_name and opens the system
     * chooser.
     */
    private void btnShareOnClick() {
        String url = "https://play.google.com/store/apps/details?id=com.ralrobex.master.speed";
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // This flag keeps the receiving activity out of this app's task when that task is reset.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Available here.." + "Play Link \n" + url);
        startActivity(Intent.createChooser(sharingIntent, "Share this app via"));
    }


    void clearCache() {
        if (mClearCacheObserver == null)
            mClearCacheObserver = new CachePackageDataObserver();
        PackageManager mPM = getPackageManager();
        // The lookup needs the exact parameter types, a primitive long and the observer interface,
        // for getMethod to find the method.
        Class[] classes = new Class[]{Long.TYPE, IPackageDataObserver.class };
        // Asks for as much free space as possible, so the system is asked to release every cache
        // it can.
        Long maxSize = Long.MAX_VALUE;
        try {
            // getMethod only sees public methods on the runtime package manager class; if none
            // matches, the exception is printed and nothing else happens.
            Method localMethod = mPM.getClass().getMethod("freeStorageAndNotify", classes);
            try {
                // Failures while calling are printed and swallowed, so a boost goes on to the next
                // step even when this call is refused.
                localMethod.invoke(mPM, maxSize, mClearCacheObserver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the package manager's completion callback for clearCache; it extends the AIDL stub
     * so that it can be passed across the binder.
     */
    private class CachePackageDataObserver extends IPackageDataObserver.Stub {
        public CachePackageDataObserver() {
        }

        /**
         * The callback may arrive off the main thread, so the toast is posted to the UI thread
         * while the log line is written directly.
         */
        public void onRemoveCompleted(final String cachedel, final boolean succeeded) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(Junk.this, succeeded ? "cache memory cleared" : "cache memory not cleared", Toast.LENGTH_LONG).show();
                }
            });
            Log.d("cachedel", "cache deleted");
        }
    }


    /**
     * Returns true as soon as any network reports CONNECTED; it returns false when there is no
     * connectivity service, no network array or no connected entry.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Panel whose background the counter recolours; set in onCreate.
     */
    RelativeLayout firstpanel;
    /**
     * Container shown and brought to the front in onCreate when a connection exists.
     */
    RelativeLayout rl;
    SeekBar sb;

    private void freeSpecificSpaceFromCache() {
        PackageManager pm = getPackageManager();
        // getDeclaredMethods also lists non-public methods of the runtime class, but only ones
        // declared directly on it.
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("freeStorageAndNotify")) {
                try {
                    long desiredFreeStorage = Long.MAX_VALUE;
                    // Passes null for the observer, so no completion callback comes back from this
                    // request.
                    m.invoke(pm, desiredFreeStorage, null);
                } catch (Exception e) {
                    Log.e("Exception cache", "" + e);
                    e.printStackTrace();
                }
                // Stops after the first method with a matching name, whether or not the call
                // succeeded.
                break;
            }
        }
    }

    public void clearMem() {
        ActivityManager amgr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // On newer platform versions this list may hold only the caller's own processes, so the
        // loop below can see very few entries.
        List<ActivityManager.RunningAppProcessInfo> list = amgr.getRunningAppProcesses();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ActivityManager.RunningAppProcessInfo apinfo = list.get(i);

                String[] pkgList = apinfo.pkgList;

                // Processes whose name starts with this prefix are left alone.
                if (apinfo.processName.startsWith("com.sec")) {
                    // don't kill samsung's system apps
                } else {
                    // In ActivityManager a larger importance value means a less important process,
                    // so this picks processes ranked below 150 and any whose name contains the
                    // given substring.
                    if (apinfo.importance > 150 || apinfo.processName.contains("google")) {
                        // it's background apps or process name contains with "google"
                        try {
                            // killProcess is attempted on each picked pid; the system honours it
                            // only for processes the caller is allowed to kill.
                            android.os.Process.killProcess(apinfo.pid);

                            for (int j = 0; j < pkgList.length; j++) {
                                // Also asks the system to kill background processes for each
                                // package in the process, which needs the matching permission.
                                amgr.killBackgroundProcesses(pkgList[j]);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Unlike isConnectingToInternet, this looks only at the active network and also accepts one
     * that is still connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    private void initAds() {
    }
}
