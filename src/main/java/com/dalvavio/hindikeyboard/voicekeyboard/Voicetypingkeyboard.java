/*
 * Runs a text-editing screen fed by speech recognition. One button launches a Hindi recognizer,
 * whose first result is appended to the message field; the other buttons read the text aloud,
 * copy, share, save it to MessageStore or clear it. onCreate wires the views and listeners, loads
 * an interstitial ad and logs an analytics event; onResume builds a banner and a TextToSpeech
 * engine, and onPause tears both down. Pressing back twice within three seconds leaves for Exit,
 * through the interstitial when one is loaded, and a menu opens saved messages or switches to the
 * classic keyboard home.
 */
package com.dalvavio.hindikeyboard.voicekeyboard;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvavio.hindikeyboard.Exit;
import com.dalvavio.hindikeyboard.HomePage;
import com.dalvavio.hindikeyboard.HistoryEntry;
import com.dalvavio.hindikeyboard.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class Voicetypingkeyboard extends AppCompatActivity {

    ImageView voiceInputButton;
    ImageView speakButton;
    ImageView clearButton;
    ImageView copyButton;
    ImageView shareButton,saveButton;
    ImageView whatsAppButton;
    EditText messageField;

    MessageStore vtbMessageStore;
    InterstitialAd interstitialAd;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Links the launch in startVoiceInput to the check in onActivityResult, so both must use this
     * same value.
     */
    private final int speechRequestCode = 100;
    TextToSpeech textToSpeech;
    private FrameLayout adContainerView;
    AdView adView;

    SharedPreferences adsetting;
    String manualLoggedIn;
    SharedPreferences.Editor editor;
    /**
     * True for three seconds after a back press; a back press while it is true leaves the screen.
     */
    boolean backPressed = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled recognition and a missing data Intent are ignored. The
        // first recognized string is appended after a space, so saying "there" into "hi" gives "hi
        // there".
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && null != data) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            messageField.append(" " + result.get(0).toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_typing);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle("Voice Typing Keyboard");
        adsetting = getSharedPreferences("Adsetting", MODE_PRIVATE);
        manualLoggedIn = adsetting.getString("ManualLoggedIn", "");


        messageField = findViewById(R.id.inputMsgField);
        voiceInputButton = findViewById(R.id.voiceInput);
        shareButton = findViewById(R.id.shareButton);
        clearButton = findViewById(R.id.clearButton);
        whatsAppButton = findViewById(R.id.whatsappBtn);
        copyButton = findViewById(R.id.copyButton);
        saveButton=findViewById(R.id.saveButton);
        speakButton = findViewById(R.id.speakButton);

        Intent intent=getIntent();
        // Text sent under the "edit" extra fills the field; if the extra is absent, setText(null)
        // leaves the field empty.
        String message = intent.getStringExtra("edit");
        messageField.setText(message);


        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad loads once per onCreate and arrives asynchronously in interstitialAd. Until it
        // loads, or after a failure, the field is null and back-to-leave starts Exit directly.
        InterstitialAd.load(this, getResources().getString(R.string.malayalamVoiceTyping1_interstitial_home_id)
                , adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;

            }

            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal leads to Exit, the same target as when no ad exists or it
                        // fails to show, so leaving always ends in Exit.
                        Intent intent=new Intent(getApplicationContext(), Exit.class);
                        startActivity(intent);
                        // Handle the ad dismissal here
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show drops the ad and leaves to Exit, as when no ad exists.
                        Log.d("TAG", "The ad failed to show.");
                        interstitialAd = null;
                        startActivity(new Intent(getApplicationContext(), Exit.class));
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Handle the ad show success here
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }
        });


        adContainerView = findViewById(R.id.adViewContainer);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Malayalam_VT_Home");
        mFirebaseAnalytics.logEvent("Malayalam_VT_Home", bundle);

        // Creating the helper does not open the database; insertMessage opens it on the first
        // save.
        vtbMessageStore = new MessageStore(this);

        // Each handler receives the clicked view and ignores it.
        speakButton.setOnClickListener(this::speakMessage);
        clearButton.setOnClickListener(this::clearMessage);
        copyButton.setOnClickListener(this::copyMessage);
        voiceInputButton.setOnClickListener(this::startVoiceInput);
        shareButton.setOnClickListener(this::shareMessage);
        whatsAppButton.setOnClickListener(this::shareToWhatsApp);
        saveButton.setOnClickListener(this::saveMessage);
    }

    private void speakMessage(View view) {
        if (messageField.getText().toString().isEmpty()) {
            Toast.makeText(getApplicationContext(), "No message for voice over", Toast.LENGTH_SHORT).show();
        } else {
            if (textToSpeech != null) {
                // QUEUE_FLUSH drops anything still being spoken, so the current text starts at
                // once.
                textToSpeech.speak(messageField.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
            }

        }
    }

    private void clearMessage(View view) {
        messageField.setText("");
    }

    private void copyMessage(View view) {
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // "label" is only the clip's description; the clipboard receives the field's text as plain
        // text.
        ClipData data = ClipData.newPlainText("label", messageField.getText().toString());
        cm.setPrimaryClip(data);
        Toast.makeText(this, "Text Copied !!", Toast.LENGTH_SHORT).show();
    }

    private void startVoiceInput(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks the recognizer for Hindi (India). A device with no recognition activity throws
        // ActivityNotFoundException, which is caught below to show a toast.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "hi-IN");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Need to speak");
        try {
            startActivityForResult(intent, speechRequestCode);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(), "Sorry your device not supported", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareMessage(View view) {
        if (!messageField.getText().toString().isEmpty()) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, messageField.getText().toString());
            startActivity(Intent.createChooser(intent, "Share with"));
        } else {
            Toast.makeText(getApplicationContext(), "Please type anything", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareToWhatsApp(View view){
        if(!messageField.getText().toString().isEmpty()){
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Unlike shareMessage, setPackage limits the send to the single named app package.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, messageField.getText().toString());
            startActivity(Intent.createChooser(intent, "Share with"));

        }else{
            Toast.makeText(getApplicationContext(), "No message to share", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveMessage(View view) {
        Toast t;
        try {
            // Empty text is refused with a toast. If the insert throws a RuntimeException, the
            // stack trace is printed and t.show() is skipped, so no toast appears.
            if (messageField.getText().toString().isEmpty()) {
                t = Toast.makeText(this, "Write something to save", Toast.LENGTH_SHORT);
            } else {
                vtbMessageStore.insertMessage(new HistoryEntry(messageField.getText().toString()));
                t = Toast.makeText(this, "Message saved", Toast.LENGTH_SHORT);
            }
            t.show();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        // Items from vtb_menu are handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.vtb_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On the first press the flag is false, so only the code below runs; a second press
            // within the window shows the ad if one is loaded, or else starts Exit.
            if (backPressed) {
                try {
                    if (interstitialAd != null) {
                        interstitialAd.show(Voicetypingkeyboard.this);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Exit.class);
                        startActivity(intent);
                    }
                } catch (ActivityNotFoundException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            // Runs on both presses, so the second press also shows the toast again and schedules
            // another reset. Returning true consumes back, so the system does not finish the
            // activity.
            backPressed = true;
            Toast.makeText(this, getResources().getString(R.string.o1), Toast.LENGTH_SHORT).show();
            // Handler() binds to the calling thread's looper; 3 * 1000 ms is the three-second
            // window. Earlier resets are not cancelled, so a reset from an older press can end a
            // later window sooner.
            new Handler().postDelayed(this::resetBackPressed, 3 * 1000);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void resetBackPressed(){
        backPressed = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // parse menu item id to fetch the selected item
        int selectedMenuItem = menuItem.getItemId();

        // navigate to the respective activity according to the selected menu item
        if (selectedMenuItem == R.id.m_saved_message) {
            Intent savedIntent = new Intent(getApplicationContext(), VTB_Savedmessage.class);
            startActivity(savedIntent);
        }
        else if (selectedMenuItem == R.id.m_classic_mode) {
            // Uses the "adsetting" file and clears all its keys before writing keyboard=switch.
            // commit() writes synchronously, so HomePage starts after the value is stored, and
            // finish() removes this screen.
            adsetting=getSharedPreferences("adsetting", Context.MODE_PRIVATE);
            editor=adsetting.edit();
            editor.clear();
            editor.putString("keyboard","switch");
            editor.commit();
            Intent homeIntent = new Intent(getApplicationContext(), HomePage.class);
            startActivity(homeIntent);
            finish();

        }
        // Handled items still fall through to super, and its return value is passed back.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adContainerView = findViewById(R.id.adViewContainer);

        // A new AdView and a new TextToSpeech are created on every resume; onPause removes and
        // shuts down the previous ones, so only one of each exists at a time.
        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(getResources().getString(R.string.malayalamVoiceTypingbanner3_admob_localhome_id));
        // A new banner is added to the container on every resume.
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        // Engine setup is asynchronous; onTextToSpeechInit sets the language once the engine
        // reports its status.
        textToSpeech = new TextToSpeech(getApplicationContext(), status -> onTextToSpeechInit(status));
    }

    @Override
    protected void onPause() {
        // Removes this resume's banner and stops its speech engine before the activity pauses.
        adContainerView.removeView(adView);
        textToSpeech.shutdown();
        super.onPause();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp and truncates, e.g. 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void onTextToSpeechInit(int status) {
        // On ERROR the language is never set.
        if (status != TextToSpeech.ERROR) {
            textToSpeech.setLanguage(Locale.forLanguageTag("hi-IN"));
        }
    }

}
