/*
 * Shows a long toast built from the red_toast layout, with the given icon resource and text filled
 * into its two views.
 */
package com.ralrobex.master.speed.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.master.speed.R;

public class MyToast {

    // A long toast on a red panel with the icon beside the text
    public static void RedToast(Context context, LayoutInflater inflater, int icon, String text) {
        // Inflated with no parent, so the root's layout parameters from XML are not applied; the
        // toast sizes the view itself.
        View layout = inflater.inflate(R.layout.red_toast, null);
        ((ImageView) layout.findViewById(R.id.ivToastIcon)).setImageResource(icon);
        ((TextView) layout.findViewById(R.id.tvToastText)).setText(text);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
