/*
 * Checks that each of the three hub buttons starts its own screen.
 */
package com.ralrobex.master.speed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Buttons and screens are parallel arrays matched by index.
        int[] buttons = {R.id.btnPhoneBoost, R.id.btnJunk, R.id.btnMemoryAnalyser};
        Class<?>[] screens = {PhoneBoost.class, Junk.class, MemoryAnalyser.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
