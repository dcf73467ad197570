/*
 * Shows a list of MediaInfo as fixed-height, centre-cropped images with one ImageView per cell,
 * and on a tap starts Photoviewer with the item's uri under the extra key "imagepath".
 */
package statusmedia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.statussaver.MediaInfo;
import com.dalvavio.hindikeyboard.statussaver.Photoviewer;

import java.util.ArrayList;

/**
 * Grid cells of the status saver: each shows its item's image; a tap opens it in Photoviewer.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaHolder> {
    /**
     * The adapter keeps the caller's list itself and reads it at bind time and for the count.
     */
    ArrayList<MediaInfo> items;
    Activity activity;

    public MediaAdapter(ArrayList<MediaInfo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(activity);
        // Height is 350 pixels whatever the screen density.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 350));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new MediaHolder(imageView);
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        final MediaInfo item = items.get(position);
        holder.imageView.setImageURI(item.getUri());
        // The listener is set on every bind and replaces the one a recycled holder had, so a tap
        // opens the item bound last; item is final so the anonymous class can capture it.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, Photoviewer.class);
                // The Uri is put as a Parcelable extra, so the receiver has to read it back as a
                // Uri, not as a string.
                intent.putExtra("imagepath", item.getUri());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MediaHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
