/*
 * Drives the start hub through Robolectric. TinyDB preferences written in a test carry over to
 * later start() calls in that test. So a second start() sees what the first run stored, and
 * laterStart skips the first-run dialogs. The tests cover the first-run dialog chain, the drawer
 * and hub navigation, and the fast-charging toggle with its stored state. They also cover the app
 * lock on start, the SIM-change SMS and the reminder alarm with its notification. Dialogs are read
 * through ShadowDialog.getLatestDialog, and started screens through the activity's next started
 * intent.
 */
package com.ralrobex.master.speed;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.*;
import android.view.*;
import android.widget.ImageView;

import com.ralrobex.master.speed.appslock.lock.LockTestUtil;
import com.ralrobex.master.speed.appslock.receivers.ShowNotification;
import com.ralrobex.master.speed.appslock.ui.*;
import com.ralrobex.master.speed.appslock.util.PrefUtils;
import com.ralrobex.master.speed.fastcharging.*;
import com.ralrobex.master.speed.gallerylocker.MenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GettingStartedTest {

    /**
     * Held as a class name string and compared with the component class names of started intents.
     */
    private static final String FIND_MY_CELL = "com.ralrobex.master.speed.locationtracker.MainActivity";
    private final Application app = RuntimeEnvironment.getApplication();
    private final TinyDB tinyDB = new TinyDB(app);

    private GettingStarted start() {
        // setup runs create, start and resume; idling the main looper then runs posted work, such
        // as dialogs shown after layout.
        GettingStarted activity = Robolectric.buildActivity(GettingStarted.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void laterStart() {
        // Stores the flags a returning user would have, so start() comes up without the first-run
        // dialog chain seen in the first test.
        tinyDB.putBoolean(Constant.bolPrivacyChecked, true);
        tinyDB.putBoolean(Constant.neverShowAgian, true);
        tinyDB.putBoolean(Constant.nevershowFindmyCell, true);
    }

    private String shown() {
        // Joins the strings StartApp.texts collects from the latest dialog's window with "|", so
        // asserts can match title and body by prefix.
        return String.join("|", StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /**
     * Idles after the click so any dialog or screen the button leads to is already shown for the
     * next check.
     */
    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String next(GettingStarted activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private String screen(Class<? extends Activity> screen) {
        return String.join("|", StartApp.texts(Robolectric.setupActivity(screen).findViewById(android.R.id.content)));
    }

    private int icon(ImageView view) {
        // Compares a drawable by the resource id it was created from, so it can be checked against
        // R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void firstRunShowsPolicyTermsDisclosureFindMyCellThenLockChooser() {
        start();
        assertTrue(shown().startsWith("Privacy Policy\n\n"));
        // Policy and terms are accepted with the positive button; the disclosure and Find My Cell
        // prompts are declined with the negative one, after which the lock chooser shows.
        press(BUTTON_POSITIVE);
        assertTrue(shown().startsWith("Terms of Service\n\n"));
        press(BUTTON_POSITIVE);
        assertTrue(shown().startsWith("DisclosureGalleryLocker|Gallery Locker moves"));
        press(BUTTON_NEGATIVE);
        assertTrue(shown().startsWith("Find My Cell|Enable this feature"));
        press(BUTTON_NEGATIVE);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof CustomDialogClass && chooser.isShowing());

        // A second start in the same test keeps the stored flags, so it opens straight on a new
        // chooser instead of the policy chain.
        GettingStarted activity = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialogClass);
        assertNotSame(chooser, ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.btnfindmycell).performClick();
        assertTrue(shown().startsWith("Find My Cell|"));
        // Accepting the Find My Cell prompt opens the tracker screen and stores its never-show
        // flag.
        press(BUTTON_POSITIVE);
        assertEquals(FIND_MY_CELL, next(activity));
        assertTrue(tinyDB.getBoolean(Constant.nevershowFindmyCell));
    }

    @Test
    public void drawerItemsAndHubButtonsOpenTheirScreensAndExitCloses() {
        laterStart();
        GettingStarted activity = start();
        // screens and views are parallel arrays; the first five entries also have drawer items at
        // the same index in items.
        Class<?>[] screens = {GetContactUsResponse.class, GetUserFeedback.class, Disclosure.class, PrivacyPolicy.class,
                TermOfService.class, AboutUs.class, MenuActivity.class, MainActivityAppslock.class, WidgetActivity.class, MainActivity.class};
        int[] views = {R.id.tvContactus, R.id.tvFeedBack, R.id.tvDisclosure, R.id.tvPrivacyPolicy, R.id.tvTOS,
                R.id.ivAboutUs, R.id.hide, R.id.ivAppsLock, R.id.ivFastCharging, R.id.btngetstart};
        int[] items = {R.id.contactus, R.id.feedback, R.id.info, R.id.privacy, R.id.tos};
        Menu menu = ((NavigationView) activity.findViewById(R.id.left_drawer)).getMenu();
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            assertEquals(screens[i].getName(), next(activity));
            // Only the first five screens have a drawer entry, so the menu action is checked for
            // those alone.
            if (i < items.length) {
                menu.performIdentifierAction(items[i], 0);
                assertEquals(screens[i].getName(), next(activity));
            }
        }
        activity.findViewById(R.id.btnfindmycell).performClick();
        assertEquals(FIND_MY_CELL, next(activity));
        // Builds each static screen on its own and checks the start of its visible text.
        assertTrue(screen(PrivacyPolicy.class).startsWith("Privacy Policy\n\nMaster Speed works"));
        assertTrue(screen(TermOfService.class).startsWith("Terms of Service\n\nMaster Speed is"));
        assertTrue(screen(Disclosure.class).startsWith("Gallery Locker moves"));
        assertTrue(screen(AboutUs.class).startsWith("Master Speed\nVersion "));

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // The drawer opens with an animation; 20 steps of 50 ms advance the clock by 1 s, and
        // computeScroll drives the slide so isDrawerOpen turns true.
        activity.findViewById(R.id.drawer_btn).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        menu.performIdentifierAction(R.id.exit, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fastChargingButtonTogglesStatusAndIconAndKeepsIt() {
        // With no stored status, fast charging starts disabled.
        ImageView button = (ImageView) start().findViewById(R.id.fastcharging);
        assertEquals(R.drawable.fastchargingdisable, icon(button));
        button.performClick();
        assertTrue(Preferences.getFastChargingStatus(app));
        assertEquals("Fast Charging Enabled!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fastchargingenable, icon(button));

        // Another start reads the status stored by the click, so the icon comes up enabled before
        // the second click turns it off.
        laterStart();
        button = (ImageView) start().findViewById(R.id.fastcharging);
        assertEquals(R.drawable.fastchargingenable, icon(button));
        button.performClick();
        assertFalse(Preferences.getFastChargingStatus(app));
        assertEquals("Fast Charging Disabled!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.fastchargingdisable, icon(button));
    }

    @Test
    public void startShowsCompareLockForThisAppOnlyWithPassword() {
        laterStart();
        start();
        // With no lock preferences set, starting the hub starts no service.
        assertNull(shadowOf(app).getNextStartedService());
        LockTestUtil.setPrefs(false, false, "1234");
        start();
        // After the lock preferences are set, the lock that runs is for this app's own package and
        // shows an overlay.
        assertEquals(app.getPackageName(), LockTestUtil.runNextLock().getStringExtra("packageName"));
        assertNotNull(LockTestUtil.overlay());
    }

    @Test
    public void changedSimSendsAlertToRecoveryNumber() {
        laterStart();
        tinyDB.putBoolean(Constant.bolGetSimChangeAlerts, true);
        tinyDB.putString(Constant.mCurrentSimNumber, "5550001");
        new PrefUtils(app).put(R.string.pref_key_recovery_number, "5550123");
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        phone.setLine1Number("5550001");
        start();
        assertNull(sms.getLastSentTextMessageParams());
        phone.setLine1Number("5550002");
        start();
        assertEquals("5550123", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(app.getString(R.string.SIM_Change_Alert), sms.getLastSentTextMessageParams().getText());
        // With SIM-change alerts turned on, start schedules no reminder alarm.
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void reminderAlarmPostsNotificationThatOpensFindMyCell() {
        laterStart();
        start();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 1296000000 ms is 15 days (15 × 86400000).
        assertEquals(1296000000L, alarm.getIntervalMs());
        // Fires the reminder by hand: the pending intent's saved intent is used to start
        // ShowNotification.
        Robolectric.buildService(ShowNotification.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        Notification posted = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(MyNotificationManager.ID_SMALL_NOTIFICATION);
        assertEquals("Find My Cell", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(FIND_MY_CELL, shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        app.getSystemService(NotificationManager.class).cancelAll();
        // Once SIM-change alerts are on, the same alarm intent posts no notification.
        tinyDB.putBoolean(Constant.bolGetSimChangeAlerts, true);
        Robolectric.buildService(ShowNotification.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 1);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }
}
