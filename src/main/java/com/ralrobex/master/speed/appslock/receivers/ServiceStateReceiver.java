/*
 * Handles two custom broadcast actions. On the stopped action it reads the screen-lock and
 * apps-lock preferences and calls AppLockService.start when at least one is on. On the started
 * action it only shows a toast.
 */
package com.ralrobex.master.speed.appslock.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.lock.AppLockService;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

/**
 * Restarts the App Lock Service when it reports that it was stopped
 * and either the screen lock or the apps lock is enabled.
 */

public class ServiceStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("ServiceStateReceiver", "ServiceStateReceiver onReceive Called");
        Log.d("ServiceStateReceiver", "Received Broadcast (action=" + intent.getAction());

        // Calling equals on the constant string keeps a null action from throwing. An intent with
        // any other action matches neither branch and only produces the two log lines.
        if ("com.ralrobex.master.speed.intent.action.service_stopped".equals(intent.getAction())) {
            Toast.makeText(context, "ServiceStateReceiver BROADCAST_SERVICE_STOPPED", Toast.LENGTH_LONG).show();
            // A new PrefUtils is built from the receiver's context on each broadcast, so nothing
            // is kept between calls.
            PrefUtils mPrefUtils = new PrefUtils(context);
            // Each call passes the preference key resource together with the resource holding that
            // preference's default value.
            boolean isScreenLockEnabled = mPrefUtils.getBoolean(R.string.pref_key_ScreenLock, R.bool.pref_def_ScreenLock);
            boolean isAppLockEnabled = mPrefUtils.getBoolean(R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock);
            if (isScreenLockEnabled || isAppLockEnabled) {  // If neither lock is enabled don't start the service
                Log.d("ServiceStateReceiver", "Starting service from ServiceStateReceiver");
                AppLockService.start(context);
            }
        } else if ("com.ralrobex.master.speed.intent.action.service_started".equals(intent.getAction())) {
            Toast.makeText(context, "ServiceStateReceiver BROADCAST_SERVICE_STARTED", Toast.LENGTH_LONG).show();
        }
    }
}
