/*
 * Holds the string keys under which the app's stored settings are read and written;
 * SplashActivity, for example, passes PREF_AppLock_Bool to TinyDB.getBoolean to read the app-lock
 * flag. Because each key names one stored entry, renaming a value means stored data can no longer
 * be found under its old key.
 */
package com.ralrobex.master.speed.gallerylocker;

public class Constants {

    public static final String PREF_Set_file = "filePath";
    public static final String PREF_Set_file1 = "filePath1";
    /**
     * PREF_Filename_List and PREF_file_name both hold "filename", so both constants address the
     * same stored entry.
     */
    public static final String PREF_Filename_List = "filename";
    public static final String PREF_STORE_imagefile = "imagefilehide";
    public static final String PREF_Boolean_List = "filehide";
    public static final String PREF_Initail_List = "initalpath";
    public static final String PREF_Final_List = "finalpath";
    public static final String PREF_file_name = "filename";
    public static final String PREF_ArrayList_Model = "ArrayListModel";
    public static final String PREF_Security_Pass = "SecurityPass";
    public static final String PREF_STORE_Enable = "enable";
    public static final String PREF_STORE_adapterposition = "adapterposition";
    public static final String PREF_AppLock_Bool = "AppLockBool";

}
