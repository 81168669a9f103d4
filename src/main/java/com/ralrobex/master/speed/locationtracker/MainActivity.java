/*
 * Lets the user set the recovery number and the SIM change alert, and shows the last tracked
 * location. The recovery number lives in PrefUtils, the alert flag and SIM number in TinyDB, and
 * the location in PreferenceData, which LocationService fills. Register saves the number, turns
 * the alert on and sets the Find My Cell flag, and only then starts LocationService, whose start
 * check needs that flag set.
 */
package com.ralrobex.master.speed.locationtracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.master.speed.Constant;
import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.TinyDB;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Find My Cell: the recovery number that gets the SIM change alert, and the last tracked location.
 */
public class MainActivity extends AppCompatActivity {

    EditText etRecoveryNumber;
    CheckBox checkboxAntiTheftSimAlert;
    TextView tvLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_my_cell);
        final TinyDB tinyDB = new TinyDB(this);
        final PrefUtils prefUtils = new PrefUtils(this);
        etRecoveryNumber = (EditText) findViewById(R.id.etRecoveryNumber);
        checkboxAntiTheftSimAlert = (CheckBox) findViewById(R.id.checkboxAntiTheftSimAlert);
        tvLocation = (TextView) findViewById(R.id.tvLocation);

        // Null when no number has been saved; the field then shows nothing.
        etRecoveryNumber.setText(prefUtils.getString(R.string.pref_key_recovery_number));
        checkboxAntiTheftSimAlert.setChecked(tinyDB.getBoolean(Constant.bolGetSimChangeAlerts));
        checkboxAntiTheftSimAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tinyDB.putBoolean(Constant.bolGetSimChangeAlerts, isChecked);
                if (isChecked) {
                    // The line number is saved only when the alert is turned on; turning it off
                    // keeps the last stored number.
                    TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    tinyDB.putString(Constant.mCurrentSimNumber, tMgr.getLine1Number());
                }
            }
        });

        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a number of only spaces is rejected as empty.
                String number = etRecoveryNumber.getText().toString().trim();
                if (number.isEmpty()) {
                    Toast.makeText(MainActivity.this, "Please enter a recovery phone number", Toast.LENGTH_SHORT).show();
                    return;
                }
                prefUtils.put(R.string.pref_key_recovery_number, number);
                // Fires the listener above only if the box was unchecked, which then stores the
                // SIM number; if it was already checked, nothing is rewritten.
                checkboxAntiTheftSimAlert.setChecked(true);
                // The flag is set before startService because LocationService stops itself when it
                // reads the flag as off.
                PreferenceData.setfindmycell(MainActivity.this, true);
                startService(new Intent(MainActivity.this, LocationService.class));
                Toast.makeText(MainActivity.this, "Find My Cell registered", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing is shown until LocationService has saved a fix, since the latitude is null
        // before that; the text is rebuilt on each resume.
        if (PreferenceData.getLatitude(this) != null) {
            tvLocation.setText("Last location: " + PreferenceData.getLatitude(this) + ", "
                    + PreferenceData.getLongitude(this) + "\n"
                    + DateFormat.getDateTimeInstance().format(new Date(PreferenceData.getTime(this))));
        }
    }
}
