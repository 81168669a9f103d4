/*
 * Holds one list item's image string, post type, object id and enabled flag, each read and written
 * through a plain getter and setter; price has no accessor in this class.
 */
package com.ralrobex.master.speed.gallerylocker;

public class RecyclerModel {
    String image;
    String price;
    String posttype;
    String objectid;

    /**
     * Stays false until setbool is called.
     */
    boolean enable;

    public String getobjectid() {
        return objectid;
    }

    public void setobjectid(String objectid) {
        this.objectid = objectid;
    }

    public String getposttype() {
        return posttype;
    }

    public void setposttype(String posttype) {
        this.posttype = posttype;
    }

    public boolean getbool() {
        return enable;
    }

    public void setbool(boolean enable) {
        this.enable = enable;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
