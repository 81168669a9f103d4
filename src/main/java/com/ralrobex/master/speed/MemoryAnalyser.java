/*
 * Fills a usage screen once, in onCreate, with RAM, CPU and internal-storage figures. Each figure
 * is shown as a percentage, and RAM and storage also get a used/total line and a circular seek
 * bar. RAM comes from ActivityManager.MemoryInfo and CPU from a static field of CPUHelper. Storage
 * comes from StorageInfo's formatted size strings, which are parsed back into numbers. onClicked
 * opens the Junk screen, and readCPUUsage samples /proc/stat on its own.
 */
package com.ralrobex.master.speed;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class MemoryAnalyser extends AppCompatActivity{

    CPUHelper cpuMan;
    MemoryHelper memoryHelper;

    public TextView tvCPUDetails;
    public TextView tvStorage;
    /**
     * Pattern "00" prints a whole number with at least two digits, so 3.0 becomes "03".
     */
    private DecimalFormat twoDigitFormat;
    public TextView tvcpu;
    public TextView tvram;
    public TextView tvstoragedetail;
    public TextView tvramdetail;
    int ram_Percentage;
    SharedPreferences prefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_analyzer);
        tvCPUDetails=(TextView) findViewById(R.id.tvcpudetail);
        tvStorage=(TextView) findViewById(R.id.tvStorage);

        tvcpu=(TextView) findViewById(R.id.tvCPU);
        tvstoragedetail=(TextView) findViewById(R.id.tvstoragedetail);
        tvramdetail=(TextView) findViewById(R.id.tvramdetail);

        // cpuMan is given the same private preferences file.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        cpuMan = new CPUHelper(prefs);
        tvram=(TextView) findViewById(R.id.tvram);
        // Must be created before getCurrentRAM_Memory runs, since that method formats with it and
        // writes to tvramdetail, which is looked up above.
        twoDigitFormat  =  new DecimalFormat("00");

        ram_Percentage= getCurrentRAM_Memory();
        tvram.setText(ram_Percentage+"%");

        cpuMan.getCpuUsage();
        // The CPU percentage shown is read from the static field CPUHelper.cpuUsage right after
        // getCpuUsage() is called.
        int cpupercentage = CPUHelper.cpuUsage;
        tvcpu.setText(cpupercentage+"%");
        // Strips spaces, unit suffixes and thousands commas so the string parses as a float:
        // "1,024.5 MB" becomes "1024.5". Any other leftover character makes parseFloat throw
        // NumberFormatException.
        String freeS = StorageInfo.getAvailableInternalMemorySize().replace(" ","").replace("KB","").replace("MB","").replace("GB","").replace(",", "");
        String usedS = StorageInfo.getUsedInternalMemorySize().replace(" ","").replace("KB","").replace("MB","").replace("GB","").replace(",", "");
        String totalS = StorageInfo.getTotalInternalMemorySize().replace(" ","").replace("KB","").replace("MB","").replace("GB","").replace(",", "");
        Float.parseFloat(freeS);
        Float used = Float.parseFloat(usedS);
        Float total = Float.parseFloat(totalS);
        // intValue truncates, so 12.9 appears as 12 in the detail text.
        int used2=used.intValue();
        int total2=total.intValue();
        // Float division happens before the cast: 12.5 used of 50 total gives 25, and a result of
        // 33.9 is truncated to 33.
        int percentage = (int) ((used / total) * 100);
        tvStorage.setText("  "+percentage+"%");
        tvstoragedetail.setText(used2+"GB / "+total2+"GB");

        CircularSeekBar mCircularSeekBar2;
        CircularSeekBar mCircularSeekBar3;
        mCircularSeekBar2 =(CircularSeekBar) findViewById(R.id.seek_bar);
        mCircularSeekBar3 =(CircularSeekBar) findViewById(R.id.ram_seek_bar);
        mCircularSeekBar2.setProgress(percentage);
        mCircularSeekBar2.setMax(100);
        mCircularSeekBar3.setProgress(ram_Percentage);
    }
    public void onClicked(View v)
    {
        // Only the clear-cache button id is handled; any other view is ignored.
        if(v.getId() == R.id.btnclearCache)
        {
            Intent intent1 = new Intent(this, Junk.class);
            startActivity(intent1);
        }
    }

    private int getCurrentRAM_Memory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);

        // Dividing the byte counts by 1048576 gives MB; integer division drops any remainder.
        long usedinLong = (mi.totalMem - mi.availMem)/1048576L;
        long totalinLong=mi.totalMem/1048576L;

        // Percentage of RAM in use
        double percentUsed = 100.0 * usedinLong / (double)totalinLong;
        // E.g. 1536 MB used of 3072 MB gives 50.0, which is cast to 50.
        int percentageOfUsed=(int) (percentUsed);
        // Dividing MB by 1024.0 gives GB, formatted to two whole digits: 3072 MB gives "03", and
        // 1536 MB gives 1.5, which becomes "02" under the default half-even rounding.
        tvramdetail.setText(twoDigitFormat.format(usedinLong/1024.0)+"GB"+"/"+twoDigitFormat.format(totalinLong/1024.0)+"GB");
        return percentageOfUsed;

    }

    /**
     * Returns the busy share of CPU time, from 0 to 1, using two reads of the first /proc/stat
     * line taken 360 ms apart. Fields 1 to 3 and 5 to 8 are summed as busy time and field 4 as idle
     * time. E.g. busy going 1000→1100 while idle goes 4000→4300 gives 100 / 400 = 0.25. Returns 0
     * if reading the file throws IOException.
     */
    private float readCPUUsage() {
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            // Get the CPU time; toks[4] holds the idle time
            String[] toks = load.split(" +");
            long idle1 = Long.parseLong(toks[4]);
            long cpu1 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            // Time interval
            try {
                Thread.sleep(360);
            } catch (Exception e) {}

            // Repeat
            reader.seek(0);
            load = reader.readLine();
            reader.close();
            toks = load.split(" +");

            long idle2 = Long.parseLong(toks[4]);
            long cpu2 = Long.parseLong(toks[1]) + Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]) + Long.parseLong(toks[8]);

            return (float)(cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        return 0;
    }
}
