/*
 * Reads system memory and the list of running processes once in onCreate. It builds one display
 * row for each running process except the one named like this package, and keeps each process
 * record in the processes field. The rows go to a GroupAdapter. The Boost button later walks the
 * kept records, asks the system to kill the background processes of every package they contain,
 * and then moves on to JunkCleaned.
 */
package com.ralrobex.master.speed;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.master.speed.adapters.ContactGroup;
import com.ralrobex.master.speed.adapters.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the share of RAM in use and the running processes of other apps with their memory; Boost
 * kills their background processes and opens JunkCleaned.
 */
public class PhoneBoost extends AppCompatActivity {

    ActivityManager activityManager;
    List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<ActivityManager.RunningAppProcessInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        // Multiplying by 100.0 makes the division floating point before the cast; e.g.
        // 4,000,000,000 total and 1,000,000,000 available bytes give 75.
        int percentageOfUsed = (int) (100.0 * (mi.totalMem - mi.availMem) / mi.totalMem);
        ((TextView) findViewById(R.id.tvRamUsed)).setText(percentageOfUsed + "% RAM used");

        PackageManager pm = getPackageManager();
        List<ContactGroup> groups = new ArrayList<ContactGroup>();
        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            // Only a process named exactly like this package is skipped; a process of this app
            // with a suffixed name would still be listed.
            if (info.processName.equals(getPackageName())) {
                continue;
            }
            Debug.MemoryInfo memory = activityManager.getProcessMemoryInfo(new int[]{info.pid})[0];
            String name = info.processName;
            Drawable icon = pm.getDefaultActivityIcon();
            try {
                // The first package of the process supplies the label and the icon.
                ApplicationInfo app = pm.getApplicationInfo(info.pkgList[0], 0);
                name = pm.getApplicationLabel(app).toString();
                icon = pm.getApplicationIcon(app);
            } catch (PackageManager.NameNotFoundException e) {
                // no app of that name: the process name and the default icon stay
            }
            processes.add(info);
            // getTotalPss is in kilobytes, so it is multiplied by 1024L before formatting; e.g.
            // 15360 kB gives 15728640 bytes, shown as "15.0 MB".
            groups.add(new ContactGroup(name, Size.formatSize(memory.getTotalPss() * 1024L), icon));
        }
        ListView lvProcesses = (ListView) findViewById(R.id.lvProcesses);
        lvProcesses.setAdapter(new GroupAdapter(this, R.layout.group_list_row, groups));

        findViewById(R.id.btnBoost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    for (String pkg : info.pkgList) {
                        activityManager.killBackgroundProcesses(pkg);
                    }
                }
                startActivity(new Intent(PhoneBoost.this, JunkCleaned.class));
                // finish() drops this screen, so going back does not show the list of processes
                // just killed.
                finish();
            }
        });
    }
}
