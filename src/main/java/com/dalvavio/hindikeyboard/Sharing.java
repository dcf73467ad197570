/*
 * Shares a text passed in the datas extra: each button builds a send intent for one messaging app,
 * a general share or SMS, and opens it through a chooser, while copy puts the text on the
 * clipboard and closes the screen. A string step kept in the adsetting preferences under adon
 * advances by one per creation, and the step read before advancing is held in adSetting. After
 * remote config is fetched and activated, loadAds loads a banner and an interstitial when
 * hindikshowAds is true. The interstitial shows itself on load when the step read was three, and
 * dismissing it opens Exit.
 */
package com.dalvavio.hindikeyboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class Sharing extends Activity implements View.OnClickListener {
    ImageView whatsappButton, sendButton, smsButton, facebookButton, viberButton, twitterButton;
    Button copyButton;
    /**
     * Read from the datas extra; it is null when the starting intent has no such extra.
     */
    String sharedText;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Holds the step read at creation, before this visit writes the next one, so loadAds compares
     * against the old value; for example, a stored two gives no ad this visit, and the stored
     * three then shows one on the next visit.
     */
    String adSetting;
    FirebaseRemoteConfig remoteConfig;
    AdView adView;
    InterstitialAd interstitialAd;
    private void loadAds() {
        if (remoteConfig.getString("hindikshowAds").equals("true")) {
            // The banner uses the adView1 view of the share layout; it and the interstitial are
            // both requested only when the flag is the string true.
            adView = (AdView) findViewById(R.id.adView1);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            AdRequest adRequests = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), adRequests,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            onInterstitialLoaded(interstitialAd);
                        }
                        private void onInterstitialLoaded(InterstitialAd ad) {
                            // Stores the loaded ad in the activity field that showInterstitialAd
                            // and the callbacks below read.
                            interstitialAd = ad;

                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("TAG", "The ad was dismissed.");
                                    // Closing the ad moves on to the Exit activity.
                                    Intent intent = new Intent(getApplicationContext(), Exit.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d("TAG", "The ad failed to show.");
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Nulled after showing, so showInterstitialAd cannot show the
                                    // same ad object again.
                                    interstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                            // The visit that reached the third step shows the ad once it is
                            // loaded.
                            if ("three".equals(adSetting)) {
                                showInterstitialAd();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Has no effect when no ad has loaded yet.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }
    @Override
    public void onClick(View view) {
        // Every case that breaks assigns this, and cases without an intent return, so it is always
        // set at the chooser call.
        Intent sendIntent;
        switch (view.getId()) {
            case R.id.whatsapp:

                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // setPackage limits the intent, and so the chooser, to the one app named.
                sendIntent.setPackage("com.whatsapp");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                break;
            case R.id.facebook:
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.orca");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                break;
            case R.id.send:
// Only the generic share checks the text: an empty string shows a toast and returns, while a null
// text is not equal to the empty string and passes.
if(!"".equals(sharedText)){                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT,sharedText);
                break;}
            Toast.makeText(getApplicationContext(),"Please type anything",Toast.LENGTH_SHORT).show();
                return;
            case R.id.viber:

                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.viber.voip");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                break;
            case R.id.twitter:
                sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.twitter.android");
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharedText);
                break;
            case R.id.copy:
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Concatenating an empty string turns a null text into the string null rather than
                // failing.
                ClipData myClip = ClipData.newPlainText("label", sharedText + "");
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
                // Copy is the only action that finishes this activity; the share targets leave it
                // open behind the chooser.
                finish();
                return;
            case R.id.sms:

                // SMS opens a view intent for messaging and passes the text as the sms_body extra
                // instead of EXTRA_TEXT.
                sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("sms:"));
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.putExtra("sms_body", sharedText);
                break;
            default:
                return;
        }
        startActivity(Intent.createChooser(sendIntent, "Share with"));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before content is set, which is why it precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share);
        Intent i = getIntent();
        sharedText = i.getStringExtra("datas");
        whatsappButton = findViewById(R.id.whatsapp);
        facebookButton = findViewById(R.id.facebook);
        viberButton = findViewById(R.id.viber);
        twitterButton = findViewById(R.id.twitter);
        sendButton = findViewById(R.id.send);
        smsButton = findViewById(R.id.sms);

        copyButton = findViewById(R.id.copy);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.remoteconfig);
        FirebaseRemoteConfigSettings configSettings=new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // loadAds runs only after a successful fetch and activation, so when either fails neither
        // ad is requested and the three step shows nothing.
        remoteConfig.fetch(10L).addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                remoteConfig.activate().addOnCompleteListener(activated -> loadAds());
            }
        });
        whatsappButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        viberButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Read before the counter below is advanced; a missing key yields null.
        adSetting = getSharedPreferences("adsetting", MODE_PRIVATE).getString("adon", null);
        i = getIntent();
        sharedText = i.getStringExtra("datas");

        // Cycle is zero, one, two, three, then back to zero, with the ad shown on the three step;
        // a null or unknown value never advances, so the counter only starts once something stores
        // "zero".
        try {
            if (adSetting.equals("zero")) {
                prefs = getSharedPreferences("adsetting", MODE_PRIVATE);
                prefsEditor = prefs.edit();
                // commit writes synchronously, so the next creation of this activity reads the
                // advanced step.
                prefsEditor.putString("adon", "one");
                prefsEditor.commit();

            } else if (adSetting.equals("one")) {
                prefs = getSharedPreferences("adsetting", MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putString("adon", "two");
                prefsEditor.commit();

            } else if (adSetting.equals("two")) {
                prefs = getSharedPreferences("adsetting", MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putString("adon", "three");
                prefsEditor.commit();

            } else if (adSetting.equals("three")) {
                // The ad itself is shown when it loads (see loadAds), after this onCreate.
                prefs = getSharedPreferences("adsetting", MODE_PRIVATE);
                prefsEditor = prefs.edit();
                // Back to zero after the ad step, so once the counter is running an ad is due on
                // every fourth creation.
                prefsEditor.putString("adon", "zero");
                prefsEditor.commit();

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
