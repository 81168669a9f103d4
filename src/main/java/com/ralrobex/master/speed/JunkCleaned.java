/*
 * Shows a timed cleaning animation while the boundary image pulses. A background thread counts a
 * shared field from 0 to 100 in 70 ms steps and posts each step to the main thread, which updates
 * the percentage text and the circular seek bar. When the count reads 100, the main thread
 * switches the UI to a finished state and shows a rating dialog. A final runnable then waits and
 * closes the screen.
 */
package com.ralrobex.master.speed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import me.tankery.lib.circularseekbar.CircularSeekBar;

public class JunkCleaned extends AppCompatActivity {

    TextView tvnumber;

    TextView tvCleaning;

    /**
     * boundary2 carries the looping scale-and-fade animation, and ivgood is made visible only when
     * the count reaches 100.
     */
    ImageView ivgood,boundary2;

    /**
     * Progress counter written by the worker thread, which hands each value to the runnable it posts
     * to the main thread; it only increases, from 0 to 100.
     */
    int i=0;
    /**
     * Created during construction on the main thread, so its runnables run on the main looper
     * where views may be touched.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_cleaned);
        tvnumber=(TextView) findViewById(R.id.tvnumbers);
        tvCleaning=(TextView) findViewById(R.id.tvCleaning);
        ivgood=(ImageView)findViewById(R.id.centerImage);
        boundary2=(ImageView)findViewById(R.id.boundary2);
        // Started before the counter thread so the pulse runs for the whole countdown.
        animateSet(boundary2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 100 steps with a 70 ms sleep each, so the loop ends after about 7 seconds, or
                // sooner when the screen is closed.
                while (i < 100 && !isFinishing()) {
                    final int step = ++i;

                    // Update the progress bar and display the
                    //current value in the text view
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable shows the step it was posted with, so only one of them
                            // reaches 100.
                            tvnumber.setText(step+"%");
                            CircularSeekBar mCircularSeekBar2 =(CircularSeekBar) findViewById(R.id.seek_bar);
                            mCircularSeekBar2.setProgress(step);
                            // Completion branch: show the tick image, replace the label, hide the
                            // number and open the rating dialog.
                            if(step==100){
                                ivgood.setVisibility(View.VISIBLE);
                                tvCleaning.setText("\n\n\n\nCleaned !!");
                                tvnumber.setVisibility(View.INVISIBLE);
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(JunkCleaned.this);

                                // Setting Dialog Title
                                alertDialog.setTitle("Liked It?!");

                                // Setting Dialog Message
                                alertDialog.setMessage("Rate Us If You Like It.\n");

                                // Back or an outside tap may close the dialog without choosing any
                                // button.
                                alertDialog.setCancelable(true);
                                // Setting Positive "Rate Us" Button
                                alertDialog.setPositiveButton("Rate Us",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // ACTION_VIEW with the parsed URI lets the system
                                                // choose an activity that can view it; the dialog is
                                                // dismissed afterwards.
                                                Intent irateus=new Intent(Intent.ACTION_VIEW);
                                                irateus.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.ralrobex.master.speed"));
                                                startActivity(irateus);
                                                dialog.dismiss();
                                            }
                                        });

                                // Setting Negative "Later" Button
                                alertDialog.setNegativeButton("Later",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                // Like Later, this button only dismisses the dialog.
                                alertDialog.setNeutralButton("Already",
                                        new DialogInterface.OnClickListener()    {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                // Showing Alert Message
                                alertDialog.show();

                            }
                        }
                    });
                    // Sleeping after each post gives each value 70 ms on screen; an interrupt is
                    // logged and the loop carries on.
                    try {
                        // Sleep for 70 milliseconds.
                        // Just to display the progress slowly
                        Thread.sleep(70);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // The loop exits at 100 unless the screen was closed first, and then nothing more
                // is posted.
                if(i==100){
                    // Posted to the main queue 5 seconds after the tick runnables, so the main thread
                    // stays free while the rating dialog shows.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            {
                                // The fade repeats forever, so it is cleared explicitly before the
                                // activity finishes.
                                boundary2.clearAnimation();

                                finish();
                            }

                        }
                    }, 5000);

                }

            }
        }).start();

    }

    /**
     * Combines the scale animation from R.anim.anime_scale with a 1.5 s fade from opaque to
     * transparent that repeats forever. Fill is enabled on the set so that the set's fill settings
     * apply to it.
     */
    private void animateSet(ImageView iv) {
        AnimationSet as = new AnimationSet(true);
        as.setFillEnabled(true);
        Animation animTranslate;
        animTranslate = AnimationUtils.loadAnimation(this, R.anim.anime_scale);
        as.addAnimation(animTranslate);
        Animation animFade = new AlphaAnimation(1, 0);
        animFade.setInterpolator(new AccelerateInterpolator());
        animFade.setDuration(1500);
        animFade.setRepeatCount(Animation.INFINITE);
        as.addAnimation(animFade);
        iv.startAnimation(as);
    }

    @Override
    public void onBackPressed()
    {

        // Back closes the screen at once, even in the middle of the count.
        finish();

    }
}
