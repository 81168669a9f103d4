/*
 * Builds the Apps Lock settings screen in onCreate. Two switches mirror boolean preferences that
 * AppLockService reads. The recovery code is stored through PrefUtils. A checked list of
 * launchable apps writes each package's lock state into the LOCKED_APPS file, which AppLockService
 * checks when that package comes to the foreground. The remaining buttons open a dialog and the
 * app manager screen.
 */
package com.ralrobex.master.speed.appslock.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.lock.AppLockService;
import com.ralrobex.master.speed.appslock.lock.AppManagerActivity;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Apps Lock screen: lock switches, the apps to lock, the password, the recovery code and the
 * app manager.
 */
public class MainActivityAppslock extends AppCompatActivity {

    public static boolean callStateIdle;

    private PrefUtils mPrefUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_appslock);
        mPrefUtils = new PrefUtils(this);

        bindSwitch((SwitchCompat) findViewById(R.id.swAppsLock), R.string.pref_key_AppsLock, R.bool.pref_def_AppsLock);
        bindSwitch((SwitchCompat) findViewById(R.id.swScreenLock), R.string.pref_key_ScreenLock, R.bool.pref_def_ScreenLock);

        findViewById(R.id.btnSetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialogClass(MainActivityAppslock.this).show();
            }
        });

        final EditText etRecoveryCode = (EditText) findViewById(R.id.etRecoveryCode);
        findViewById(R.id.btnSaveRecovery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etRecoveryCode.getText().toString();
                // An empty recovery code is refused with a toast and nothing is stored.
                if (code.isEmpty()) {
                    Toast.makeText(MainActivityAppslock.this, "Enter a recovery code", Toast.LENGTH_SHORT).show();
                } else {
                    mPrefUtils.put(R.string.pref_key_recovery_code, code);
                    Toast.makeText(MainActivityAppslock.this, "Recovery code saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.btnAppManager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivityAppslock.this, AppManagerActivity.class));
            }
        });

        // The launchable apps, checked when locked.
        PackageManager pm = getPackageManager();
        // Only activities in the launcher category are listed, so apps without a launcher entry
        // cannot be locked here.
        List<ResolveInfo> apps = pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        final ArrayList<String> packages = new ArrayList<>();
        ArrayList<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo app : apps) {
            // One row a package: locks are stored by package, labelled by its first launcher entry.
            if (packages.contains(app.activityInfo.packageName)) continue;
            packages.add(app.activityInfo.packageName);
            labels.add(app.loadLabel(pm));
        }
        // The same file AppLockService reads, keyed by package name.
        final SharedPreferences locked = getSharedPreferences(AppLockService.LOCKED_APPS, MODE_PRIVATE);
        ListView lvApps = (ListView) findViewById(R.id.lvApps);
        // Row i shows labels[i] and stands for packages[i]; both lists grow together, so positions
        // line up.
        lvApps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        for (int i = 0; i < packages.size(); i++) {
            // Checks are restored from the file; a package never stored reads as unlocked.
            lvApps.setItemChecked(i, locked.getBoolean(packages.get(i), false));
        }
        lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the checked state the list reports for the tapped row under its package.
                // AppLockService reads the file on every check, so a change applies without
                // restarting the service.
                PrefUtils.apply(locked.edit().putBoolean(packages.get(position), ((ListView) parent).isItemChecked(position)));
            }
        });
    }

    /**
     * Shows the stored value before the listener is attached, so the initial setChecked neither
     * writes nor starts the service. Turning a switch on stores true and starts AppLockService.
     * Turning it off only stores false; the running service reads the preference on each check, so
     * that lock stops without the service stopping.
     */
    private void bindSwitch(SwitchCompat sw, final int keyRes, int defaultRes) {
        sw.setChecked(mPrefUtils.getBoolean(keyRes, defaultRes));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPrefUtils.put(keyRes, isChecked);
                if (isChecked) {
                    AppLockService.start(MainActivityAppslock.this);
                }
            }
        });
    }
}
