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

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import p1.v_2;
import p1.w_2;

import u3.m_2;

/**
 * Shows one saved message with edit, share and re-save actions, plus a native ad when remote
 * config enables it.
 */
public class Saveddetails extends AppCompatActivity {
    Button editButton;
    Button shareButton;
    Button saveButton;
    String message;
    MessageDbHelper dbHelper;
    FrameLayout adContainer;
    TextView messageText;
    private NativeAd nativeAd;
    FirebaseRemoteConfig remoteConfig;

   private void loadNativeAd() {

        p1.f_2.a_2 builder = new p1.f_2.a_2(this, getResources().getString(R.string.google_native_id));
        builder.b(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd g) {
                // An ad arriving after the screen is closing or being recreated is destroyed at
                // once, so it is not attached to a dead view.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    g.a();
                    return;
                }
                // The previous ad is destroyed before being replaced, so only one native ad is
                // held at a time.
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = g;
                FrameLayout frameLayout =  findViewById(R.id.fl_adplaceholder);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ads_unified, null);
                populateNativeAdView(g, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });


        G1.b_2 nativeAdOptions = new G1.b_2.a_2().h(
                new w_2.a_2().a()).a();
        builder.d(nativeAdOptions);

        builder.c(new p1.d_2() {
            @Override

            public void e(p1.l_2 e) {
                String error =
                        String.format(
                                "domain: %s, code: %d, message: %s",
                                e.b(), e.a(), e.c());

            }
        }).a().a(new p1.g_2.a_2().g());

    }

    private void showAdsIfEnabled() {

        // Only the exact string "true" enables ads. Any other value, including the default, leaves
        // the placeholder empty.
        if (remoteConfig.k("hindikshowAds").equals("true")) {
            loadNativeAd();
        }
    }

    /**
     * Binds the ad assets to the inflated layout. A missing optional asset hides its view but
     * keeps the view's space when INVISIBLE is used.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

            MediaView mediaView = adView.findViewById(R.id.ad_media);
            try {
                adView.setMediaView(mediaView);
                mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
            } catch (Resources.NotFoundException notFoundException) {
                notFoundException.printStackTrace();
            }

            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


            // Set the secondary views to be visible or gone based on whether they contain content.

            ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

            if (nativeAd.c() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.c());
            }

            if (nativeAd.d() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.d());
            }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            // Price stays GONE even when one is present, so the text is set but never shown.
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        if (nativeAd.k() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.k());
        }

        if (nativeAd.j() != null) {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.j().floatValue());

        }

        // Rating and advertiser are always hidden, whatever the ad supplies.
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.b() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());

        }
        adView.getAdvertiserView().setVisibility(View.GONE);
        // Must come after all asset views are registered, so the SDK tracks clicks on them.
        adView.setNativeAd(nativeAd);

            v_2 vc = nativeAd.g().getVideoController();

            if (vc.a()) {
                vc.b(new v_2.a_2() {
                    @Override
                    public void a() {
                        super.a();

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
        o0().u ("Saved Messages");
        o0().s(true);
        o0().r(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        this.message = getIntent().getStringExtra("message");
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        this.remoteConfig.setDefaultsAsync(R.xml.remote_config);
        this.remoteConfig.r(new m_2.b_2().c());
        // The same fetch-and-activate flow as HomePage, but here a successful fetch decides
        // whether the ad loads. A failed fetch shows no ad.
        this.remoteConfig.fetch(10L).c(new k2.e_2() {
            @Override
            public void a(k2.j_2 jVar) {
                if (jVar.n()) {
                    Saveddetails.this.remoteConfig.f();
                    Saveddetails.this.showAdsIfEnabled();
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
                intent.putExtra("edit", messageText.getText().toString());
                startActivity(intent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent k = new Intent(getApplicationContext(), Sharing.class);
                k.putExtra("datas", message);
                startActivity(k);
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the message shown on open, not any later edits. Each tap inserts another
                // entry.
                dbHelper.insertMessage(new HistoryEntry(message));
                Intent l = new Intent(getApplicationContext(), Savedmessage.class);
                startActivity(l);
            }
        });
    }
}
