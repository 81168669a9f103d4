/*
 * Resolves the launch intent that the package manager builds from the manifest and runs that
 * activity through setup. It then drains the main looper so that posted work, such as a delayed
 * dialog, has run. Finally it prints the visible text of any dialog still showing and of the
 * screen. Nothing is asserted, so the run fails only if startup throws or there is no launch
 * intent.
 */
package com.ralrobex.master.speed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Starts the manifest's launcher activity and prints what shows (README "Start"). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity, which
        // stops the run before the activity is built.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs tasks that are queued on the main thread during startup, so any dialog they open
        // exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launcher.getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, so only one that is
        // still showing gets printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        }
        System.out.println("Screen: " + String.join(" | ", texts(activity.getWindow().getDecorView())));
    }

    /**
     * Walks the view tree depth first, in child index order. A shown TextView with non-empty text
     * adds its text and is not searched further. A hidden or empty TextView adds nothing. isShown
     * is false whenever any ancestor is not visible, so text inside hidden containers is skipped.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
