/*
 * Scans app caches: scanCache marks the service busy, reports the start directly on the caller's
 * thread, then hands the slow work to a new thread. The thread asks StorageStatsManager for the
 * cache bytes of each installed package and collects those above zero into AppsListItem rows and a
 * running total. Each step and the final result go back through a main-looper Handler, so the
 * listener, mCacheSize and the end of mIsScanning are all touched on the main thread. Clients
 * bind, take the service from the binder, and set a listener before calling scanCache to get any
 * callbacks.
 */
package com.ralrobex.master.speed.model;

import android.app.Service;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that scans the cache of every installed app on a worker thread and reports the
 * scan to its listener on the main thread.
 */
public class CleanerService extends Service {

    /**
     * Only the scan callbacks are fired by the code here; progress and completion always arrive
     * through the main-thread handler, while onScanStarted runs on whatever thread called
     * scanCache.
     */
    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<AppsListItem> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    /**
     * Hands clients the service object itself, so binding only works within this process and
     * callers then call its methods directly.
     */
    public class CleanerServiceBinder extends Binder {
        public CleanerService getService() {
            return CleanerService.this;
        }
    }

    private final IBinder mBinder = new CleanerServiceBinder();
    /**
     * Bound to the main looper so every posted progress and completion callback runs on the UI
     * thread, whatever thread posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnActionListener mOnActionListener;
    /**
     * Set by scanCache and cleared only by the completion runnable, so it stays true until the
     * last result has been delivered on the main thread.
     */
    private boolean mIsScanning = false;
    private boolean mIsCleaning = false;
    /**
     * Sum in bytes of the positive caches from the last finished scan; stays 0 until a scan
     * completes.
     */
    private long mCacheSize = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    /**
     * Each call starts a fresh worker thread that rebuilds the list and total from scratch.
     */
    public void scanCache() {
        mIsScanning = true;
        if (mOnActionListener != null) {
            mOnActionListener.onScanStarted(this);
        }
        final PackageManager pm = getPackageManager();
        final StorageStatsManager stats = (StorageStatsManager) getSystemService(STORAGE_STATS_SERVICE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Flags 0 asks for the plain list of installed apps, with no extra metadata.
                List<ApplicationInfo> packages = pm.getInstalledApplications(0);
                final List<AppsListItem> apps = new ArrayList<AppsListItem>();
                long total = 0;
                for (int i = 0; i < packages.size(); i++) {
                    ApplicationInfo info = packages.get(i);
                    try {
                        // Reads stats for the current user on the default internal volume;
                        // getCacheBytes is the only figure used.
                        long cache = stats.queryStatsForPackage(StorageManager.UUID_DEFAULT,
                                info.packageName, Process.myUserHandle()).getCacheBytes();
                        // Apps with no cache are left out of both the list and the total, e.g.
                        // caches of 8 MB, 0 and 7 MB give two rows and 15 MB.
                        if (cache > 0) {
                            apps.add(new AppsListItem(info.packageName, pm.getApplicationLabel(info).toString(),
                                    pm.getApplicationIcon(info), cache));
                            total += cache;
                        }
                    } catch (PackageManager.NameNotFoundException | IOException e) {
                        // A package that fails lookup is skipped, but it still counts toward the
                        // progress below.
                        e.printStackTrace();
                    }
                    // Progress is 1-based, so with 3 packages the listener sees 1/3, 2/3, 3/3 and
                    // the final update always equals max.
                    final int current = i + 1;
                    final int max = packages.size();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOnActionListener != null) {
                                mOnActionListener.onScanProgressUpdated(CleanerService.this, current, max);
                            }
                        }
                    });
                }
                final long cacheSize = total;
                // Posted after every progress runnable to the same handler, so onScanCompleted
                // arrives after the last progress update.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Written here, on the main thread, rather than in the worker, so
                        // getCacheSize and isScanning change together with the listener call.
                        mCacheSize = cacheSize;
                        mIsScanning = false;
                        if (mOnActionListener != null) {
                            mOnActionListener.onScanCompleted(CleanerService.this, apps);
                        }
                    }
                });
            }
        }).start();
    }
}
