/*
 * Binds a list of File items into rows that show either a looping, paused video with a thumbnail
 * or a decoded image, and attaches open, share and delete listeners to each row. Every listener
 * keeps only the bound file's name and rebuilds a path from the external storage root. Images are
 * opened, shared and deleted from the saved folder, while videos are opened from the statuses
 * folder but shared and deleted from the saved folder. Opening and sharing pass content URIs from
 * a FileProvider whose authority is the package name plus .provider. Each listener runs its work
 * synchronously in the click, and a successful delete removes the matching entry from items and
 * refreshes the whole list.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavio.hindikeyboard.R;
import com.dalvavio.hindikeyboard.statussaver.Photoviewer;
import com.dalvavio.hindikeyboard.statussaver.SavedFragment;
import com.dalvavio.hindikeyboard.statussaver.Videoviewer;

import java.io.File;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {

    /**
     * Folders under the external storage root; the listeners join each one with the item's name
     * through File's two-argument constructor, so the bound file's own folder is never used.
     */
    private static String statusFolder = "/WhatsApp/Media/.Statuses/";
    private static String savedFolder = "/WSDownloader/";
    SavedFragment savedFragment;
    /**
     * Raw list expected to hold File objects; the delete listeners remove entries from this same
     * list object that the caller passed in.
     */
    private ArrayList items;
    private Activity activity;

    public StatusAdapter(ArrayList items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // Ids are positions (see getItemId), so after a delete every later row takes a new id; the
        // delete listeners refresh the whole list rather than relying on those ids.
        setHasStableIds(true);
        savedFragment = new SavedFragment();

    }

    /**
     * Listeners are attached before media loading, so the buttons still work when thumbnail or
     * image loading throws below; an ArrayIndexOutOfBoundsException or NullPointerException from
     * the rest is logged and leaves the row partly bound.
     */
    public void bind(final StatusHolder holder, int position) {

        try {

            final File file = (File) items.get(position);

            holder.imageView.setOnClickListener(openImageClickListener(file));
            holder.videoPlayIcon.setOnClickListener(openVideoClickListener(file));
            // Each listener is created on every bind and captures this row's file.
            holder.shareImageButton.setOnClickListener(shareImageClickListener(file));
            holder.shareVideoButton.setOnClickListener(shareVideoClickListener(file));
            holder.videoThumb.setOnClickListener(openVideoClickListener(file));
            holder.deleteImageButton.setOnClickListener(deleteImageClickListener(file));
            holder.deleteVideoButton.setOnClickListener(deleteVideoClickListener(file));

            // Case-sensitive suffix test: only names ending in lowercase .mp4 are treated as
            // video.
            if (file.getAbsolutePath().endsWith(".mp4")) {
                holder.imageCard.setVisibility(View.GONE);
                holder.videoCard.setVisibility(View.VISIBLE);

                // A NullPointerException here is logged and skipped, so the prepared listener
                // below is still installed.
                try {
                    // Parsing the absolute path gives a URI without a scheme whose getPath is that
                    // path, used both for playback and for the thumbnail.
                    Uri uri = Uri.parse(file.getAbsolutePath());
                    holder.videoView.setVideoURI(uri);
                    Bitmap b = ThumbnailUtils.createVideoThumbnail(uri.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    BitmapDrawable ob = new BitmapDrawable(b);
                    holder.videoThumb.setBackground(ob);
                } catch (NullPointerException e) {
                    e.printStackTrace();

                }

                // Loop the video and show its first frame once the player is ready
                holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        mp.setLooping(true);
                        holder.videoView.start();
                        holder.videoView.pause();
                    }
                });
            } else {
                // Catching OutOfMemoryError means an image too large to decode at full size leaves
                // the row without a bitmap instead of ending the app; decodeFile returns null for
                // files it cannot decode, which also clears the view.
                try {
                    Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    holder.imageView.setImageBitmap(myBitmap);
                } catch (NullPointerException | OutOfMemoryError e) {
                    e.printStackTrace();

                }
            }
        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public StatusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType, equal to the position here, does not change which layout is inflated.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_row, parent, false);
        return new StatusHolder(v);
    }

    /**
     * Opens the photo viewer on the same-named file in the saved folder, not on the bound file's
     * own path, passing a file URI for display and a content URI for sharing.
     */
    public View.OnClickListener openImageClickListener(final File statusFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                class OpenImageTask implements Runnable {
                    @Override
                    public void run() {
                        try {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + savedFolder,
                                    statusFile.getName());
                            // getUriForFile throws if the provider's configured paths do not cover
                            // this file; the outer catch then only logs, and because this runs
                            // before startActivity no viewer opens.
                            Uri photoshareURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);

                            // The file URI is built from the saved-folder path whether or not a
                            // file exists there.
                            Uri photoURI = Uri.fromFile(file);

                            try {
                                Intent intent = new Intent(activity, Photoviewer.class);
                                intent.putExtra("imagepath", photoURI);
                                intent.putExtra("imagetosharepath", photoshareURI);
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // ignored
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // Runs synchronously in onClick, on the thread delivering the click.
                new OpenImageTask().run();

            }
        };
    }

    /**
     * Opens the video viewer on the same-named file in the statuses folder, with a file URI under
     * imagepath and a content URI under videotosharepath.
     */
    public View.OnClickListener openVideoClickListener(final File statusFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                class OpenVideoTask implements Runnable {
                    @Override
                    public void run() {

                        try {
                            File file = new File(Environment.getExternalStorageDirectory().toString() + statusFolder,
                                    statusFile.getName());
                            // Same provider authority as the other listeners; a path outside the
                            // provider's roots throws here and is only logged, so the viewer does
                            // not open.
                            Uri videoShareURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                            Uri videoURI = Uri.fromFile(file);

                            try {
                                Intent intent = new Intent(activity, Videoviewer.class);
                                intent.putExtra("imagepath", videoURI);
                                intent.putExtra("videotosharepath", videoShareURI);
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

    /**
     * Shares the same-named file from the saved folder through the system chooser.
     */
    public View.OnClickListener shareImageClickListener(final File statusFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                class ShareImageTask implements Runnable {
                    @Override
                    public void run() {
                        try {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + savedFolder,
                                    statusFile.getName());
                            // A content URI lets the receiving app read the file through the
                            // provider instead of through a raw path.
                            Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                            Log.i("LOGS", "" + photoURI);

                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                            // The type is always image/jpeg, whatever the file's actual format.
                            shareIntent.setType("image/jpeg");
                            // Grants the chosen app temporary read access to the content URI;
                            // without it the receiver could not open the stream.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            // If no activity can handle the chooser, the exception reaches the
                            // outer catch and is only logged, unlike the video share below, which
                            // shows a toast.
                            activity.startActivity(Intent.createChooser(shareIntent, "send"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                new ShareImageTask().run();
            }
        };
    }

    /**
     * Same flow as the image share, but typed video/mp4 and showing a toast when no app can handle
     * the intent.
     */
    public View.OnClickListener shareVideoClickListener(final File statusFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                class ShareVideoTask implements Runnable {
                    @Override
                    public void run() {
                        try {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + savedFolder,
                                    statusFile.getName());

                            Uri videoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, videoURI);
                            shareIntent.setType("video/mp4");
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                activity.startActivity(Intent.createChooser(shareIntent, "Share Video using"));
                            } catch (android.content.ActivityNotFoundException ex) {
                                Toast.makeText(activity, "No application found to open this file.", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                new ShareVideoTask().run();
            }
        };
    }

    @Override
    public int getItemCount() {
        // The row count follows items directly, so removals made by the delete listeners take
        // effect once notifyDataSetChanged runs.
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, and RecyclerView pools holders by type, so a holder
        // is rebound only at the position it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(StatusHolder holder, int position) {

        StatusAdapter.this.bind(holder, position);
    }

    /**
     * Deletes the same-named file in the saved folder and, if deletion succeeds, removes the
     * matching File from items and redraws the whole list.
     */
    public View.OnClickListener deleteImageClickListener(final File statusFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                class DeleteImageTask implements Runnable {
                    @Override
                    public void run() {
                        try {

                            File file = new File(Environment.getExternalStorageDirectory().toString() + savedFolder,
                                    statusFile.getName());
                            Uri photoURI = Uri.fromFile(file);
                            // When the file is missing, nothing is deleted, printed or refreshed.
                            if (file.exists()) {
                                if (file.delete()) {

                                    // remove relies on File.equals, which compares pathnames, so
                                    // an entry goes only if items holds this exact saved-folder
                                    // path; for example, an item at storage root +
                                    // /WSDownloader/a.jpg matches, while one from the statuses
                                    // folder does not, although the list is still refreshed.
                                    items.remove(file);
                                    // A full refresh is needed because positions, ids and view
                                    // types all shift after a removal.
                                    notifyDataSetChanged();

                                    System.out.println("file Deleted :" + photoURI.getPath());

                                } else {
                                    System.out.println("file not Deleted :" + photoURI.getPath());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                new DeleteImageTask().run();
            }
        };
    }

    /**
     * Works like the image delete and also resolves the name in the saved folder, so a video shown
     * from the statuses folder is deleted only if a saved copy with the same name exists.
     */
    public View.OnClickListener deleteVideoClickListener(final File statusFile) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                class DeleteVideoTask implements Runnable {
                    @Override
                    public void run() {
                        try {
                            File file = new File(Environment.getExternalStorageDirectory().toString() + savedFolder,
                                    statusFile.getName());
                            Uri videoURI = Uri.fromFile(file);
                            if (file.exists()) {
                                if (file.delete()) {
                                    items.remove(file);
                                    notifyDataSetChanged();

                                    System.out.println("file Deleted :" + videoURI.getPath());
                                } else {
                                    System.out.println("file not Deleted :" + videoURI.getPath());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                new DeleteVideoTask().run();
            }
        };
    }

    /**
     * Looks up one row's views by id once when the row is inflated; both cards exist in every row,
     * and bind hides the image card for videos.
     */
    public static class StatusHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        ImageView videoThumb, videoPlayIcon;
        VideoView videoView;
        CardView imageCard, videoCard;
        ImageButton shareImageButton, shareVideoButton, deleteImageButton, deleteVideoButton;

        public StatusHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_status);
            videoThumb = (ImageView) itemView.findViewById(R.id.video_thumb);
            videoView = (VideoView) itemView.findViewById(R.id.video_status);
            videoCard = (CardView) itemView.findViewById(R.id.card_video);
            imageCard = (CardView) itemView.findViewById(R.id.card_image);
            videoPlayIcon = (ImageView) itemView.findViewById(R.id.btn_play_video);
            shareImageButton = (ImageButton) itemView.findViewById(R.id.btn_share_image);
            shareVideoButton = (ImageButton) itemView.findViewById(R.id.btn_share_video);
            deleteImageButton = (ImageButton) itemView.findViewById(R.id.btn_delete_image);
            deleteVideoButton = (ImageButton) itemView.findViewById(R.id.btn_delete_video);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
