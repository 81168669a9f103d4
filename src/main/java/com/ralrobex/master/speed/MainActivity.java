/*
 * Dashboard screen that wires three buttons of its layout to explicit intents, one for each tool
 * screen. It keeps no state and stays on the back stack, so leaving a tool returns here.
 */
package com.ralrobex.master.speed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Dashboard of the cleaner: opens Phone Boost, Junk and the Memory Analyser.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner_dashboard);

        // Each listener starts its target without finishing this activity; the three listeners
        // differ only in the button id and the class they open.
        findViewById(R.id.btnPhoneBoost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PhoneBoost.class));
            }
        });
        findViewById(R.id.btnJunk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Junk.class));
            }
        });
        findViewById(R.id.btnMemoryAnalyser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MemoryAnalyser.class));
            }
        });
    }
}
