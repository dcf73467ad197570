/*
 * Lists saved media (.jpg, .gif and .mp4) from the WSDownloader folder on external storage in a
 * three-column grid. onCreateView shows the progress bar and starts LoadSavedTask. The task's
 * doInBackground scans the folder with listSavedFiles and builds a SavedStatusAdapter, and
 * onPostExecute attaches it and shows the list. An analytics event is logged each time the view is
 * created.
 */
package com.dalvavio.hindikeyboard.statussaver;

import app.statussaver.SavedStatusAdapter;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.hindikeyboard.R;

import java.io.File;
import java.util.ArrayList;

public class SavedFragment extends Fragment {
    View rootView;
    ProgressBar progressBar;
    private ArrayList listSavedFiles(File parentDir) {
        ArrayList inFiles = new ArrayList<File>();
        // A null from listFiles (missing or unreadable folder) skips the loop and returns an empty
        // list.
        File[] files = parentDir.listFiles();

        if (files != null) {
            for (File file : files) {
                // The suffix checks are case-sensitive, so "clip.MP4" or "photo.JPG" are left out.
                if (file.getName().endsWith(".jpg") || file.getName().endsWith(".gif") || file.getName().endsWith(".mp4")) {
                    if (!inFiles.contains(file)) {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }
    FirebaseAnalytics analytics;
    /**
     * Built by doInBackground on the worker thread and attached by onPostExecute on the main
     * thread.
     */
    SavedStatusAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        rootView.setBackgroundColor(Color.WHITE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_list);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        progressBar.setVisibility(View.VISIBLE);
        // execute runs onPreExecute synchronously here, which also hides the list until the scan
        // finishes.
        new LoadSavedTask().execute();
        analytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Manglish_Status_Saved");
        analytics.logEvent("Manglish_Status_Saved",bundle);
        return rootView;
    }

    public class LoadSavedTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... args) {
            // Both SDK branches scan the same WSDownloader path, so the result does not depend on
            // the version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                adapter = new SavedStatusAdapter(listSavedFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WSDownloader/")), getActivity());
            } else {
                adapter = new SavedStatusAdapter(listSavedFiles(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WSDownloader/")), getActivity());
            }
            return null;
        }

        protected void onPostExecute(String results) {
            // Runs on the main thread after the scan; the adapter is attached before the spinner
            // is hidden.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Log.i("jdoe","SavedFragment");
        }
    }

}
