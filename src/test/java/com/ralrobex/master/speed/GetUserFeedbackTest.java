/*
 * Runs the feedback form and its contact subclass through the same check. Send with only the name
 * filled shows a toast and starts nothing. Once a message is filled in, Send starts an intent that
 * carries a mailto message with the form's own subject.
 */
package com.ralrobex.master.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GetUserFeedbackTest {

    private void refusesEmptyFieldAndMails(Class<? extends GetUserFeedback> form, String subject) {
        GetUserFeedback activity = Robolectric.setupActivity(form);
        ((EditText) activity.findViewById(R.id.etName)).setText("Ann");
        activity.findViewById(R.id.btnSend).performClick();
        assertEquals("Please fill in your name and message", ShadowToast.getTextOfLatestToast());
        // Null here means the Send click started no intent at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.etMessage)).setText("Works well");
        activity.findViewById(R.id.btnSend).performClick();
        // The mail intent is not started directly; it sits in EXTRA_INTENT of the intent that was
        // started.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:contact@example.com", mail.getDataString());
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the message, a blank line, then the name.
        assertEquals("Works well\n\nAnn", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackAndContactFormsRefuseEmptyFieldThenMailTheText() {
        refusesEmptyFieldAndMails(GetUserFeedback.class, "Feedback");
        refusesEmptyFieldAndMails(GetContactUsResponse.class, "Contact Us");
    }
}
