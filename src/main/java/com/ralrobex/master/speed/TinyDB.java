package com.ralrobex.master.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Small typed store on the default SharedPreferences. A list is kept as one string whose items
 * are joined by a separator that file names and paths do not hold.
 */
public class TinyDB {

    private static final String SEPARATOR = "\u001F";

    private SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Gives "" when the key is unset, so callers may compare the result directly.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public ArrayList<String> getListString(String key) {
        String joined = preferences.getString(key, "");
        if (joined.isEmpty()) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(TextUtils.split(joined, SEPARATOR)));
    }

    public void putListString(String key, ArrayList<String> list) {
        preferences.edit().putString(key, TextUtils.join(SEPARATOR, list)).apply();
    }

    public ArrayList<Boolean> getListBoolean(String key) {
        ArrayList<Boolean> list = new ArrayList<Boolean>();
        for (String item : getListString(key)) {
            list.add(Boolean.valueOf(item));
        }
        return list;
    }

    public void putListBoolean(String key, ArrayList<Boolean> list) {
        ArrayList<String> items = new ArrayList<String>();
        for (Boolean item : list) {
            items.add(String.valueOf(item));
        }
        putListString(key, items);
    }
}
