/*
 * Shows the .mp4 files found in WhatsApp's status folder on external storage as a three-column
 * grid. onCreateView inflates the layout, sets up recyclerView and then starts LoadVideosTask. The
 * task builds the StatusAdapter in the background and attaches it in onPostExecute, so
 * recyclerView must be assigned before the task starts. onCreateView also scans the same folder on
 * the main thread, only to count the files and show a red toast when none are found.
 */
package com.dalvavio.hindikeyboard.statussaver;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.statussaver.StatusAdapter;
import com.dalvavio.hindikeyboard.R;

import java.io.File;
import java.util.ArrayList;

public class VideosFragment extends Fragment {

    View rootView;
    StatusAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;


    private ArrayList<File> listVideoFiles(File parentDir)
    {
        ArrayList<File> inFiles = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, which yields an empty
        // list. Only direct children are checked, and the suffix test is case-sensitive, so
        // clip.MP4 is skipped.
        File[] files = parentDir.listFiles();
        if (files!=null)
        {
            for (File file : files) {
                if (file.getName().endsWith(".mp4"))
                {
                    if (!inFiles.contains(file))
                        Log.i("filename", file.toString());
                        inFiles.add(file);
                }
            }
        }
        return inFiles;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.statusfragment, container, false);
        rootView.setBackgroundColor(Color.WHITE);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewMedia);
        final int numberOfColumns = 3;
        layoutManager = new GridLayoutManager(getContext(), numberOfColumns);
        recyclerView.setLayoutManager(layoutManager);
        // The task runs on its own; the count below comes from a separate scan and does not wait
        // for it.
        new LoadVideosTask().execute();

        ArrayList<File> videoFiles = listVideoFiles(new File(Environment
                .getExternalStorageDirectory()
                .toString() + "/WhatsApp/Media/.Statuses"));
        int count = videoFiles.size();

        if (count == 0)
        {
            Toast toast = Toast.makeText(getContext(), "Please watch any video in whatsapp status to save", Toast.LENGTH_SHORT);
            View toastView = toast.getView();
            // From API 30 a text toast has no view of its own to colour.
            if (toastView != null) {
                // SRC_IN keeps the background's shape and replaces its colour with red.
                toastView.getBackground().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                TextView text = toastView.findViewById(android.R.id.message);
                text.setTextColor(Color.WHITE);
            }
            toast.show();
        }
        return rootView;
    }

  

    public class LoadVideosTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
                // The adapter field is written here and read in onPostExecute, which runs on the
                // main thread after this method returns.
                adapter = new StatusAdapter(listVideoFiles(new File(Environment
                        .getExternalStorageDirectory()
                        .toString() + "/WhatsApp/Media/.Statuses")), getActivity());
                // The String result carries nothing, and onPostExecute does not use it.
                return null;
        }


        @Override
        protected void onPostExecute(String result) {
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
        }
    }
}
