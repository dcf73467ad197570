/*
 * An activity where the user writes a message in one box and builds extra words in an autocomplete
 * suggestion bar, then inserts them into the message. onCreate finds the views and registers this
 * activity as the click, item-click, item-selected and text-change listener, so onClick picks its
 * action from the clicked view's id. The message can be shared, saved through MessageDbHelper,
 * cleared, trimmed one character at a time or given line breaks, and other icons open further
 * screens or the floating overlay service. On start, a successful Remote Config fetch triggers
 * activation, and the "hindikshowAds" flag then decides whether loadAds requests a banner and an
 * interstitial. The back key shows a loaded interstitial, whose dismissal or failure opens Exit;
 * with no interstitial loaded, back opens Exit at once.
 */
package com.dalvavio.hindikeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalvavio.hindikeyboard.statussaver.StatusDash;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class EditDashboard extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener ,TextWatcher{

    Button insertButton,clearButton,floatingButton;
    ImageButton newLineButton;
    private ArrayAdapter suggestionAdapter;
    ImageView statusIcon,overlayIcon,savedMessagesIcon,switchIcon,saveIcon,backspaceIcon,shareIcon,rateIcon;
    TextView suggestionText;
    EditText messageInput;
    /**
     * Suggestion words read from a string-array resource in onCreate; they back the adapter of the
     * suggestion bar.
     */
    String[] suggestions;
    MessageDbHelper messageStore;
    /**
     * Set to the message box's Editable at the start of every onClick, and used only by the
     * suggestion-insert case.
     */
    Editable currentText;
    AutoCompleteTextView suggestionInput;

    LinearLayout contentLayout,suggestionLayout;

    AdView adView;
    private FrameLayout adContainer;
    /**
     * Null until the interstitial loads, and set back to null once it is shown or fails to show;
     * onKeyDown checks it to choose between showing the ad and opening Exit.
     */
    private InterstitialAd interstitialAd;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Read from the "Adsetting" preferences in onCreate; the exact value "false" sends the user to
     * Manual once.
     */
    String manualLoginState;

    FirebaseRemoteConfig remoteConfig;


    // text watcher on suggestion text box
    public void afterTextChanged(Editable s) {

        // Hides the suggestion row once the suggestion bar is empty, for example after the
        // backspace icon removes its last character, a long press clears it, or a list item is
        // picked; text that is not empty leaves the visibility as it is.
        if (suggestionInput.getText().toString().equals("")) {

            suggestionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {


    }

    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    /**
     * Only the exact string "true" loads ads; any other value leaves both the banner and the
     * interstitial unrequested.
     */
    private void loadAdsIfEnabled() {
        String showAd = remoteConfig.getString("hindikshowAds");
        if (showAd.equals("true")) {
            loadAds();

        }
    }

    /**
     * Works out an adaptive banner size whose width matches the screen in density-independent
     * pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels are divided by density to give dp, and the cast truncates: 1080 px at density
        // 2.75 gives 392.7, which becomes 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAds(){

        // The banner is created in code and added to the container before it is sized and loaded.
        adContainer=findViewById(R.id.ad_view_container);

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_ad));
        adContainer.addView(adView);
        // loadBannerAd sets the size before calling loadAd, because an AdView needs a size before
        // it can load.
        loadBannerAd();

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous, so a back press before onAdLoaded finds interstitialAd null and
        // goes straight to Exit.
        InterstitialAd.load(this, getResources().getString(R.string.incomming_interestial), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error

                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The callbacks are attached as soon as the ad is stored, so they are in
                        // place before onKeyDown can show it.
                        EditDashboard.this.interstitialAd = ad;
                        EditDashboard.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("TAG", "The ad was dismissed.");
                                // Dismissal leads to the same Exit screen a back press opens when
                                // no ad is loaded.
                                Intent intent = new Intent(getApplicationContext(),Exit.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d("TAG", "The ad failed to show.");
                                // An ad that can't show is dropped and Exit opens, as on dismissal.
                                interstitialAd = null;
                                startActivity(new Intent(getApplicationContext(), Exit.class));
                            }

                            /**
                             * Called when the ad is shown.
                             * Clears the ad reference so the ad is not shown a second time.
                             */
                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;

                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });

    }

    private void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);

    }

    /**
     * Handles the return from the overlay-permission settings page requested in onClick and
     * onOptionsItemSelected; every other request code goes to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // 2084 is the request code both overlay-permission requests pass to
        // startActivityForResult.
        if (requestCode == 2084) {


            // The permission screen returns no result code, so the permission itself is checked;
            // without it this activity closes.
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "Draw over other app permission not available. Closing the application", Toast.LENGTH_SHORT).show();
                finish();

            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view2) {
        // Taken before the switch so the suggestion-insert case appends to the message box's live
        // text.
        currentText = messageInput.getText();
        switch (view2.getId()) {
            case R.id.shareIcon:
                // An empty message only shows a prompt; otherwise the text is passed to Sharing in
                // the "datas" extra.
                if (messageInput.getText().toString().length() == 0){
                    Toast.makeText(this, "Enter message to share", Toast.LENGTH_SHORT).show();
                }else {
                    Intent shareIntent = new Intent(getApplicationContext(), Sharing.class);

                    shareIntent.putExtra("datas", messageInput.getText().toString());

                    startActivity(shareIntent);

                }
                break;
            case R.id.overlayIcon:

                // From API 23 the overlay permission must be granted, so without it the settings
                // page for this package opens and onActivityResult checks the answer; otherwise
                // the floating service starts and this activity closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    Intent intent =
                            new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + getPackageName()));

                    startActivityForResult(intent,2084);

                } else {
                    Intent otherIntent = new Intent(this, HindiFloating.class);

                    this.startService(otherIntent);

                    finish();

                }

                break;
            case R.id.backspaceLayout:

                // This backspace works on the suggestion bar, not on the message: "abc" has length
                // 3, delete(2, 3) leaves "ab", and an empty bar is left alone.
                int length = this.suggestionInput.getText().length();
                if (length > 0) {
                    this.suggestionInput.getText().delete(length -1, length );

                }
                break;
            case R.id.suggestionInsert:
                // Appends a space and the suggestion text to the message, so "Hi" with suggestion
                // "there" becomes "Hi there", then empties both suggestion views.
                if (suggestionText.getText().toString()!=null) {

                    currentText=currentText.append(" "+suggestionText.getText().toString());

                    this.messageInput.setText(currentText);
                    suggestionText.setText("");
                    this.suggestionInput.setText("");
                }else {
                    currentText=currentText.append(" ");

                    this.messageInput.setText(currentText);

                }
                break;
            case R.id.floatingButton:

                // Deletes the last character of the message itself; an empty message is left
                // unchanged.
                int length2 = messageInput.getText().length();
                if (length2 > 0) {
                    messageInput.getText().delete(length2 - 1, length2);
                }
                break;
            case R.id.clrButton:
                messageInput.setText("");
                break;

            case R.id.savedMessagesIcon:

                Intent savedIntent = new Intent(getApplicationContext(), Savedmessage.class);
                startActivity(savedIntent);
                break;

            case R.id.newLineButton:
                messageInput.append("\n");

                break;
            case R.id.rateIcon:
                Intent rate = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.dalvavio.hindikeyboard"));
                startActivity(rate);
                break;
            case R.id.statusIcon:
                Toast.makeText(getApplicationContext(),"Status Loading.. Please Wait",Toast.LENGTH_SHORT).show();
                Intent status = new Intent(getApplicationContext(), StatusDash.class);
                startActivity(status);
                break;
            case R.id.switchIcon:

                // This uses the lowercase "adsetting" file, which is separate from the "Adsetting"
                // file read in onCreate; clear() wipes every key in it before "keyboard" is
                // stored, and commit writes synchronously before HomePage starts and this activity
                // finishes.
                prefs = getSharedPreferences("adsetting", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.clear();
                prefsEditor.putString("keyboard", "switch");
                prefsEditor.commit();

                Intent intent = new Intent(getApplicationContext(), HomePage.class);
                startActivity(intent);
                finish();

                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_main);
        Toolbar toolbar = findViewById(R.id.tl_1);
        setSupportActionBar(toolbar);

        // Opens the "Adsetting" preferences file that holds the ManualLoggedIn flag.
        prefs = getSharedPreferences("Adsetting", Context.MODE_PRIVATE);

        manualLoginState = prefs.getString("ManualLoggedIn", "");
        String textName = getIntent().getStringExtra("edit");

        // Only the exact value "false" redirects; a missing key reads as "" and skips this block.
        // Storing "true" makes the redirect happen once, and finish() does not stop the rest of
        // onCreate from running.
        if (manualLoginState.equals("false")) {

            Intent manual = new Intent(getApplicationContext(), Manual.class);
            startActivity(manual);
            prefsEditor = prefs.edit();
            prefsEditor.putString("ManualLoggedIn", "true");
            prefsEditor.commit();
            finish();
        }

        messageStore = new MessageDbHelper(this);

        savedMessagesIcon = (ImageView) findViewById(R.id.savedMessagesIcon);
        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        rateIcon = (ImageView) findViewById(R.id.rateIcon);
        overlayIcon = (ImageView) findViewById(R.id.overlayIcon);
        switchIcon = (ImageView) findViewById(R.id.switchIcon);
        messageInput = (EditText) this.findViewById(R.id.firstEditTextBox);
        this.contentLayout = findViewById(R.id.maincontentLayout);
        backspaceIcon = (ImageView) this.findViewById(R.id.backspaceLayout);

        this.suggestionLayout = findViewById(R.id.suggestionMessageLayout);
        suggestionText = (TextView) this.findViewById(R.id.suggestionSaved);
        saveIcon = findViewById(R.id.saveIcon);

        // Hides the soft keyboard attached to the message box's window when the screen opens.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(this.messageInput.getWindowToken(), 0);

        suggestionInput = (AutoCompleteTextView) this.findViewById(R.id.suggestionBar);
        insertButton = (Button) this.findViewById(R.id.suggestionInsert);

        clearButton = (Button) this.findViewById(R.id.clrButton);
        floatingButton = (Button) this.findViewById(R.id.floatingButton);
        newLineButton = (ImageButton) this.findViewById(R.id.newLineButton);

        shareIcon = this.findViewById(R.id.shareIcon);

        // A missing "edit" extra gives null, which a TextView shows as empty text.
        messageInput.setText(textName);


        remoteConfig = FirebaseRemoteConfig.getInstance();  // get remote config object

        // remote config setting

        remoteConfig.setDefaultsAsync(R.xml.rm_config_defaults);

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();

        remoteConfig.setConfigSettingsAsync(configSettings);

        // The argument is the minimum fetch interval in seconds, so cached values younger than 10
        // seconds are reused instead of fetched again.
        remoteConfig.fetch(10)
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener() {


                    public void onComplete(com.google.android.gms.tasks.Task task) {
                        if (task.isSuccessful()) {

                            remoteConfig.activate();
                            loadAdsIfEnabled();

                        }
                    }
                });

        suggestions = getResources().getStringArray(R.array.suggestions_arrays);

        this.suggestionAdapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, suggestions);
        this.suggestionInput.addTextChangedListener(this);
        // A threshold of 1 opens the dropdown after the first typed character.
        this.suggestionInput.setThreshold(1);
        this.suggestionInput.setAdapter(this.suggestionAdapter);
        // Keeps the full-screen extract editor from covering the screen when the keyboard opens,
        // for example in landscape.
        this.suggestionInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.suggestionInput.setOnItemSelectedListener(this);
        this.suggestionInput.setOnItemClickListener(this);

        insertButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        floatingButton.setOnClickListener(this);
        newLineButton.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        backspaceIcon.setOnClickListener(this);
        statusIcon.setOnClickListener(this);
        switchIcon.setOnClickListener(this);
        savedMessagesIcon.setOnClickListener(this);
        rateIcon.setOnClickListener(this);
        overlayIcon.setOnClickListener(this);

        // A long press clears the whole suggestion bar; returning false leaves the event
        // unconsumed.
        backspaceIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                suggestionInput.setText("");
                return false;
            }
        });

        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message only shows a prompt; otherwise its text is stored as a
                // HistoryEntry through MessageDbHelper.
                if (messageInput.getText().toString().length() == 0){
                    Toast.makeText(EditDashboard.this, "Write something to save", Toast.LENGTH_SHORT).show();
                }else {
                    messageStore.insertMessage(new HistoryEntry(messageInput.getText().toString()));
                    Toast.makeText(EditDashboard.this, "Message saved", Toast.LENGTH_SHORT).show();
                }
            }
        });

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_emoji));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_animate));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_scrap));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = findViewById(R.id.pager);

        // The adapter is given the tab count, 3 here, so it knows how many pages the pager holds.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Tabs and pages are kept in step both ways: swiping moves the tab indicator, and
        // selecting a tab moves the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
        @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    /**
     * Empties the suggestion bar, which in turn hides the suggestion row through afterTextChanged,
     * then appends a space and the chosen item to the message: "Hi" plus item "there" gives "Hi
     * there".
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(getBaseContext(), "Position:"+position+" Month:"+parent.getItemAtPosition(position), Toast.LENGTH_LONG).show();
        Log.d("AutocompleteContacts", "Position:"+position+" Month:"+parent.getItemAtPosition(position));

        suggestionInput.setText("");

        String input = this.messageInput.getText().toString();

        this.messageInput.setText(input+" "+parent.getItemAtPosition(position));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * Only the back key acts: it shows the interstitial if one is loaded, otherwise it opens Exit,
     * and false is returned for every key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (interstitialAd != null) {
               interstitialAd.show(this);

            }
            else {

                Intent intent = new Intent(getApplicationContext(),Exit.class);
                startActivity(intent);
            }
        }
        return false;
    }
    /**
     * Hides the soft keyboard, using the window token of the view that currently has focus.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * The overlay case repeats the overlay-icon branch of onClick, and its permission result also
     * comes back to onActivityResult under 2084.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.suggetion:
                Intent suggestion = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=com.dalvavio.hindikeyboard"));
                startActivity(suggestion);
                return true;

            case R.id.overlayIcon:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));

                    startActivityForResult(intent,2084);
                } else {

                    Intent otherIntent = new Intent(this, HindiFloating.class);

                    this.startService(otherIntent);
                    finish();

                }
                break;
            case R.id.savedMessage:

                Intent intent = new Intent(getApplicationContext(),Savedmessage.class);
                startActivity(intent);
                break;
        }
        // Cases that break rather than return fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

}
