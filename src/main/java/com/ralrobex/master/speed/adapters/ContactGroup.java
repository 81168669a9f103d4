package com.ralrobex.master.speed.adapters;

import android.graphics.drawable.Drawable;

/**
 * One row of GroupAdapter: a name, its memory text and its icon.
 */
public class ContactGroup {

    private String groupName;
    private String mem;
    private Drawable bitmap;

    public ContactGroup(String groupName, String mem, Drawable bitmap) {
        this.groupName = groupName;
        this.mem = mem;
        this.bitmap = bitmap;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getMem() {
        return mem;
    }

    public Drawable getBitmap() {
        return bitmap;
    }
}
