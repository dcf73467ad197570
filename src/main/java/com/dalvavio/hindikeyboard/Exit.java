/*
 * An exit screen with a rating bar that opens the app's store listing when touched, a button that
 * goes to the launcher, and space for a native ad. onCreate fetches Remote Config; after a
 * successful fetch and the activation that follows, the "hindikshowAds" flag decides whether
 * loadNativeAd runs. A loaded ad is bound by populateNativeAdView into an inflated NativeAdView,
 * which replaces whatever the placeholder frame held. The ad object is kept in nativeAd so it can
 * be destroyed when a newer ad replaces it or when the activity is destroyed.
 */
package com.dalvavio.hindikeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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

public class Exit extends AppCompatActivity {
    RatingBar rateBar;
    Button homeButton;
    private Context appContext;

    private NativeAd nativeAd;

    FirebaseRemoteConfig remoteConfig;

    /**
     * Builds an AdLoader for the native ad unit named in resources, attaches the load callback and
     * options, and starts one request.
     */
    private void loadNativeAd(){

        final AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.native_advance));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAds) {
                // OnNativeAdLoadedListener implementation.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {

                    nativeAds.destroy();

                    return ;

                }

                // You must call destroy() on old native ads.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                // Kept in a field so the next loaded ad or onDestroy can release this one.
                nativeAd = nativeAds;

                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);

                // Inflated without a parent and then added to the frame by hand; removeAllViews
                // first ensures that only the newest ad view is on screen.
                NativeAdView adView =
                        (NativeAdView) getLayoutInflater()
                                .inflate(R.layout.native_ad, null);

                populateNativeAdView(nativeAds, adView);
                frameLayout.removeAllViews();

                frameLayout.addView(adView);
            }


        });

        VideoOptions videoOptions =
                new VideoOptions.Builder()
                        .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            // A failed load leaves the placeholder frame as it was.
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Handle the failure by logging, altering the UI, and so on.

            }
        }).build().loadAd(new AdRequest.Builder().build());

    }

    /**
     * Loads the native ad only when the flag is exactly "true".
     */
    private void loadNativeAdIfEnabled() {
        String showAd = remoteConfig.getString("hindikshowAds");
        if (showAd.equals("true")) {
            loadNativeAd();

        }
    }

    /**
     * Binds each asset view to the ad by id, fills in the assets the ad provides, and then hands
     * the ad to the NativeAdView.
     */
    private void populateNativeAdView(NativeAd nativeAds, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        try {
            adView.setMediaView(mediaView);
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        }
        catch (Resources.NotFoundException e)
        {

            e.printStackTrace();
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // Some assets are guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAds.getHeadline());

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAds.getBody() == null) {
            // INVISIBLE keeps the missing asset's space in the layout, whereas GONE would collapse
            // it.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAds.getBody());
        }

        if (nativeAds.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAds.getCallToAction());
        }

        if (nativeAds.getIcon() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAds.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAds.getPrice() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAds.getPrice());
        }

        if (nativeAds.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAds.getStore());
        }

        if (nativeAds.getStarRating() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAds.getStarRating().floatValue());
        }
        // The rating is filled in when present, but the view is hidden for every ad.
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAds.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAds.getAdvertiser());
        }
        // Like the star rating, the advertiser text is set when present while the view stays
        // hidden.
        adView.getAdvertiserView().setVisibility(View.GONE);

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAds);

        // Get the video controller for the ad.
        VideoController vc = nativeAds.getMediaContent().getVideoController();

        // Registers lifecycle callbacks when the ad has video content.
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
    protected void onCreate(Bundle savedInstanceState) {
        // full  screen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature and the full-screen flag are set before super.onCreate and
        // setContentView, because window features must be requested before any content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.quit);

        appContext = this;

        homeButton = findViewById(R.id.homeid);
        rateBar = (RatingBar)findViewById(R.id.quitrate);

        // The same Remote Config setup as the editor screen, with shared defaults and a 10-second
        // minimum fetch interval.
        remoteConfig = FirebaseRemoteConfig.getInstance();  // get remote config object

        // remote config setting

        remoteConfig.setDefaultsAsync(R.xml.rm_config_defaults);

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        // A successful fetch requests the native ad, once the fetched values are active, if the
        // flag allows.
        remoteConfig.fetch(10)
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener() {


                    public void onComplete(com.google.android.gms.tasks.Task task) {
                        if (task.isSuccessful()) {

                            remoteConfig.activate().addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener() {
                                public void onComplete(com.google.android.gms.tasks.Task activated) {
                                    loadNativeAdIfEnabled();
                                }
                            });

                        }
                    }
                });

        rateBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the down event of a touch opens the store, so a tap or drag opens it once.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent rate = new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id=com.dalvavio.hindikeyboard"));
                    startActivity(rate);
                }

                // Returning false lets the rating bar handle the touch too.
                return false;
            }
        });
        // ACTION_MAIN with CATEGORY_HOME brings up the launcher, and finish() then removes this
        // screen from the back stack.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent();
                homeIntent.setAction(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
                finish();

            }
        });

            }

    @Override
    protected void onDestroy() {
        // Releases the native ad kept for this screen.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
