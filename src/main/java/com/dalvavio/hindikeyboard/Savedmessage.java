/*
 * Shows the text of every message stored through MessageDbHelper in a ListView, and opens
 * Saveddetails with the tapped row's text in the message extra. Remote config is fetched and
 * activated at creation; only after both succeed does loadInterstitialAd run, and it loads an
 * interstitial when the hindikshowAds value is the string true. The loaded ad is held in
 * interstitialAd, which the back key reads: with an ad it is shown and its dismissal opens
 * Dashboard, without one Dashboard opens at once.
 */
package com.dalvavio.hindikeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

public class Savedmessage extends AppCompatActivity {
    ListView messageList;
    MessageDbHelper dbHelper;
    FirebaseRemoteConfig remoteConfig;
     /**
      * Set by the load callback and set back to null once the ad is shown, fails to show or fails
      * to load, so a later back press goes straight to Dashboard.
      */
     private InterstitialAd interstitialAd;
    private void loadInterstitialAd() {
        // Any value other than the exact string true skips loading, leaving interstitialAd null.
        if (remoteConfig.getString("hindikshowAds").equals("true")) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_unit_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            onInterstitialLoaded(interstitialAd);
                        }

                        private void onInterstitialLoaded(InterstitialAd interstitialAd) {
                            // The parameter shadows the field, so the field is written through
                            // Savedmessage.this.
                            Savedmessage.this.interstitialAd = interstitialAd;
                            Savedmessage.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d("TAG", "The ad was dismissed.");
                                    // Dismissal leads to the same Dashboard screen the back key
                                    // opens when no ad is loaded.
                                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d("TAG", "The ad failed to show.");
                                    // An ad that can't show is dropped and Dashboard opens, as
                                    // when no ad is loaded.
                                    Savedmessage.this.interstitialAd = null;
                                    startActivity(new Intent(getApplicationContext(), Dashboard.class));
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Cleared once shown, so the next back press opens Dashboard
                                    // directly instead of reusing this ad.
                                    Savedmessage.this.interstitialAd = null;
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                        }
                    });
        }


    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savedmessage);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // setTitle, setDisplayHomeAsUpEnabled and setDisplayShowHomeEnabled are called on the support action bar as they stand.
        getSupportActionBar().setTitle("Saved Messages");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button opens Dashboard and finishes this activity,
                // unlike the back key, which does not call finish.
                Intent home=new Intent(getApplicationContext(),Dashboard.class);
                startActivity(home);
                finish();
            }
        });
        messageList = (ListView) findViewById(R.id.listView1);
        dbHelper = new MessageDbHelper(this);
        ArrayList<String> messages = new ArrayList<>();
        // Rows come back in the order getAllMessages reads them; only the message text goes into
        // the list, and the id is just logged.
        List<HistoryEntry> entries = dbHelper.getAllMessages();
        Log.d("Reading: ", "Reading all Message..");
        for (HistoryEntry entry : entries) {
            String log = "Id: " + entry.getId() +
                    " ,Message: " + entry.getMessage();
            messages.add(entry.getMessage());
            Log.d("Name: ", log);
        }
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Defaults come from the remoteconfig XML resource; fetch(10L) passes 10 seconds as the
        // fetch interval, and a failed fetch never reaches loadInterstitialAd, so no ad is loaded.
        remoteConfig.setDefaultsAsync(R.xml.remoteconfig);
        FirebaseRemoteConfigSettings configSettings=new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetch(10L).addOnCompleteListener(task -> {
            if(task.isSuccessful()){
                remoteConfig.activate().addOnCompleteListener(activated -> loadInterstitialAd());
            }
        });
                // Each row is inflated from R.layout.list, and the message is written into its
                // TextView with id label.
                ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(this,R.layout.list,R.id.label,messages );
                messageList.setAdapter(mArrayAdapter);
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts the whole row view to TextView, so the list layout's root must itself be
                // that TextView or this throws ClassCastException.
                TextView textView = (TextView) view;
                String message = textView.getText().toString();
                Intent intent = new Intent(getApplicationContext(), Saveddetails.class);
                intent.putExtra("message", message);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

// With an ad loaded, the back key only shows it; Dashboard opens from the dismissal callback.
if(interstitialAd!=null){
    interstitialAd.show(this);
}else {Intent back=new Intent(getApplicationContext(),Dashboard.class);
    startActivity(back);

}
        }
        // Returns false for every key, the back key included, without calling super.onKeyDown.
        return false;
    }
}
