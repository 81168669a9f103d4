package com.ralrobex.master.speed.appslock.lock;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

/**
 * Watches the foreground app (as MyAccessibilityService records it) and the screen: asks for the
 * password before a locked app, and locks the screen when it turns off.
 */
public class AppLockService extends Service {

    /**
     * Preferences file of the apps chosen to be locked: package name to true.
     */
    public static final String LOCKED_APPS = "lockedapps";

    private PrefUtils mPrefUtils;
    private String mLastPackage;
    private final Handler mHandler = new Handler();

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            String packageName = MyAccessibilityService.packageName;
            // The lock's own windows belong to this app; they are not a change of app.
            if (packageName != null && !packageName.equals(mLastPackage) && !packageName.equals(getPackageName())) {
                mLastPackage = packageName;
                if (mPrefUtils.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock)
                        && !mPrefUtils.isCurrentPasswordEmpty()
                        && getSharedPreferences(LOCKED_APPS, MODE_PRIVATE).getBoolean(packageName, false)) {
                    LockService.showCompare(AppLockService.this, packageName);
                }
            }
            mHandler.postDelayed(this, 500);
        }
    };

    private final BroadcastReceiver mScreenOff = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mPrefUtils.getBoolean(R.string.pref_key_ScreenLock, R.bool.pref_def_ScreenLock)) {
                LockService.lockScreen(AppLockService.this);
            }
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, AppLockService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPrefUtils = new PrefUtils(this);
        registerReceiver(mScreenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        mHandler.post(mCheck);
        sendBroadcast(new Intent("com.ralrobex.master.speed.intent.action.service_started"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCheck);
        unregisterReceiver(mScreenOff);
        sendBroadcast(new Intent("com.ralrobex.master.speed.intent.action.service_stopped"));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
