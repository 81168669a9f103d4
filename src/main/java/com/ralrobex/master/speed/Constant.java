package com.ralrobex.master.speed;

/**
 * Keys of the flags and values kept through TinyDB.
 */
public class Constant {
    public static final String bolPrivacyChecked = "bolPrivacyChecked";
    public static final String neverShowAgian = "neverShowAgian";
    public static final String nevershowFindmyCell = "nevershowFindmyCell";
    public static final String bolGetSimChangeAlerts = "bolGetSimChangeAlerts";
    public static final String mCurrentSimNumber = "mCurrentSimNumber";
}
