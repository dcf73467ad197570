/*
 * Shows one voice-typed message passed in the "message" extra and offers three actions on it. Edit
 * sends the shown text to the voice typing screen, share passes the message to the sharing screen,
 * and save inserts it into MessageStore and then opens the saved message list. A 320 dp inline
 * adaptive banner sits above the content.
 */
package com.dalvavio.hindikeyboard.voicekeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalvavio.hindikeyboard.HistoryEntry;
import com.dalvavio.hindikeyboard.R;
import com.dalvavio.hindikeyboard.Sharing;

public class VTBSaveddetails extends AppCompatActivity {
    TextView messageText;
    Button shareButton, editButton, saveButton;
    String message;
    MessageStore messageStore;
    /////ads
    AdView adView;
    FrameLayout adContainer;
    private  AdSize getBannerSize(){
        // Fixed 320 dp width for the inline adaptive banner.
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(getApplicationContext(),320);
        AdView adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_test_code));
        adView.setAdSize(adSize);
        adView.loadAd(new AdRequest.Builder().build());
        return adSize;
    }
    //////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vtb_saveddetails);
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Saved Messages");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow behaves like the system back button.
                onBackPressed();
            }
        });
        Intent i = getIntent();
        // Receiving the Data
        message =i.getStringExtra("message");
        /////ads
        adContainer = findViewById (R.id.adViewSavedMsg);
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.banner_test_code));
        adContainer.addView (adView);
        AdRequest adRequest =new AdRequest.Builder().build();
        AdSize adSize = getBannerSize();

        adView.setAdSize (adSize);
        // Start loading the ad in the background.
        adView.loadAd (adRequest);
        ///end ads
        messageText = findViewById(R.id.messageToShow);
        editButton = findViewById(R.id.edtPost);
        shareButton = findViewById((R.id.sharePost));
        saveButton =findViewById(R.id.savePost);
        messageText.setText(message);

        // initiate messageStore
        messageStore = new MessageStore(this);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intent to voice typing activity
                Intent editIntent = new Intent(getApplicationContext(), Voicetypingkeyboard.class);
                // Reads the text view rather than the message field; both hold the same text,
                // since the view was set from message.
                editIntent.putExtra("edit",messageText.getText().toString());
                // starts the intent
                startActivity(editIntent);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // intent to share activity
                Intent sharePageIntent = new Intent(getApplicationContext(), Sharing.class);
                // The message travels under the key "datas".
                sharePageIntent.putExtra("datas",message);

                // starts the intent
                startActivity(sharePageIntent);
            }
        });

        // On Save button click
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each press calls insertMessage again with a new HistoryEntry built from the same
                // text.
                HistoryEntry historyEntry = new HistoryEntry(message);
                messageStore.insertMessage(historyEntry);
                Intent saveMessageIntent = new Intent(getApplicationContext(), VTB_Savedmessage.class);
                startActivity(saveMessageIntent);

            }
        });


    }

}
