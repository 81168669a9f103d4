/*
 * Holds the name of the app's C2D_MESSAGE permission as a constant.
 */
package com.ralrobex.master.speed;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralrobex.master.speed.permission.C2D_MESSAGE";
    }
}
