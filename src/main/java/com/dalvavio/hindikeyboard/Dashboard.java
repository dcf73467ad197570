/*
 * Runs the app's main screen. It holds a message box edited by its own space, backspace, newline
 * and clear buttons, and a search field whose picked words are appended to the message. It also
 * lets the user share or save the message, opens other screens and starts the HindiFloating
 * service once overlay drawing is allowed. onCreate first checks a first-run flag, then fetches
 * and activates remote config, and only after activation decides whether to call loadAds for the
 * interstitial and banner. The interstitialAd field is filled by the load callback and cleared
 * when the ad shows or fails to show, and onKeyDown reads it to choose between showing the ad and
 * opening Exit directly.
 */
package com.dalvavio.hindikeyboard;

import android.app.Activity;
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

import androidx.annotation.NonNull;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dalvavio.hindikeyboard.statussaver.StatusDash;

public class Dashboard extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, TextWatcher {
    /**
     * Passed to startActivityForResult for the overlay-permission settings page and matched in
     * onActivityResult to recognise that return.
     */
    private static final int REQUEST_SYSTEM_ALERT_WINDOW_PERMISSION = 2084;
    FirebaseRemoteConfig remoteConfig;
    EditText messageInput;
    TextView suggestionText;
    String manualLoggedIn;
    /**
     * Stays null until an interstitial finishes loading, and is set back to null when it shows,
     * fails to show or fails to load.
     */
    private InterstitialAd interstitialAd;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    Button spaceButton;
    Button clearButton;
    Button backspaceButton;
    ImageButton newLineButton;
    ImageView saveButton;
    ImageView shareButton;
    ImageView switchKeyboardButton;
    ImageView savedMessagesButton;
    ImageView statusButton;
    ImageView rateButton;
    ImageView floatingButton;
    ImageView clearSearchButton;
    LinearLayout toolLayout;
    LinearLayout suggestionLayout;
    /**
     * Re-read from messageInput at the start of every onClick, so it always refers to the box's
     * current text.
     */
    Editable inputEditable;
    AutoCompleteTextView searchInput;
    String[] suggestions;
    private static final String TAG = "TAG";
    private AdView adView;
    private FrameLayout adContainer;

    private ArrayAdapter suggestionAdapter;
    MessageDbHelper messageStore;

    /**
     * Only the exact remote string "true" loads ads; any other value leaves both ad slots empty.
     * It runs from the activate() callback in onCreate, so a failed fetch means no ads are
     * requested.
     */
    private void showAdsIfEnabled() {
        String adsEnabled = remoteConfig.getString("hindikshowAds");
        if (adsEnabled.equals("true")) {
            loadAds();
        }

    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner: for example, 1080 px at
     * density 2.625 gives 411.43, which the int cast truncates to 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Starts the interstitial load, which completes later through the callback, then builds the
     * banner view in code and adds it to the container before requesting it. Both ad unit ids come
     * from string resources.
     */
    private void loadAds(){
        //interstitial ads
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_interstitaladId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;
                        // Attached to each newly loaded ad; these callbacks are what move the user
                        // on to Exit after a Back press has shown the ad.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d(TAG, "The ad was dismissed.");
                                Intent intent = new Intent(getApplicationContext(), Exit.class);
                                startActivity(intent);
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                Log.d(TAG, "The ad failed to show.");
                                // An ad that can't show is dropped and Exit opens, as on dismissal.
                                interstitialAd = null;
                                startActivity(new Intent(getApplicationContext(), Exit.class));
                            }
                            // Because the reference is cleared here, a later Back press finds it
                            // null and opens Exit directly.
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Don't forget to set the ad reference to null so you
                                // don't show the ad a second time.
                                interstitialAd = null;
                                Log.d(TAG, "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // No retry happens here, so for the rest of this activity Back always
                        // takes the direct Exit path.
                        interstitialAd = null;
                    }
                });


        //banner ad
        adContainer = findViewById(R.id.adContainer);
        // The view is created here so that loadBannerAd can set the computed adaptive size on it
        // before loadAd is called.
        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_bannerId));
        adContainer.addView(adView);
        loadBannerAd();

    }

    private void loadBannerAd() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Registered only on searchInput. The space and item-click handlers set the search text to
        // "", which reaches this watcher and hides the suggestion row.
        if (searchInput.getText().toString().equals("")) {
            suggestionLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        // Either result code starts the HindiFloating service and closes this screen; other
        // request codes go to the superclass.
        if (requestCode == REQUEST_SYSTEM_ALERT_WINDOW_PERMISSION) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, HindiFloating.class);
                startService(intent);
            } else {
                Intent intent = new Intent(this, HindiFloating.class);
                startService(intent);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onClick(View view) {
        int messageLength;

        Intent newIntent;
        inputEditable = messageInput.getText();
        switch (view.getId()) {
            case R.id.shareButton:
                // Sharing needs at least one character; the text travels to Sharing under the
                // "datas" extra.
                if (messageInput.getText().toString().length() != 0) {
                    newIntent = new Intent(getApplicationContext(), Sharing.class);
                    newIntent.putExtra("datas", messageInput.getText().toString());
                    startActivity(newIntent);
                } else {
                    Toast.makeText(this, "Enter message to share", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.spaceButton:
                // Appends a space plus the shown suggestion, then clears both suggestion and
                // search fields. For example, message "hello" with suggestion "world" becomes
                // "hello world"; with an empty suggestion only a single space is appended.
                if (suggestionText.getText().toString() != null) {
                    inputEditable.append(" " + suggestionText.getText().toString());
                    messageInput.setText(inputEditable);
                    suggestionText.setText("");
                    searchInput.setText("");
                } else {
                    inputEditable.append(" ");
                    messageInput.setText(inputEditable);
                }
                break;
            case R.id.clearButton:
                messageInput.setText("");
                break;
            case R.id.clearSearchButton:
                // Removes the last char of the search text, so "abc" (length 3) calls delete(2, 3)
                // and becomes "ab". An empty field is left alone.
                messageLength = searchInput.getText().length();
                if (messageLength > 0)
                    searchInput.getText().delete(messageLength - 1, messageLength);
                break;
            case R.id.backspaceButton:
                // Deletes from the end of the text, not at the cursor, one char at a time; a
                // Devanagari cluster made of several code points needs one press per code point.
                messageLength = messageInput.getText().length();
                if (messageLength > 0)
                    messageInput.getText().delete(messageLength - 1, messageLength);
                break;
            case R.id.switchKeyboard:
                // clear() wipes every key in this file before the "keyboard" value is written, and
                // commit() writes synchronously, so the value is stored before HomePage starts.
                prefs = getSharedPreferences("adsetting", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.clear();
                prefsEditor.putString("keyboard", "switch");
                prefsEditor.commit();

                Intent homeIntent = new Intent(getApplicationContext(), HomePage.class);
                startActivity(homeIntent);
                finish();
                break;
            case R.id.newLineButton:
                // Always appends at the end of the text, whatever the cursor position.
                messageInput.append("\n");
                break;
            case R.id.savedMessageButton:
                newIntent = new Intent(getApplicationContext(), Savedmessage.class);
                startActivity(newIntent);
                break;
            case R.id.statusButton:
                Toast.makeText(getApplicationContext(), "Status Loading.. Please Wait", Toast.LENGTH_SHORT).show();
                newIntent = new Intent(getApplicationContext(), StatusDash.class);
                startActivity(newIntent);
                break;
            case R.id.rateButton:
                String url = "https://play.google.com/store/apps/details?id=com.dalvavio.hindikeyboard";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                break;

            case R.id.floatingButton:
                // Overlay permission is checked only on API 23 and above. Older versions start the
                // service straight away, while a missing permission sends the user to this
                // package's system settings page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(this)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_SYSTEM_ALERT_WINDOW_PERMISSION);
                    } else {
                        Intent intent = new Intent(this, HindiFloating.class);
                        startService(intent);
                        finish();
                    }
                } else {
                    Intent intent = new Intent(this, HindiFloating.class);
                    startService(intent);
                    finish();
                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The first-run check reads the "Adsetting" file and writes the flag back to it, and the
        // switch-keyboard handler writes to "adsetting". Lookups match
        // these names exactly, including letter case.
        prefs = getSharedPreferences("Adsetting", Context.MODE_PRIVATE);
        // Only the exact stored string "false" opens Manual; a missing key returns the default,
        // which does not match.
        manualLoggedIn = prefs.getString("ManualLoggedIn", "");
        if (manualLoggedIn.equals("false")) {
            Intent intent = new Intent(getApplicationContext(), Manual.class);
            startActivity(intent);
            prefsEditor = prefs.edit();
            prefsEditor.putString("ManualLoggedIn", "true");
            prefsEditor.commit();
            // finish() does not return from onCreate, so the setup below still runs on this
            // finishing instance.
            this.finish();
        }


        // Defaults come from the XML resource. fetch(10) allows cached values up to 10 seconds
        // old, and activate() runs only when the fetch succeeds.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(R.xml.config_defaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetch(10)
                .addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        if (task.isSuccessful()) {
                            // showAdsIfEnabled reads the value once activate() has finished.
                            remoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(@NonNull Task<Boolean> activated) {
                                    showAdsIfEnabled();
                                }
                            });
                        }
                    }
                });


        // Used only by the save button, which stores each saved message as a HistoryEntry.
        messageStore = new MessageDbHelper(this);
        messageInput = findViewById(R.id.messageInputEditText);
        toolLayout = findViewById(R.id.toolLayout);
        clearSearchButton = findViewById(R.id.clearSearchButton);
        switchKeyboardButton = findViewById(R.id.switchKeyboard);
        savedMessagesButton = findViewById(R.id.savedMessageButton);
        statusButton = findViewById(R.id.statusButton);
        rateButton = findViewById(R.id.rateButton);
        floatingButton = findViewById(R.id.floatingButton);

        suggestionLayout = findViewById(R.id.suggestionLayout);
        suggestionText = findViewById(R.id.suggestionText);

        saveButton = findViewById(R.id.saveButton);

        // Disable auto open keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);

        searchInput = findViewById(R.id.searchInputText);
        spaceButton = findViewById(R.id.spaceButton);
        clearButton = findViewById(R.id.clearButton);
        backspaceButton = findViewById(R.id.backspaceButton);
        newLineButton = findViewById(R.id.newLineButton);
        shareButton = findViewById(R.id.shareButton);

        // The autocomplete list is the string-array resource. A threshold of 1 shows matches after
        // the first typed character, and IME_FLAG_NO_EXTRACT_UI keeps the full-screen extract
        // editor away.
        suggestions = this.getResources().getStringArray(R.array.array_technology);
        suggestionAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, suggestions);
        searchInput.addTextChangedListener(this);
        searchInput.setThreshold(1);
        searchInput.setAdapter(suggestionAdapter);
        searchInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        searchInput.setOnItemSelectedListener(this);
        searchInput.setOnItemClickListener(this);

        // Each of these buttons goes through the view-id switch in onClick; saveButton and the
        // long press on clearSearchButton have their own listeners below.
        spaceButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        backspaceButton.setOnClickListener(this);
        switchKeyboardButton.setOnClickListener(this);
        newLineButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        savedMessagesButton.setOnClickListener(this);
        statusButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        floatingButton.setOnClickListener(this);

        // A long press empties the whole search field at once, while a tap removes one char.
        // Returning false leaves the long press unconsumed.
        clearSearchButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                searchInput.setText("");
                return false;
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text only shows a toast; otherwise the full text is wrapped in a
                // HistoryEntry and inserted.
                if (messageInput.getText().toString().length() == 0) {
                    Toast.makeText(Dashboard.this, "Write something to save", Toast.LENGTH_SHORT).show();
                } else {
                    messageStore.insertMessage(new HistoryEntry(messageInput.getText().toString()));
                    Toast.makeText(Dashboard.this, "Message saved", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // The adapter receives the tab count (3), so pages line up with tabs by index. A page
        // swipe updates the tab through TabLayoutOnPageChangeListener, and a tab selection moves
        // the pager through setCurrentItem.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.english));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.arabic));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.hindi));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);

        final TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Shows and logs the picked position and item before using it.
        Toast.makeText(getBaseContext(), "Position:" + position
                + " Month:" + parent.getItemAtPosition(position), Toast.LENGTH_LONG).show();
        Log.d("AutocompleteContacts", "Position:" + position
                + " Month:" + parent.getItemAtPosition(position));
        // Clearing the search field fires afterTextChanged, which hides the suggestion row.
        searchInput.setText("");

        String message = messageInput.getText().toString();

        // Always adds a leading space, so an empty message "" with item "abc" becomes " abc", and
        // "hi" becomes "hi abc".
        messageInput.setText(message + " " + parent.getItemAtPosition(position));
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
                               long id) {
    }

    /**
     * Back shows a loaded interstitial, whose dismiss callback then opens Exit; otherwise Exit
     * opens at once. Back is consumed; other keys get their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        if (interstitialAd != null) {
            interstitialAd.show(Dashboard.this);
        } else {
            Intent exitIntent = new Intent(getApplicationContext(), Exit.class);
            startActivity(exitIntent);
        }
        // Returning true stops the default Back handling, so this method does not finish
        // Dashboard.
        return true;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using whichever view currently holds focus.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Left empty; among the watcher callbacks only afterTextChanged acts on the search text.
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {

    }

}
