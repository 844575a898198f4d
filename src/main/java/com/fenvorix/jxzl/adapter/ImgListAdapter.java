/*
 * Builds each cell in code as a square ImageView whose size is fixed once at construction. Each
 * address is loaded centre-cropped with Glide, and taps are reported through an optional listener.
 */
package com.fenvorix.jxzl.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvorix.jxzl.R;
import com.fenvorix.jxzl.utils.DensityUtils;
import com.fenvorix.jxzl.utils.ScreenUtils;

import java.util.List;

/**
 * Read-only image grid of a post's details: square cells, three to a row; tapping one reports
 * its position.
 */
public class ImgListAdapter extends RecyclerView.Adapter<ImgListAdapter.ImageHolder> {
    private List<String> images;
    private int itemSize;
    private OnImageClickListener listener;

    /**
     * The cell size is computed once from the screen width. If dp2px(40) gives 120 on a 1080-px
     * screen, each cell is (1080 - 120) / 3 = 320 px, and integer division drops any remainder.
     */
    public ImgListAdapter(List<String> images, Context context) {
        this.images = images;
        // 每个item的宽度为(屏幕宽度-40dp)的三分之一
        itemSize = (ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(40)) / 3;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        // RecyclerView.LayoutParams are used because the ImageView is a direct child of the
        // RecyclerView.
        image.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // The same colour stands in while loading and on failure.
        Glide.with(holder.itemView.getContext())
                .load(images.get(position))
                .centerCrop().error(R.color.bg_image).placeholder(R.color.bg_image)
                .into(holder.image);
        // The position is read at click time so the reported index follows moves.
        holder.image.setOnClickListener(v -> {
            if (listener != null) {
                listener.onImageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
