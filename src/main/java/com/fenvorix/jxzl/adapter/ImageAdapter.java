/*
 * Pages prebuilt ImageViews, each item map supplying its own view under "view" and its address
 * under "url". instantiateItem attaches the view and starts a Glide load. destroyItem detaches the
 * view again. The view itself is the page key, so isViewFromObject is a plain identity check.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.fenvorix.jxzl.R;

import java.util.List;
import java.util.Map;

/**
 * Pages of the full-screen image viewer. Each item carries its image address under "url" and the
 * ImageView that shows it under "view".
 */
public class ImageAdapter extends PagerAdapter {
    private List<Map<String, Object>> items;
    private Context context;

    public ImageAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The cast fails if an item holds anything but an ImageView under "view".
        ImageView image = (ImageView) items.get(position).get("view");
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // addView throws for a child that already has a parent, so a view that is still attached
        // is reused as it stands.
        if (image.getParent() == null) {
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Reloads on every instantiation, and a failed load shows the bg_image colour.
        Glide.with(context)
                .load((String) items.get(position).get("url"))
                .error(R.color.bg_image)
                .into(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
