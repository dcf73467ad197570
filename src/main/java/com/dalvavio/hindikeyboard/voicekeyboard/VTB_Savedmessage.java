/*
 * Lists every message in MessageStore as plain text, or shows an empty-state layout when there are
 * none. Tapping a row opens VTBSaveddetails with that row's text. The back key always opens the
 * voice typing screen and finishes this one. A banner sized to the screen width loads at the top,
 * and each creation logs an analytics event.
 */
package com.dalvavio.hindikeyboard.voicekeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.hindikeyboard.HistoryEntry;
import com.dalvavio.hindikeyboard.R;

import java.util.ArrayList;
import java.util.List;

public class VTB_Savedmessage extends AppCompatActivity {
    ListView listView;
    MessageStore messageStore;
    LinearLayout emptyLayout;
    AdView adView;
    private FrameLayout adContainer;
    FirebaseAnalytics analytics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtb_savedmessage);

        // Looked up before loadBannerAd runs, since loadBannerAd adds the banner to this
        // container.
        adContainer = findViewById (R.id.adView_top);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Saved Messages");
        analytics = FirebaseAnalytics.getInstance(this);
        //create event
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Malayalam_VT_Msgs");
        // Logged on every creation of this activity.
        analytics.logEvent("Malayalam_VT_Msgs", bundle);
        /////ad

        loadBannerAd();
        //////
        listView = findViewById(R.id.listView);
        emptyLayout = findViewById(R.id.layoutEmpty);
        messageStore = new MessageStore(this);
        ArrayList<String> messageList = new ArrayList<String>();

        Log.d("Reading: ", "Reading all Message..");
        List<HistoryEntry> messageEntries = messageStore.getAllMessages();
        for (HistoryEntry historyEntry : messageEntries) {
            // Built only for the debug log; the list itself holds just the message text.
            String log = "Id: " + historyEntry.getId() + " ,Message: " + historyEntry.getMessage();
            messageList.add(historyEntry.getMessage());
            // Writing messages to log
            Log.d("Name: ", log);
        }

        // Empty store: the empty layout shows and the list hides. Otherwise the reverse, and the
        // adapter is set.
        if(messageList.size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // Each row inflates activity_vtb_uiarrayadapter and puts the string into its
            // messageText view.
            ArrayAdapter messageListAdapter = new ArrayAdapter<String>(this,R.layout.activity_vtb_uiarrayadapter,R.id.messageText,messageList);

            listView.setAdapter(messageListAdapter);
        }

        listView.setOnItemClickListener((parent, view, position, id) -> openMessage(parent,view, position, id));


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the voice typing screen and finishes this activity rather than returning to
        // the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // intent to voice activity
            Intent homeActivityIntent = new Intent(getApplicationContext(), Voicetypingkeyboard.class);
            // starts the intent
            startActivity(homeActivityIntent);
            finish();// finishes the activity
        }
        // Every key returns false without calling super, so back is the only key this method acts
        // on.
        return false;
    }
    private AdSize getBannerSize(){

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp is pixels divided by density. For example, 720 px at density 2.0 gives 360
        // dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Creates the banner, attaches it and loads it. adContainer must already be set, as onCreate
     * does before calling this.
     */
    private void loadBannerAd(){
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_test_code));

        // Add the ad view to its container.
        adContainer.addView (adView);


        AdRequest adRequest =new AdRequest.Builder().build();
        AdSize adSize = getBannerSize();

        adView.setAdSize (adSize);
        // Start loading the ad in the background.
        adView.loadAd (adRequest);
    }

    private void openMessage(AdapterView<?> adapter, View view, int position, long id) {
        // Takes the text from the clicked row view, cast to TextView, rather than from the list by
        // position.
        String message = ((TextView) view).getText().toString();
        Intent detailsIntent = new Intent(getApplicationContext(), VTBSaveddetails.class);

        // Passing the data to the next activity
        detailsIntent.putExtra("message", message);

        // starting the intent
        startActivity(detailsIntent);

    }

}
