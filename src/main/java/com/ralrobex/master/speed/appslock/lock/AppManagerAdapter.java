/*
 * Loads, once in the constructor, every installed app without the system flag, reading its
 * uninstall mark from the uninsappsPrefs file. It sorts them by label, ignoring case, and puts a
 * header row in front. toggle flips a row's mark, writes it back to the same file and tells the
 * listener whether any mark is still set. getView draws rows from the list and hides the check for
 * the header.
 */
package com.ralrobex.master.speed.appslock.lock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.appslock.appselect.AppManagerListEliment;
import com.ralrobex.master.speed.appslock.util.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * A header row, then the installed non-system apps by name, each with its uninstall mark.
 */
public class AppManagerAdapter extends BaseAdapter {

    /**
     * Callbacks for load completion, and for whether the preferences hold any app marked for
     * uninstall.
     */
    public interface OnEventListener {
        void onLoadComplete();

        void onDirtyStateChanged(boolean isDirty);
    }

    private Context mContext;
    private ArrayList<AppManagerListEliment> mItems = new ArrayList<>();
    private OnEventListener mListener;

    public AppManagerAdapter(Context context) {
        mContext = context;
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            // A bitwise test of FLAG_SYSTEM keeps only the apps without it.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                mItems.add(new AppManagerListEliment(info.loadLabel(pm), info.packageName, info.loadIcon(pm),
                        PrefUtils.uninsappsPrefs(context).getBoolean(info.packageName, false)));
            }
        }
        // Sorting before the header is inserted keeps the header at position 0; e.g. "alpha",
        // "Beta" and "gamma" stay in that order whatever their case.
        Collections.sort(mItems, new Comparator<AppManagerListEliment>() {
            @Override
            public int compare(AppManagerListEliment a, AppManagerListEliment b) {
                return a.label.toString().compareToIgnoreCase(b.label.toString());
            }
        });
        // The header has a null package, so its isApp is false.
        mItems.add(0, new AppManagerListEliment("Installed apps: tap to mark for uninstall", null, null, false));
    }

    /**
     * The list is loaded in the constructor, so a new listener is told at once.
     */
    public void setOnEventListener(OnEventListener listener) {
        mListener = listener;
        listener.onLoadComplete();
    }

    public void toggle(AppManagerListEliment item) {
        item.checked = !item.checked;
        PrefUtils.apply(PrefUtils.uninsappsPrefs(mContext).edit().putBoolean(item.packageName, item.checked));
        if (mListener != null) {
            // Reads the whole file, so the state also counts marks of apps not in this list;
            // unmarking the last marked app reports false.
            mListener.onDirtyStateChanged(PrefUtils.uninsappsPrefs(mContext).getAll().containsValue(true));
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_manager_item, parent, false);
        }
        // Recycled rows keep the previous row's content, so each field below, visibility included,
        // is set every time.
        AppManagerListEliment item = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.applist_item_name)).setText(item.label);
        ((ImageView) convertView.findViewById(R.id.applist_item_icon)).setImageDrawable(item.icon);
        ImageView check = (ImageView) convertView.findViewById(R.id.applist_item_check);
        check.setVisibility(item.isApp() ? View.VISIBLE : View.GONE);
        check.setImageResource(item.checked ? R.drawable.checkbutton : R.drawable.uncheck);
        return convertView;
    }
}
