package com.ralrobex.master.speed.appslock.appselect;

import android.graphics.drawable.Drawable;

/**
 * One row of the app manager: an installed app, or the header (no package).
 */
public class AppManagerListEliment {
    public String packageName;
    public boolean checked;
    public CharSequence label;
    public Drawable icon;

    public AppManagerListEliment(CharSequence label, String packageName, Drawable icon, boolean checked) {
        this.label = label;
        this.packageName = packageName;
        this.icon = icon;
        this.checked = checked;
    }

    public boolean isApp() {
        return packageName != null;
    }
}
