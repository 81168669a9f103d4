/*
 * Registers a GPS listener once per service instance when started with Find My Cell on, and writes
 * each fix's latitude, longitude and time through PreferenceData. A start with the flag off stops
 * the service at once; onDestroy removes the listener.
 */
package com.ralrobex.master.speed.locationtracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * While Find My Cell is on, keeps the last location the GPS gives in PreferenceData.
 */
public class LocationService extends Service {

    private LocationManager mLocationManager;

    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            PreferenceData.setLastLocation(LocationService.this, location.getLatitude(), location.getLongitude(), location.getTime());
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked on every start, so the service stops itself whenever the flag is off, including
        // after a system restart.
        if (!PreferenceData.getfindmycell(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Repeated starts also reach this point; the null check keeps the same listener from being
        // registered twice.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Asks for fixes no more often than every 60000 ms and only after 50 metres of
            // movement.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 50, mLocationListener);
        }
        // Asks the system to recreate the service if it is killed, which runs the flag check
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
