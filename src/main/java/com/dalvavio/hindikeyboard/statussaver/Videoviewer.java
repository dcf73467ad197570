/*
 * Plays a status video whose URI arrives in the "imagepath" extra, starting as soon as the player
 * is prepared, and lets the user share it. Tapping the video and choosing the share menu item both
 * send the same URI as a video/mp4 share with a read grant. A banner sized by getBannerSize is
 * attached at the top. Each onCreate logs one analytics event for the preview.
 */
package com.dalvavio.hindikeyboard.statussaver;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.hindikeyboard.R;

public class Videoviewer extends AppCompatActivity {
    VideoView videoView;
    /**
     * Both this and shareUri come from the same "imagepath" extra, so they always hold the same
     * URI.
     */
    Uri videoUri;
    Uri shareUri;
    FirebaseAnalytics analytics;
    FrameLayout adContainer;
    AdView adView;

    private AdSize getBannerSize(){
        // Inline adaptive size for a fixed width of 250 dp, whatever the screen width.
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(getApplicationContext(),250);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_test_code));
        adView.setAdSize(adSize);
        adView.loadAd(new AdRequest.Builder().build());
        return adSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoviewer);
        videoView = findViewById(R.id.wallpaperimage);
        Intent intent = getIntent();

        videoUri = intent.getParcelableExtra("imagepath");
        shareUri = intent.getParcelableExtra("imagepath");
        ////ad load
        adContainer = findViewById (R.id.adView_top);
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_test_code));
        adContainer.addView (adView);
        AdRequest adRequest =new AdRequest.Builder().build();
        AdSize adSize = getBannerSize();

        // The size is set before loadAd, because an AdView needs its size before it can load.
        adView.setAdSize (adSize);
        // Start loading the ad in the background.
        adView.loadAd (adRequest);
        ///// end ads
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, videoUri);
                intent.setType("video/mp4");
                // The read grant lets the app the user chooses open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "send"));
            }
        });
        ////// firebase app event///
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        //create event
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MK_S_Videos_Preview");
        // Logged on every creation, including each re-creation of this activity.
        analytics.logEvent("MK_S_Videos_Preview", bundle);
        /////end firebase///
        if (videoUri != null) {
            MediaController controller = new MediaController(this);
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setVideoURI(videoUri);
            videoView.requestFocus();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts automatically once the player is prepared.
                    videoView.start();

                }
            });
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_saver_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // noinspection SimplifiableIfStatement
        if (id==R.id.share){
            try {
                Log.i("LOGS", shareUri + "");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                intent.setType("video/mp4");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "send"));
            }catch (Exception e){
                e.printStackTrace();
            }


        }

        return super.onOptionsItemSelected(item);
    }
}
