/*
 * Full-screen preview of one image passed by URI in the "imagepath" extra, with a banner ad and a
 * share action. onCreate sets up the banner, logs an analytics event and shows the image. The same
 * URI is kept as shareUri, which decides whether the share menu appears and what
 * onOptionsItemSelected sends.
 */
package com.dalvavio.hindikeyboard.statussaver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.hindikeyboard.R;

public class Photoviewer extends AppCompatActivity {
    ImageView imageView;
    Uri shareUri, imageUri;
    AdView adView;
    FrameLayout adContainer;
    FirebaseAnalytics analytics;

    /**
     * Returns an inline adaptive banner size for a 250 dp width, and onCreate applies it to the
     * visible banner.
     */
    private AdSize createAdSize() {

        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(getApplicationContext(), 250);
        BaseAdView sizingAdView = new AdView(getApplicationContext());
        sizingAdView.setAdUnitId(getResources().getString(R.string.ad1_id));
        sizingAdView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        sizingAdView.loadAd(adRequest);

        return adSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoviewer);
        adContainer = findViewById(R.id.photo_ad_container);

        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.ad1_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = createAdSize();
        // The size is set before loadAd, which the ad view needs in order to request a banner.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        analytics = FirebaseAnalytics.getInstance(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "MK_S_Image_Preview");
        analytics.logEvent("MK_S_Image_Preview",bundle);

        imageView = (ImageView) findViewById(R.id.image);

        Intent intent = getIntent();
        // getParcelableExtra returns null when the extra is absent, and then the share menu stays
        // hidden.
        imageUri = intent.getParcelableExtra("imagepath");
        shareUri = intent.getParcelableExtra("imagepath");

        Log.i("LOGS", imageUri + "");
        try {
            imageView.setImageURI(imageUri);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu is inflated only when a URI arrived, and returning true lets the menu
        // show.
        if (shareUri != null) {
            getMenuInflater().inflate(R.menu.menu_share, menu);
        }
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            try {
                Log.i("LOGS", "" + shareUri);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The URI is sent as a JPEG stream, and FLAG_GRANT_READ_URI_PERMISSION lets the
                // chosen app read a content URI.
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.setType("image/jpeg");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "send"));
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // The base handler runs for every item, including after the share chooser starts.
        return super.onOptionsItemSelected(item);
    }

}
