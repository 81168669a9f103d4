/*
 * Shows the disclosure string resource in a TextView created in code, padded 32 pixels on every
 * side, as the whole content of the screen.
 */
package com.ralrobex.master.speed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Disclosure extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tvDisclosure = new TextView(this);
        tvDisclosure.setPadding(32, 32, 32, 32);
        tvDisclosure.setText(R.string.disclosure_text);
        setContentView(tvDisclosure);
    }
}
