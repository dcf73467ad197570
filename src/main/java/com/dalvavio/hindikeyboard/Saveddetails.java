/*
 * Shows one saved message from the "message" extra, with buttons to edit it, share it or store it
 * in the message database, and can show a native ad below it. The ad loads only after a Remote
 * Config fetch succeeds and is activated, and only when "hindikshowAds" equals "true".
 * loadNativeAd inflates the ad view and populateNativeAdView binds the ad's assets to it. The held
 * NativeAd is destroyed when a newer ad replaces it and in onDestroy.
 */
package com.dalvavio.hindikeyboard;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class Saveddetails extends AppCompatActivity {
    Button editButton;
    Button shareButton;
    Button saveButton;
    String message;
    MessageDbHelper dbHelper;
    FrameLayout adContainer;
    TextView messageText;
    /**
     * Kept so it can be destroyed when replaced or when the activity is destroyed.
     */
    private NativeAd nativeAd;
    FirebaseRemoteConfig remoteConfig;

   private void loadNativeAd() {

        // The ad unit ID comes from the google_native_id string resource.
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.google_native_id));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                // The ad arrives asynchronously; if the activity is going away by then, the ad is
                // destroyed and nothing is inflated.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    ad.destroy();
                    return;
                }
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                FrameLayout frameLayout =  findViewById(R.id.fl_adplaceholder);
                // Inflated without a parent, then added to the placeholder after the previous ad
                // view is removed.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ads_unified, null);
                populateNativeAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });


        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder().setVideoOptions(
                new VideoOptions.Builder().build()).build();
        builder.withNativeAdOptions(nativeAdOptions);

        // Load failures are ignored, so the placeholder keeps whatever it held.
        builder.withAdListener(new AdListener() {
            @Override

            public void onAdFailedToLoad(LoadAdError e) {
            }
        }).build().loadAd(new AdRequest.Builder().build());

    }

    private void showAdsIfEnabled() {

        // Only the exact string "true" loads an ad; "false", "TRUE" or any other value shows none.
        if (remoteConfig.getString("hindikshowAds").equals("true")) {
            loadNativeAd();
        }
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

            // The media view is registered with the ad view; a Resources.NotFoundException here is
            // printed and binding continues.
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            try {
                adView.setMediaView(mediaView);
                mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            }

            // Each asset view is registered with the NativeAdView so the SDK knows which view
            // shows which asset.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


            // Set the secondary views to be visible or gone based on whether they contain content.

            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

            // INVISIBLE hides a missing body but keeps its space in the layout, unlike GONE.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());

        }

        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());

        }
        adView.getAdvertiserView().setVisibility(View.GONE);
        // Called after the asset views are registered and filled.
        adView.setNativeAd(nativeAd);

            VideoController vc = nativeAd.getMediaContent().getVideoController();

            // The lifecycle callback is attached only when the media holds video, and it adds
            // nothing beyond the default onVideoEnd.
            if (vc.hasVideoContent()) {
                vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();

                    }
                });
            }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_savedetails);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        adContainer=(FrameLayout) findViewById(R.id.fl_adplaceholder);
        getSupportActionBar().setTitle ("Saved Messages");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        this.message = getIntent().getStringExtra("message");
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        this.remoteConfig.setDefaultsAsync(R.xml.remote_config);
        this.remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
        // fetch(10L) accepts cached values up to 10 seconds old; showAdsIfEnabled runs once
        // activation completes, whether or not it changed any values.
        this.remoteConfig.fetch(10L).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task task) {
                if (task.isSuccessful()) {
                    Saveddetails.this.remoteConfig.activate().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(com.google.android.gms.tasks.Task<Boolean> activated) {
                            Saveddetails.this.showAdsIfEnabled();
                        }
                    });
                }

            }
        });
        messageText = (TextView) findViewById(R.id.Saveddata);
        editButton = (Button) findViewById(R.id.savededit);
        shareButton = (Button) findViewById(R.id.savedshare);
        saveButton = (Button) findViewById(R.id.savednewmessage);
        messageText.setText(message);
        dbHelper = new MessageDbHelper(this);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), EditDashboard.class);
                // Edit sends the text currently shown under "edit"; share sends the original extra
                // under "datas".
                intent.putExtra("edit", messageText.getText().toString());
                startActivity(intent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(getApplicationContext(), Sharing.class);
                shareIntent.putExtra("datas", message);
                startActivity(shareIntent);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the message through dbHelper, then opens Savedmessage; this screen is not
                // finished, so it stays on the back stack.
                dbHelper.insertMessage(new HistoryEntry(message));
                Intent savedIntent = new Intent(getApplicationContext(), Savedmessage.class);
                startActivity(savedIntent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the held ad before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
