/*
 * Shows a dialog that cannot be cancelled and asks for a recovery code, which is compared with the
 * stored recovery code preference. A match opens CustomDialogClass to choose a new lock type. A
 * mismatch, or pressing Later, relocks the screen only when screen lock is enabled,
 * MainActivityAppslock.callStateIdle is false and LockService.lockScreenParams is true. In those
 * two cases the dialog is then cancelled and the activity finished.
 */
package com.ralrobex.master.speed.appslock.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.lock.LockService;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

/**
 * DialogActivity launched when user forget its password and user can change
 * its password using recovery code
 */
public class DialogActivity extends Activity {

    /**
     * Static and reassigned on every onCreate from the application context. The Ok handler reads
     * it at click time.
     */
    private static PrefUtils mPrefUtils;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_alert);
        mPrefUtils = new PrefUtils(getApplicationContext());

        AlertDialog.Builder alert = new AlertDialog.Builder(DialogActivity.this); // Creating Dialog box

        alert.setTitle("Enter Recovery Code");
        alert.setMessage("Recovery Code");

        // Set an EditText view to get user input
        final EditText input = new EditText(DialogActivity.this);
        alert.setView(input);
        // Back presses and outside touches cannot dismiss the dialog, so the user leaves only
        // through Ok or Later.
        alert.setCancelable(false);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();  // Taking input as string
                String codeString = mPrefUtils.getString( R.string.pref_key_recovery_code);

                // If the stored code is null, equals returns false and every entry goes to the
                // mismatch branch. Matching is exact and case-sensitive.
                if (value.equals(codeString)) {  // Validating recovery code
                    // The positive button closes the alert itself. This activity is not finished
                    // on this path, and the new dialog opens on top of it.
                    CustomDialogClass cdd = new CustomDialogClass(DialogActivity.this);
                    cdd.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Wrong Recevery Code", Toast.LENGTH_LONG).show();
                    // This local PrefUtils shadows the static field for the rest of this branch.
                    PrefUtils mPrefUtils = new PrefUtils(DialogActivity.this);
                    boolean isScreenLockEnabled = mPrefUtils.getBoolean(R.string.pref_key_ScreenLock, R.bool.pref_def_ScreenLock);
                    // All three conditions must hold. For example, with screen lock on but
                    // callStateIdle true, no relock happens.
                    if (isScreenLockEnabled && !MainActivityAppslock.callStateIdle && LockService.lockScreenParams) {  // Lock the screen again if screen lock is enabled
                        LockService.lockScreen(DialogActivity.this);
                    }
                    // Cancelling and then finishing makes this branch and the Later button end the
                    // same way.
                    dialog.cancel();
                    DialogActivity.this.finish();
                }
            }
        });

        alert.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                PrefUtils mPrefUtils = new PrefUtils(DialogActivity.this);
                boolean isScreenLockEnabled = mPrefUtils.getBoolean(R.string.pref_key_ScreenLock, R.bool.pref_def_ScreenLock);
                if (isScreenLockEnabled && !MainActivityAppslock.callStateIdle && LockService.lockScreenParams) {
                    LockService.lockScreen(DialogActivity.this);
                }
                dialog.cancel();
                DialogActivity.this.finish();
            }
        });
        alert.show();

    }

}
