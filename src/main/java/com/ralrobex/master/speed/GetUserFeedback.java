/*
 * Collects a name and a message, checks that both are filled, and hands them to an e-mail app
 * through a chooser; the app itself sends nothing.
 */
package com.ralrobex.master.speed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * The feedback form; GetContactUsResponse is the same form. The mail subject is the screen's
 * label from the manifest.
 */
public class GetUserFeedback extends AppCompatActivity {

    EditText etName, etMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        etName = (EditText) findViewById(R.id.etName);
        etMessage = (EditText) findViewById(R.id.etMessage);
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                String message = etMessage.getText().toString().trim();
                // Both fields are trimmed first, so input of only spaces counts as empty and stops
                // here with a toast.
                if (name.isEmpty() || message.isEmpty()) {
                    Toast.makeText(GetUserFeedback.this, "Please fill in your name and message", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle e-mail;
                // the address comes from the contact_email string.
                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
                i.putExtra(Intent.EXTRA_SUBJECT, getTitle().toString());
                // The body is the message, then a blank line, then the name.
                i.putExtra(Intent.EXTRA_TEXT, message + "\n\n" + name);
                startActivity(Intent.createChooser(i, "Send e-mail"));
            }
        });
    }
}
