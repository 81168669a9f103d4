package com.ralrobex.master.speed.appslock.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Reads the apps lock settings from the default SharedPreferences, keyed by string resources.
 */
public class PrefUtils {

    /**
     * Key of the stored lock code; empty or unset means no password has been created.
     */
    static final String KEY_PASSWORD = "pref_key_password";

    private Context mContext;
    private SharedPreferences mPrefs;

    public PrefUtils(Context context) {
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Gives null when the key is unset, so an unset value matches no input.
     */
    public String getString(int keyRes) {
        return mPrefs.getString(mContext.getString(keyRes), null);
    }

    public boolean getBoolean(int keyRes, int defaultBoolRes) {
        return mPrefs.getBoolean(mContext.getString(keyRes),
                mContext.getResources().getBoolean(defaultBoolRes));
    }

    public boolean isCurrentPasswordEmpty() {
        return TextUtils.isEmpty(mPrefs.getString(KEY_PASSWORD, null));
    }

    public String getCurrentPassword() {
        return mPrefs.getString(KEY_PASSWORD, null);
    }

    public void setCurrentPassword(String password) {
        apply(mPrefs.edit().putString(KEY_PASSWORD, password));
    }

    public void put(int keyRes, String value) {
        apply(mPrefs.edit().putString(mContext.getString(keyRes), value));
    }

    public void put(int keyRes, boolean value) {
        apply(mPrefs.edit().putBoolean(mContext.getString(keyRes), value));
    }

    /**
     * The marks of the app manager, kept apart from the other settings.
     */
    public static SharedPreferences uninsappsPrefs(Context context) {
        return context.getSharedPreferences("uninsapps", Context.MODE_PRIVATE);
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
