/*
 * Shows the image statuses found in a hidden `.Statuses` media folder as a three-column grid.
 * onCreateView inflates the layout and starts LoadImagesTask. The task scans the folder through
 * listImageFiles off the main thread and builds a StatusAdapter, and onPostExecute attaches that
 * adapter and swaps the progress bar for the list. From Android 11 (R) the folder sits under
 * Android/media on external storage, and on earlier versions it sits under the storage root.
 * onCreateView also logs an analytics event and rescans the same folder on the main thread,
 * showing a toast when no .jpg is found.
 */
package com.dalvavio.hindikeyboard.statussaver;

import app.statussaver.StatusAdapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.hindikeyboard.R;

import java.io.File;
import java.util.ArrayList;

public class ImageFragment extends Fragment {
    View rootView;
    ArrayList imageFiles;
    /**
     * Builds a new list on every call, so the background scan and the main-thread check never
     * share one. Only names ending exactly in ".jpg" are kept, so ".JPG" and videos are skipped.
     */
    private ArrayList listImageFiles(File parentDir) {
        ArrayList imageFiles = new ArrayList<File>();
        try {
            // listFiles returns null when the path is missing, is not a directory or cannot be
            // read, so the null check turns those cases into an empty list.
            File[] files = parentDir.listFiles();

            if (files != null) {
                for (File file : files) {

                    if (file.getName().endsWith(".jpg")) {
                        // File.equals compares abstract paths, so this check matches entries with
                        // the same path.
                        if (!imageFiles.contains(file)) {
                            imageFiles.add(file);
                        }
                    }

                }
            }

        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        return imageFiles;
    }

    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread;
     * AsyncTask runs doInBackground to completion before onPostExecute.
     */
    StatusAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    ProgressBar progressBar;

    FirebaseAnalytics analytics;

    public ImageFragment(){

    }

    /**
     * The String type parameters carry nothing; execute is called with no arguments and the result
     * is always null, so all output goes through the adapter field.
     */
    public class LoadImagesTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... args) {
            // The SDK level picks the folder root: Android/media under external storage from R on,
            // the older top-level path before it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                adapter = new StatusAdapter(listImageFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses")), getActivity());
            } else {
                adapter = new StatusAdapter(listImageFiles(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses")), getActivity());
            }
            return null;
        }

        protected void onPostExecute(String results) {
            // The adapter is attached before notifyDataSetChanged so the grid binds the scanned
            // files, and only then is the spinner hidden.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        rootView.setBackgroundColor(Color.WHITE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_list);
        // GridLayoutManager extends LinearLayoutManager, so it fits the field; 3 is the column
        // count.
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        // onPreExecute already set these two visibilities synchronously, so the next two lines
        // leave the same state.
        new LoadImagesTask().execute();
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        analytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Manglish_Status_Image");
        analytics.logEvent("Manglish_Status_Image",bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // This scan runs on the main thread, separately from the task, and a size of 0 covers
            // both an empty folder and a missing or unreadable one.
            if (listImageFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath()  +"/Android/media/com.whatsapp/WhatsApp/Media/.Statuses")).size() == 0) {
                Toast.makeText(getContext(), "Please save any image or video to view", Toast.LENGTH_SHORT).show();
            }
        }else{
            if (listImageFiles(new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses")).size() == 0) {
                Toast.makeText(getContext(), "Please save any image or video to view", Toast.LENGTH_SHORT).show();
            }
        }
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Log.i("jdoe","ImageFragment");
        }
    }

}
