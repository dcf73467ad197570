/*
 * Lists the files saved under the app's FBDownloader folder as a two-column grid, newest first,
 * with a banner ad and an interstitial that is offered on back. onCreate wires the views, builds
 * the list through setupRecyclerView and getVideoItems, starts both ad loads and logs an analytics
 * event. A swipe rebuilds the list from disk. Back leads to HomePage, either directly or once the
 * interstitial is dismissed or fails to show. The list's scroll position is saved in onPause into
 * a static bundle and restored in onResume.
 */
package com.dalvavio.hindikeyboard.videodownloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.hindikeyboard.HomePage;
import com.dalvavio.hindikeyboard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class MyGallery extends AppCompatActivity
{
    private GalleryAdapter adapter;
    private RecyclerView recyclerView;
    private File[] files;
    InterstitialAd interstitialAd;
    AdView adView;
    private FrameLayout adContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static Bundle savedState;
    Toolbar toolbar;
    FirebaseAnalytics analytics;

    private AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, as the adaptive banner call expects: 1080 px at density 2.75
        // gives 392 dp, with the fraction dropped.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private ArrayList<VideoItem> getVideoItems() {
        ArrayList<VideoItem> arrayList = new ArrayList<>();
        String folderPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath() + "/FBDownloader/";
        // A missing folder makes listFiles return null; Arrays.sort then throws, the catch below
        // swallows it and an empty list is returned, so the grid shows nothing.
        files = new File(folderPath).listFiles();
        try {
            // Newer lastModified sorts first: times 2000 and 1000 give -1, so the 2000 file leads.
            // Equal times keep their listed order because Arrays.sort on objects is stable.
            Arrays.sort(files, new Comparator() {
                @Override
                public int compare(Object o1, Object o2)
                {

                    if (((File) o1).lastModified() > ((File) o2).lastModified())
                    {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified())
                    {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            for (int i = 0; i < files.length; i++)
            {
                File file = files[i];
                VideoItem videoItem = new VideoItem();
                // Titles number the files from 1 in sorted order, so "Saved File: 1" is the
                // newest, and each title shifts whenever a newer file appears.
                videoItem.setTitle("Saved File: " + (i + 1));
                videoItem.setFileName(file.getName());
                videoItem.setUri(Uri.fromFile(file));
                videoItem.setPath(files[i].getAbsolutePath());
                arrayList.add(videoItem);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Must run before setupRecyclerView, because this is where recyclerView is looked up.
     */
    private void setupSwipeRefresh()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRecyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                swipeRefreshLayout.setRefreshing(true);
                // The list is rebuilt synchronously from disk; the spinner is then kept for a
                // fixed 2000 ms, and the toast is shown whatever the scan found.
                setupRecyclerView();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(MyGallery.this, "Refreshed!", Toast.LENGTH_SHORT).show();
                    }
                }, 2000);
            }
        });
    }

    private void loadBannerAd()
    {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The size comes from the current display width and is set before loadAd, since an AdView
        // needs its size fixed before loading.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Loads one interstitial into the field; nothing loads another after it is shown or fails, so
     * later back presses go straight to HomePage.
     */
    private void loadInterstitialAd()
    {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load an ad.
        InterstitialAd.load(this,getResources().getString(R.string.interstitital_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad)
                    {
                        // Stored on the activity so onKeyDown can see it; the callback set next
                        // decides what happens after it is shown.
                        MyGallery.this.interstitialAd = ad;

                        ad.setFullScreenContentCallback(new FullScreenContentCallback()
                        {
                            @Override
                            public void onAdDismissedFullScreenContent()
                            {
                                // Called when fullscreen content is dismissed.
                                Log.d("TAG", "The ad was dismissed.");
                                // Dismissing the ad goes to HomePage, the same place back
                                // goes when no ad is ready.
                                Intent intent = new Intent(getApplicationContext(), HomePage.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdShowedFullScreenContent()
                            {
                                // Called when fullscreen content is shown.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show. The broken ad
                                // is dropped and back goes on to HomePage.
                                Log.d("TAG", "The ad failed to show.");
                                interstitialAd = null;
                                Intent intent = new Intent(getApplicationContext(), HomePage.class);
                                startActivity(intent);
                            }
                        });
                    }
                });
    }

    private void setupRecyclerView()
    {
        recyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each call builds a new GalleryAdapter from a fresh disk scan and replaces the old one,
        // which is how both onCreate and swipe refresh update the grid.
        adapter = new GalleryAdapter(this,getVideoItems());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated views pick it up;
        // ThemeSettings also supplies the toolbar colour.
        setTheme(ThemeSettings.theme);
        setContentView(R.layout.activity_gallery);
        setupSwipeRefresh();
        setTitle("Gallery");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeSettings.color);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupRecyclerView();

        loadInterstitialAd();
        // Assigned before loadBannerAd, which adds the AdView to this container.
        adContainer = findViewById(R.id.ad_view_container);


        loadBannerAd(); //load banner ads

        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        // Logged on every onCreate, so each creation of the gallery, including a recreation,
        // counts as one event.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "HK_FBV_Gallery");
        analytics.logEvent("HK_FBV_Gallery",bundle);
    }
    /**
     * Back shows the interstitial if one is loaded, otherwise it opens HomePage. Returns
     * false for every key, so the event is reported as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Non-null only between a successful load and the ad being shown or failing to
                // show.
                if (interstitialAd != null) {
                    // The callbacks set in loadInterstitialAd then clear the field and open
                    // HomePage after dismissal or failure.
                    interstitialAd.show(MyGallery.this);
                }
                else {
                    Intent intent = new Intent(getApplicationContext(), HomePage.class);
                    startActivity(intent);
                }
                break;
        }
    return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        // The up arrow calls onBackPressed directly, which does not go through onKeyDown, so it
        // skips the interstitial and the HomePage launch there.
        onBackPressed();
        return true;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // savedState is static, so it is shared across instances. The scroll state is saved
        // only when the list exists.
        if (recyclerView != null)
        {
            if(recyclerView.getLayoutManager() != null)
            {
                // Each pause makes a new bundle, replacing whatever was saved before.
                savedState = new Bundle();
                savedState.putParcelable("recycler_state", recyclerView.getLayoutManager().onSaveInstanceState());
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // savedState may hold the position saved by another MyGallery instance, so a freshly
        // created gallery can resume at that offset.
        if (savedState != null)
        {
            Parcelable listState = savedState.getParcelable("recycler_state");
            // recyclerView and its layout manager were both set in onCreate, which runs before the
            // first onResume.
            recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        }
    }
}
