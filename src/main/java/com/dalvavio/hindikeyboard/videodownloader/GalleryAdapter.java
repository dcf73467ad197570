/*
 * Builds each downloads-grid cell in code, as a vertical LinearLayout with an image above a text,
 * and binds a VideoItem from the caller's list into it, loading the uri's thumbnail with Glide.
 * ItemHolder finds the two views by their child position.
 */
package com.dalvavio.hindikeyboard.videodownloader;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid cells of the downloads gallery: each file's thumbnail above its title.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ItemHolder> {
    Context context;
    /**
     * The adapter keeps the caller's list, and its size is the item count, so later changes to
     * that list show only after a notify call.
     */
    ArrayList<VideoItem> items;

    public GalleryAdapter(Context context, ArrayList<VideoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image has a fixed height of 300 pixels, and it is added first so it sits at child
        // index 0, which ItemHolder relies on.
        cell.addView(thumbnail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        cell.addView(new TextView(context));
        return new ItemHolder(cell);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        Glide.with(context).load(item.getUri()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title;

        public ItemHolder(LinearLayout cell) {
            super(cell);
            // Child order is set in onCreateViewHolder, with 0 the image and 1 the text, so adding
            // a view before them breaks these casts.
            thumbnail = (ImageView) cell.getChildAt(0);
            title = (TextView) cell.getChildAt(1);
        }
    }
}
