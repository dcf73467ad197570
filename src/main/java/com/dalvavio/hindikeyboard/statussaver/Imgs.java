/*
 * Shows a grid of image file paths read from the MediaStore. GalleryAdapter queries once in its
 * constructor and stores the paths in the activity's imagePaths field. getView then loads each
 * path into a square ImageView with Glide. Only images whose RELATIVE_PATH matches a LIKE pattern
 * under the DCIM directory are listed.
 */
package com.dalvavio.hindikeyboard.statussaver;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dalvavio.hindikeyboard.R;

import java.util.ArrayList;

public class Imgs extends AppCompatActivity {

    /**
     * Filled by the GalleryAdapter constructor, so getCount and getView depend on that constructor
     * having run.
     */
    private ArrayList imagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgs);
        GridView gView = (GridView) findViewById(R.id.gridView);
        gView.setAdapter(new GalleryAdapter(this));

    }
    public class GalleryAdapter extends BaseAdapter {
        private Activity activity;
        private ArrayList queryImagePaths(Activity context) {
            // Only the DATA column, the file path, is read from each row.
            final String[] projection = {MediaStore.Images.Media.DATA};
            final String selection = MediaStore.Images.Media.RELATIVE_PATH;
            // The % wildcards on both sides let LIKE match the folder anywhere within
            // RELATIVE_PATH.
            final String[] selectionArgs = {
                    "%" + Environment.DIRECTORY_DCIM +"/Facebook" + "%"
            };

            // A null sort order leaves row order to the provider's default.
            final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection + " like ? ", selectionArgs, null);

            // query can return null; the cursor is closed once it has been read.
            ArrayList result = new ArrayList();
            // DATA is in the projection, so getColumnIndexOrThrow finds it instead of throwing.
            final int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                final String data = cursor.getString(dataColumn);
                result.add(data);
            }
            cursor.close();

            return result;
        }

        public GalleryAdapter(Activity a) {
            activity = a;
            imagePaths = queryImagePaths(a);
        }

        public int getCount() {
            return imagePaths.size();
        }

        /**
         * Returns the position itself rather than the path; getView reads imagePaths directly.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i;
            // A recycled view is reused as is, and a new one gets fixed 270 by 270 pixel layout
            // params.
            if (convertView == null) {
                i = new ImageView(activity);
                i.setScaleType(ImageView.ScaleType.FIT_XY);
                i.setLayoutParams(new ViewGroup.LayoutParams(270, 270));
            } else
                i = (ImageView) convertView;

            // Glide loads the path asynchronously, shows ic_download_icon until the image is ready
            // and applies a center crop; reusing a view replaces its pending load.
            Glide.with(activity).load((String) imagePaths.get(position))
                    .placeholder(R.drawable.ic_download_icon)
                    .centerCrop()
                    .into(i);
            return i; }
    }

}
