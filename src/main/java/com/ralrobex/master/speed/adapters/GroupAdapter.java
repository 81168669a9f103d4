/*
 * Builds one list row per ContactGroup, showing its group name, the text from getMem and the
 * drawable from getBitmap. Rows are recycled: a layout is inflated only when getView receives no
 * view to reuse, and its child views are cached in a ViewHolder stored as the tag. Count, item
 * lookup and binding all read the public data list passed to the constructor. Rows get no click
 * handling here.
 */
package com.ralrobex.master.speed.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.master.speed.R;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<ContactGroup> {

    private Context mContext;
    public List<ContactGroup> data;
    private int rowId;
    private boolean isPicker;

    public GroupAdapter(Context context, int resource, List<ContactGroup> objects) {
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
    public ContactGroup getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Inflation and the findViewById lookups happen only for a fresh row; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.group_list_row, null);
            holder.tvDisplayName = (TextView) convertView.findViewById(R.id.tvGroupName);
            holder.tvMemory = (TextView) convertView.findViewById(R.id.TvMemoryInfo);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.contactIcon);
            convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }
        // White is reapplied on each bind so recycled rows never keep another color.
        holder.tvDisplayName.setTextColor(Color.WHITE);
        holder.tvDisplayName.setText(data.get(position).getGroupName());
        holder.tvMemory.setTextColor(Color.WHITE);
        holder.tvMemory.setText(data.get(position).getMem());
        
        // The ImageView receives whatever drawable getBitmap returns for this position.
        holder.ivImage.setImageDrawable(data.get(position).getBitmap());
        return(convertView);
    }

    public void setListState(boolean state) {
        this.isPicker = state;
    }

    /**
     * Holds the child views found when the row was inflated, so a later bind only sets their
     * contents.
     */
    static class ViewHolder {
        TextView tvDisplayName;
        TextView tvMemberCount;
        TextView tvMemory;
        ImageView ivImage;
    }
}
