/*
 * Builds one list row per AppsListItem, showing the app's name, its cache size formatted by
 * Size.formatSize, and its icon. getView inflates a row layout only when no recycled view is
 * passed in. It stores the looked-up child views in a ViewHolder kept as the row's tag and reuses
 * them on later binds. The list given to the constructor is kept in the public data field, and
 * getCount, getItem and getView all read that list directly, so they all see the same entries.
 */
package com.ralrobex.master.speed.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.master.speed.R;
import com.ralrobex.master.speed.Size;
import com.ralrobex.master.speed.model.AppsListItem;

import java.util.List;

public class Adapter extends ArrayAdapter<AppsListItem> {

    private Context mContext;
    /**
     * Same list object handed to the superclass; getCount and getView index into it, so positions
     * must stay within its size.
     */
    public List<AppsListItem> data;
    private int rowId;
    private boolean isPicker;

    public Adapter(Context context, int resource, List<AppsListItem> objects) {
        super(context, resource, objects);
        mContext = context;
        this.data = objects;
        this.rowId = resource;
        this.isPicker = true;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppsListItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A fresh row is inflated only when there is nothing to recycle; with a null root, the
        // layout parameters of the inflated top-level view are not applied against the parent.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.group_list, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvAppName);
            holder.tvDetail = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.contactIcon);
            // The tag is set before rl is filled in, which still works because the tag holds the
            // same holder object that rl is then written to.
            convertView.setTag(holder);
            holder.rl = ((RelativeLayout)convertView.findViewById(R.id.mainn));
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

        // Color and text are set on every bind because a recycled row still carries whatever the
        // previous item put there.
        holder.tvName.setTextColor(0xff888888);
        holder.tvName.setText(data.get(position).getApplicationName());
        
        holder.tvDetail.setText(Size.formatSize(data.get(position).getCacheSize()));
        holder.ivImage.setImageDrawable(data.get(position).getApplicationIcon());
        
        // Tapping a row opens the system settings page of that app
        holder.rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An item without a package name makes the tap do nothing.
				if(data.get(position).getPackageName() != null){
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// The settings screen is chosen by a URI of the form "package:" plus the name,
					// e.g. package a.b gives "package:a.b".
					intent.setData(Uri.parse("package:"
							+ data.get(position).getPackageName()));
					mContext.startActivity(intent);
				}
				
			}
        });
        return(convertView);
    }

    public void setListState(boolean state) {
        this.isPicker = state;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvDetail;
        ImageView ivImage;
        RelativeLayout rl;
    }
}
