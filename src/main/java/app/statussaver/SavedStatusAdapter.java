/*
 * Binds a list of File items into rows that show either a looping, paused video with a thumbnail
 * or a decoded image, and attaches click listeners to each row's buttons. The save listeners copy
 * the status with the same file name from the statuses folder into the saved folder through
 * copyFile. Tapping the image, the video thumbnail or the play button opens a viewer activity on
 * the bound file itself. Each listener wraps its work in a local Runnable that it runs at once, so
 * copying, decoding and activity launches all happen on the thread that delivered the click or
 * bind.
 */
package app.statussaver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.hindikeyboard.R;
import com.dalvavio.hindikeyboard.statussaver.Photoviewer;
import com.dalvavio.hindikeyboard.statussaver.Videoviewer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.SavedStatusHolder> {

    /**
     * Both folders are appended to the external storage root string; savedFolder must keep its
     * trailing slash because the save listener appends the file name to it by plain string
     * concatenation.
     */
    private static String statusFolder = "/WhatsApp/Media/.Statuses/";
    private static String savedFolder = "/WSDownloader/";
    /**
     * Raw list whose entries bind casts to File; the reference passed in is stored as is, so later
     * changes to the caller's list appear here once the adapter is notified.
     */
    private ArrayList items;
    private Activity activity;

    public SavedStatusAdapter(ArrayList items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // Stable ids are the positions returned by getItemId, so an id belongs to a slot in the
        // list rather than to the file in it.
        setHasStableIds(true);
    }

    /**
     * Creates missing parent folders and the destination file, then copies all of src's bytes in
     * one channel transfer, replacing whatever dst held before.
     */
    public static void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();
        if (!dst.exists())
            dst.createNewFile();

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            // If src does not exist this throws before any bytes are copied, and the destination
            // file created above is left in place, empty.
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            // Copies up to inChannel.size() bytes starting at offset zero of the destination,
            // reading from the source's current position, which is zero for a freshly opened
            // stream.
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    @Override
    public SavedStatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one row without attaching it to the parent; the viewType, equal to the position
        // here, does not change which layout is used.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_status_row, parent, false);
        return new SavedStatusHolder(v);

    }

    /**
     * Opens the photo viewer on the saved copy passed in.
     */
    public View.OnClickListener imageClickListener(final File statusFile) {
        // The returned listener captures statusFile, so each bind creates a new listener tied to
        // that row's file.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                class OpenImageTask implements Runnable {
                    @Override
                    public void run() {
                        try {
                            // A file-scheme URI of the item's own path, handed to the viewer under
                            // the imagepath extra.
                            Uri photoURI = Uri.fromFile(statusFile);
                            try {
                                Intent intent = new Intent(activity, Photoviewer.class);
                                intent.putExtra("imagepath", photoURI);
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // ignored
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The task runs synchronously inside onClick, on the thread delivering the click,
                // not on a background thread.
                new OpenImageTask().run();
            }
        };
    }

    /**
     * Opens the video viewer on the saved copy passed in, passing its file URI.
     */
    public View.OnClickListener videoClickListener(final File statusFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                class OpenVideoTask implements Runnable {
                    @Override
                    public void run() {
                        try {
                            Uri videoURI = Uri.fromFile(statusFile);
                            try {
                                Intent intent = new Intent(activity, Videoviewer.class);
                                // The video viewer reads its URI from the same imagepath key that
                                // the photo viewer uses.
                                intent.putExtra("imagepath", videoURI);
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // ignored
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                new OpenVideoTask().run();
            }
        };
    }

    @Override
    public int getItemCount() {
        // The row count follows items directly, so callers must notify the adapter after changing
        // the list.
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // Using the position as the id keeps ids unique, but every row after an insertion or
        // removal gets a different id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView pools holders by type, so a holder
        // is rebound only at the position it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(SavedStatusHolder holder, int position) {

        // Delegates to bind, which does all listener wiring and media loading for the row.
        SavedStatusAdapter.this.bind(holder, position);
    }

    /**
     * Copies the same-named status of the statuses folder into the saved folder, then shows a toast;
     * any failure is only logged, with no message.
     */
    public View.OnClickListener saveClickListener(final File statusFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                class SaveTask implements Runnable {
                    @Override
                    public void run() {
                        try {
                            Log.i("LOGS", "" + statusFile);
                            // Only the item's name is used, not its folder: for an item named
                            // a.jpg the source is storage root + /WhatsApp/Media/.Statuses/a.jpg
                            // and the destination is storage root + /WSDownloader/a.jpg.
                            copyFile(new File(Environment.getExternalStorageDirectory().toString() + statusFolder, statusFile.getName()), new File(Environment.getExternalStorageDirectory().toString() + savedFolder
                                    + statusFile.getName()));
                            // Reached only when copyFile returns normally; any exception skips the
                            // toast.
                            Toast.makeText(activity, "Status Saved", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Because the copy runs on the click thread, a large file holds that thread until
                // the copy finishes.
                new SaveTask().run();
            }
        };
    }

    /**
     * Attaches listeners first, then fills the media views; only an ArrayIndexOutOfBoundsException
     * or NullPointerException from this body is caught and logged, which can leave the row partly
     * bound.
     */
    public void bind(final SavedStatusHolder holder, int position) {

        try {
            final File file = (File) items.get(position);

            // All four save buttons get separate listeners that perform the same copy for this
            // file.
            holder.saveButton.setOnClickListener(saveClickListener(file));
            holder.saveVideoButton.setOnClickListener(saveClickListener(file));
            holder.saveStatusButton.setOnClickListener(saveClickListener(file));
            holder.saveShareButton.setOnClickListener(saveClickListener(file));
            holder.imageView.setOnClickListener(imageClickListener(file));
            // Both the thumbnail and the play button open the video viewer on the bound file.
            holder.videoThumb.setOnClickListener(videoClickListener(file));
            holder.shareVideoButton.setOnClickListener(videoClickListener(file));

            // The suffix test is case-sensitive, so only names ending exactly in .mp4 take the
            // video branch; every other file is decoded as an image.
            if (file.getAbsolutePath().endsWith(".mp4")) {
                holder.imageCard.setVisibility(View.GONE);
                holder.videoCard.setVisibility(View.VISIBLE);

                // Parsing the raw absolute path gives a URI without a scheme whose getPath is that
                // same path, which the thumbnail call then reads.
                Uri uri = Uri.parse(file.getAbsolutePath());
                holder.videoView.setVideoURI(uri);
                // MINI_KIND asks for a small thumbnail; the resulting drawable becomes the
                // thumbnail view's background, not its image.
                Bitmap b = ThumbnailUtils.createVideoThumbnail(uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                BitmapDrawable ob = new BitmapDrawable(b);
                holder.videoThumb.setBackground(ob);
                holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        mp.setLooping(true);
                        // Loop the video and show its first frame once the player is ready
                        holder.videoView.start();
                        holder.videoView.pause();
                    }
                });
            } else {

                // decodeFile loads the whole image at full size and returns null when the file
                // cannot be decoded, which leaves the view with no bitmap.
                Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                holder.imageView.setImageBitmap(myBitmap);
            }

        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one row's views, looked up by id once when the row is inflated; both cards exist in
     * every row, and bind hides the image card for videos.
     */
    public static class SavedStatusHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        ImageView videoThumb;
        VideoView videoView;
        CardView imageCard, videoCard;
        Button saveButton, saveVideoButton;
        ImageButton saveStatusButton, saveShareButton;
        ImageView shareVideoButton;

        public SavedStatusHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_status);
            videoThumb = (ImageView) itemView.findViewById(R.id.video_thumb);
            videoView = (VideoView) itemView.findViewById(R.id.video_status);
            videoCard = (CardView) itemView.findViewById(R.id.card_video);
            imageCard = (CardView) itemView.findViewById(R.id.card_image);
            saveButton = (Button) itemView.findViewById(R.id.btn_save_image);
            saveStatusButton = (ImageButton) itemView.findViewById(R.id.btn_save_status);
            saveShareButton = (ImageButton) itemView.findViewById(R.id.btn_save_share);
            saveVideoButton = (Button) itemView.findViewById(R.id.btn_save_video);
            shareVideoButton = (ImageView) itemView.findViewById(R.id.btn_play_video);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {


        }
    }
}
