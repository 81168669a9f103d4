/*
 * Untitled dialog with three buttons. Each button, when clicked, passes a numeric type code (1, 2
 * or 4) and the context given at construction to LockService.showCreate, then closes the dialog.
 */
package com.ralrobex.master.speed.appslock.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.lock.LockService;

public class CustomDialogClass extends Dialog implements View.OnClickListener {
    public Button btn_Password, btn_Pattern;
    public Button btn_KnockLock;
    public Dialog d;
    /**
     * The context passed to the constructor. Every click hands it to LockService.showCreate.
     */
    public Context context;
    /**
     * Holds the code of the last button clicked. It is assigned just before each showCreate call.
     */
    private int type;
    public CustomDialogClass(Context a) {
        super(a);
        this.context=a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        btn_Password = (Button)  findViewById(R.id.btn_password);
        btn_Pattern = (Button)  findViewById(R.id.btn_pattern);
        btn_KnockLock = (Button)  findViewById(R.id.btn_KnockLock);
        // All three buttons share this dialog as their listener, and onClick tells them apart by
        // view id.
        btn_Password.setOnClickListener(this);
        btn_Pattern.setOnClickListener(this);
        btn_KnockLock.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case wraps its call, so a failure in showCreate is printed and the dialog still
        // reaches dismiss(). An unknown id only dismisses.
        switch (v.getId()) {
            case R.id.btn_password:
                try {
                    type=1;
                    LockService.showCreate(context,type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_pattern:
                try {
                    type=2;
                    LockService.showCreate(context,type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_KnockLock:
                try {
                    type=4;
                    LockService.showCreate(context,type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
        dismiss();
    }

}
