package com.ralrobex.master.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private String shown(Class<? extends Activity> screen) {
        Activity activity = Robolectric.setupActivity(screen);
        return String.join("\n", StartApp.texts(activity.findViewById(android.R.id.content)));
    }

    @Test
    public void textScreensShowTheirTexts() {
        assertTrue(shown(PrivacyPolicy.class).startsWith("Privacy Policy\n\n"));
        assertTrue(shown(TermOfService.class).startsWith("Terms of Service\n\n"));
        assertTrue(shown(Disclosure.class).startsWith("Gallery Locker moves"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        assertEquals("Master Speed\nVersion 2.1", shown(AboutUs.class));
    }
}
