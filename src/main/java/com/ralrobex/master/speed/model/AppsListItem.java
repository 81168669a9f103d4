/*
 * Holds one app's package name, label, icon and cache size; all are set in the constructor and
 * never changed afterwards, and the class only has getters.
 */
package com.ralrobex.master.speed.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app and the bytes of its cache.
 */
public class AppsListItem {

    private String mPackageName;
    private String mApplicationName;
    private Drawable mIcon;
    private long mCacheSize;

    /**
     * No argument is checked, so null names or icons pass straight through to the getters.
     */
    public AppsListItem(String packageName, String applicationName, Drawable icon, long cacheSize) {
        mPackageName = packageName;
        mApplicationName = applicationName;
        mIcon = icon;
        mCacheSize = cacheSize;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public Drawable getApplicationIcon() {
        return mIcon;
    }

    public long getCacheSize() {
        return mCacheSize;
    }
}
