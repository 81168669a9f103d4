package com.ralrobex.master.speed;

/**
 * The contact form: the feedback form under its own label.
 */
public class GetContactUsResponse extends GetUserFeedback {
}
