/*
 * A started service that draws one lock overlay at a time through the WindowManager. The static
 * helpers start it with an action. onStartCommand picks the lock type, replaces any current
 * overlay with a fresh one and wires its buttons. The OK button either saves a new code and its
 * type through PrefUtils, or compares the entry with the stored password.
 */
package com.ralrobex.master.speed.appslock.lock;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.ui.DialogActivity;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

/**
 * Shows a lock (1 password, 2 pattern, 4 knock) as a full-screen overlay: to create the code, to
 * compare it before an app opens, or to lock the screen.
 */
public class LockService extends Service {

    private static final String ACTION_CREATE = "create";
    private static final String ACTION_COMPARE = "compare";
    private static final String ACTION_SCREEN = "screen";

    /**
     * True while the lock shown is the screen lock.
     */
    public static boolean lockScreenParams;

    private WindowManager mWindowManager;
    private PrefUtils mPrefUtils;
    private View mView;
    private EditText mCode;

    public static void showCreate(Context context, int type) {
        context.startService(new Intent(context, LockService.class).setAction(ACTION_CREATE).putExtra("type", type));
    }

    public static void showCompare(Context context, String packageName) {
        context.startService(new Intent(context, LockService.class).setAction(ACTION_COMPARE).putExtra("packageName", packageName));
    }

    public static void lockScreen(Context context) {
        context.startService(new Intent(context, LockService.class).setAction(ACTION_SCREEN));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mPrefUtils = new PrefUtils(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an intent shows nothing.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final boolean create = ACTION_CREATE.equals(intent.getAction());
        // This flag is set on every request, so a later compare request clears a screen-lock state
        // that was never answered.
        lockScreenParams = ACTION_SCREEN.equals(intent.getAction());
        String storedType = mPrefUtils.getString(R.string.pref_key_lock_type);
        // Create takes the type from the extra, with 1 as the default; otherwise the stored type
        // is parsed, e.g. "2" gives pattern, and a null stored value means password.
        final int type = create ? intent.getIntExtra("type", 1) : storedType == null ? 1 : Integer.parseInt(storedType);
        String kind = type == 1 ? "password" : type == 2 ? "pattern" : "knock code";

        // Removing the current overlay first keeps at most one lock view attached.
        hide();
        mView = LayoutInflater.from(this).inflate(R.layout.lock_view, null);
        mView.setBackgroundColor(getResources().getColor(type == 1 ? R.color.lock_password : type == 2 ? R.color.lock_pattern : R.color.lock_knock));
        final TextView title = (TextView) mView.findViewById(R.id.lock_title);
        title.setTextColor(getResources().getColor(create ? R.color.lock_create : lockScreenParams ? R.color.lock_screen : R.color.lock_compare));
        title.setText(create ? "Create your " + kind : lockScreenParams ? "Screen locked: enter your " + kind
                : "Enter your " + kind + " to open " + intent.getStringExtra("packageName"));
        mCode = (EditText) mView.findViewById(R.id.lock_code);

        if (type != 1) {
            // Pattern: 3x3 dots, knock: 2x2 areas; each tap adds its number to the code.
            mCode.setFocusable(false);
            int side = type == 2 ? 3 : 2;
            GridLayout grid = (GridLayout) mView.findViewById(R.id.lock_grid);
            grid.setColumnCount(side);
            // Numbers run from 1 to side*side and the grid fills row by row, so pattern taps
            // top-left, centre and bottom-right give "159", and knock taps on the two lower areas
            // give "34".
            for (int i = 1; i <= side * side; i++) {
                final int number = i;
                Button b = new Button(this);
                b.setText(type == 2 ? "\u25CF" : "");
                b.setMinWidth(side == 3 ? 140 : 220);
                b.setMinHeight(side == 3 ? 140 : 220);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCode.append(String.valueOf(number));
                    }
                });
                grid.addView(b);
            }
        }

        mView.findViewById(R.id.lock_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mCode.getText().toString();
                // Create refuses an empty code, then stores the lock type next to the new
                // password, which later compare requests read back.
                if (create) {
                    if (code.isEmpty()) {
                        Toast.makeText(LockService.this, "Enter a code first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mPrefUtils.put(R.string.pref_key_lock_type, String.valueOf(type));
                    mPrefUtils.setCurrentPassword(code);
                    Toast.makeText(LockService.this, "Password saved", Toast.LENGTH_SHORT).show();
                    hide();
                } else if (code.equals(mPrefUtils.getCurrentPassword())) {
                    // A match clears the screen-lock flag before the overlay is removed.
                    lockScreenParams = false;
                    hide();
                } else {
                    // A wrong entry keeps the overlay, shows the error in the title and empties
                    // the field for another try.
                    Toast.makeText(LockService.this, "Wrong password", Toast.LENGTH_SHORT).show();
                    title.setText("Wrong password, try again");
                    title.setTextColor(getResources().getColor(R.color.lock_wrong));
                    mCode.setText("");
                }
            }
        });

        View forgot = mView.findViewById(R.id.lock_forgot);
        // Forgot is offered only when comparing, since no code exists yet while creating one.
        forgot.setVisibility(create ? View.GONE : View.VISIBLE);
        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // An activity started from a service needs FLAG_ACTIVITY_NEW_TASK; the overlay is
                // hidden first so it does not cover the dialog.
                startActivity(new Intent(LockService.this, DialogActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });

        // A full-screen opaque window of a system type, drawn above other apps until hide removes
        // it.
        mWindowManager.addView(mView, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, 0, PixelFormat.OPAQUE));
        return START_NOT_STICKY;
    }

    /**
     * Does nothing when no overlay is attached, so onStartCommand, the buttons and onDestroy can
     * each call it.
     */
    private void hide() {
        if (mView != null) {
            mWindowManager.removeView(mView);
            mView = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removes any overlay still attached when the service ends.
        hide();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
