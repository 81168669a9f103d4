package com.ralrobex.master.speed.gallerylocker;

import android.os.Environment;

import java.io.File;

/**
 * Where hidden files are kept: a dot-folder on external storage, which media scanners skip.
 */
public class SaveToStorageUtil {

    public static File getRealFolderFile() {
        return new File(Environment.getExternalStorageDirectory(), ".MediaLock");
    }
}
