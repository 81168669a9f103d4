/*
 * Backs a ViewPager with one freshly built ImageView per path in the list it is given; the list is
 * held by reference, not copied. Each page's view is also its key object, which isViewFromObject
 * compares and destroyItem removes from the container.
 */
package com.ralrobex.master.speed.gallerylocker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One ImageView per path; plain paths and file:// URIs are both accepted.
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter {

    Context context;
    List<String> list;

    public PagerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        String path = list.get(position);
        ImageLoader.getInstance().displayImage(path.startsWith("file://") ? path : "file://" + path, imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
