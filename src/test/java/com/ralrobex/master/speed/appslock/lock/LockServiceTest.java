/*
 * Tests the lock overlay that LockService adds through the WindowManager. The tests cover the
 * create flow for three lock kinds, the compare flow with right and wrong codes, the screen lock
 * shown on screen-off, and the forgot-password path through DialogActivity. Each test first asks
 * for a lock, then runs the requested service with runNextLock, and only then drives the overlay
 * with title(), tap() and enter(), which fail if no overlay is present.
 */
package com.ralrobex.master.speed.appslock.lock;

import static com.ralrobex.master.speed.appslock.lock.LockTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.ui.*;
import com.ralrobex.master.speed.appslock.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private String title() {
        return ((TextView) find(R.id.lock_title)).getText().toString();
    }

    /**
     * The arguments are child positions in the lock grid, not digits. In the test below, tapping
     * children 0 and 8 of the nine-button grid stores "19", and tapping children 0 and 3 of the
     * four-button grid stores "14". Each button therefore appears to add its position plus one.
     */
    private void tap(int... buttons) {
        for (int b : buttons) ((GridLayout) find(R.id.lock_grid)).getChildAt(b).performClick();
    }

    @Test
    public void eachChooserButtonCreatesItsLockFromTypedOrTappedCode() {
        MainActivityAppslock activity = Robolectric.setupActivity(MainActivityAppslock.class);
        // These are parallel arrays indexed by i: the chooser button, the expected title wording
        // and the expected stored code.
        int[] buttons = {R.id.btn_password, R.id.btn_pattern, R.id.btn_KnockLock};
        String[] kinds = {"password", "pattern", "knock code"}, codes = {"secret", "19", "14"};
        for (int i = 0; i < 3; i++) {
            // Clears the password before each pass, so every pass goes through the create flow
            // again.
            setPrefs(false, false, null);
            activity.findViewById(R.id.btnSetPassword).performClick();
            Dialog chooser = ShadowDialog.getLatestDialog();
            chooser.findViewById(buttons[i]).performClick();
            assertFalse(chooser.isShowing());
            runNextLock();
            assertEquals("Create your " + kinds[i], title());
            // The grid sizes are 0, 9 and 4. A password has no grid and is typed into the code
            // field instead.
            assertEquals(new int[]{0, 9, 4}[i], ((GridLayout) find(R.id.lock_grid)).getChildCount());
            if (i == 0) enter("secret");
            else {
                // Taps the first button, then the last one: position 8 of nine for the pattern, or
                // 3 of four for the knock code.
                tap(0, i == 1 ? 8 : 3);
                find(R.id.lock_ok).performClick();
            }
            // A successful create removes the overlay and saves the new code.
            assertNull(overlay());
            assertFalse(new PrefUtils(app()).isCurrentPasswordEmpty());
            assertEquals(codes[i], new PrefUtils(app()).getCurrentPassword());
        }
    }

    @Test
    public void compareUnlocksOnlyWithTheRightCode() {
        setPrefs(true, false, "1234");
        LockService.showCompare(app(), "com.example.mail");
        runNextLock();
        assertEquals("Enter your password to open com.example.mail", title());
        // A wrong code shows a toast and leaves the overlay up. Only the right code removes it, as
        // the next two steps show.
        enter("0000");
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNotNull(overlay());
        enter("1234");
        assertNull(overlay());
    }

    @Test
    public void createRefusesEmptyCodeAndCompareUsesStoredKind() {
        LockService.showCreate(app(), 2);
        runNextLock();
        // An empty code is refused with a toast and nothing is stored. The forgot link is hidden
        // while a code is being created.
        enter("");
        assertEquals("Enter a code first", ShadowToast.getTextOfLatestToast());
        assertTrue(new PrefUtils(app()).isCurrentPasswordEmpty());
        assertEquals(View.GONE, find(R.id.lock_forgot).getVisibility());
        // Stores a code made of child 4 followed by child 2. The compare step below taps the same
        // two children in reverse order and is expected to be rejected, so the order of taps is
        // part of the code.
        tap(4, 2);
        find(R.id.lock_ok).performClick();

        LockService.showCompare(app(), "com.example.mail");
        runNextLock();
        tap(2, 4);
        find(R.id.lock_ok).performClick();
        assertTrue(title().startsWith("Wrong password"));
        // After a wrong code the title starts with the failure message and the code field is
        // cleared for the next try.
        assertEquals("", ((EditText) find(R.id.lock_code)).getText().toString());
        tap(4, 2);
        find(R.id.lock_ok).performClick();
        assertNull(overlay());
    }

    @Test
    public void screenOffShowsScreenLockUntilRightCode() {
        setPrefs(false, true, "1234");
        Robolectric.buildService(AppLockService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        runNextLock();
        // The static flag is true while the screen lock is showing. It goes back to false once the
        // right code removes the overlay.
        assertTrue(LockService.lockScreenParams);
        assertTrue(title().startsWith("Screen locked"));
        enter("1234");
        assertNull(overlay());
        assertFalse(LockService.lockScreenParams);
    }

    /**
     * Opens either the screen lock or the compare lock for mail, then taps "forgot". This is
     * expected to remove the overlay and start DialogActivity, which is then built from that
     * intent. A null answer presses the negative button. Any other answer is typed into the
     * dialog's EditText and the positive button is pressed. The looper is then drained so that
     * work posted by the click runs.
     */
    private AlertDialog forgot(boolean screen, String answer) {
        if (screen) LockService.lockScreen(app());
        else LockService.showCompare(app(), "com.example.mail");
        runNextLock();
        find(R.id.lock_forgot).performClick();
        assertNull(overlay());
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(DialogActivity.class, intent).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(answer);
        dialog.getButton(answer == null ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void forgotPasswordWithRightRecoveryCodeOffersLockChooser() {
        setPrefs(true, false, "1234");
        new PrefUtils(app()).put(R.string.pref_key_recovery_code, "4321");
        forgot(false, "4321");
        // A matching recovery code ends in the lock chooser dialog being shown.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wrongRecoveryCodeOrLaterRelocksOnlyTheScreenLock() {
        setPrefs(true, true, "1234");
        // Both locks are on and no recovery code is stored yet, so an empty answer is rejected.
        // With an app lock nothing is started again afterwards.
        forgot(false, "");
        assertEquals("Wrong Recevery Code", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        assertNull(shadowOf(app()).getNextStartedService());

        new PrefUtils(app()).put(R.string.pref_key_recovery_code, "4321");
        // Tries a wrong code, then cancel, on the screen lock. Each time a LockService start with
        // action "screen" is expected, so the screen lock comes back. enter("1234") then clears it
        // before the next pass.
        for (String answer : new String[]{"0000", null}) {
            forgot(true, answer);
            assertEquals("screen", runNextLock().getAction());
            assertTrue(LockService.lockScreenParams);
            enter("1234");
        }
    }
}
