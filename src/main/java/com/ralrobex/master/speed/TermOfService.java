/*
 * Displays the terms of service by inflating its layout; it has no other logic.
 */
package com.ralrobex.master.speed;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class TermOfService extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos);
    }
}
