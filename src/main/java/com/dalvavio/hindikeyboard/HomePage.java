/*
 * Start screen that either forwards at once to a remembered keyboard screen or offers buttons for
 * the keyboards, voice typing, status saving and two outside apps. onCreate binds the buttons and
 * checks once whether the news and radio apps are installed. It then starts a Remote Config fetch
 * and reads the "keyboard" value stored in the "adsetting" preferences. A stored "hindish" or
 * "hindi" opens that screen and finishes this one. The two keyboard buttons store their choice
 * before leaving, so on later launches this screen passes straight through. The back key opens the
 * Exit screen.
 */
package com.dalvavio.hindikeyboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalvavio.hindikeyboard.statussaver.StatusSaver;
import com.dalvavio.hindikeyboard.voicekeyboard.Voicetypingkeyboard;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class HomePage extends AppCompatActivity {

    Button hindishButton;
    Button hindiDashboardButton;
    Button statusSaverButton;
    Button newsButton;
    Button fmRadioButton;
    Button voiceTypingButton;
    String keyboardChoice;
    SharedPreferences preferences;
    boolean newsAppInstalled = false;
    boolean radioAppInstalled = false;
    FirebaseRemoteConfig remoteConfig;
    SharedPreferences.Editor editor;

    /**
     * Asks the package manager for the package's info; a NameNotFoundException means the package
     * is absent, so the result is false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void readShowAdsFlag() {
        this.remoteConfig.getString("hindikshowAds");

    }

    /**
     * Opens StatusSaver and finishes this screen only on Android 10 (Q) or later; on older
     * versions a tap does nothing.
     */
    private void openStatusSaver(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Intent intent = new Intent(getApplicationContext(), StatusSaver.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_homepage);
        hindishButton = (Button) findViewById(R.id.nDash);
        hindiDashboardButton = (Button) findViewById(R.id.hinDash);
        newsButton = (Button) findViewById(R.id.hinNews);
        statusSaverButton = (Button) findViewById(R.id.stausave);
        fmRadioButton = (Button) findViewById(R.id.hinradio);
        voiceTypingButton = (Button) findViewById(R.id.voiceTyping);
        // Both flags are set once per creation, so later installs or removals show up only through
        // the launch-intent check in the click handlers.
        this.newsAppInstalled = isPackageInstalled("com.dalvavio.hindinewspapers");
        this.radioAppInstalled = isPackageInstalled("com.newsparkapps.hindifmradio");
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        // The XML defaults give getString a value until a fetched config has been activated.
        this.remoteConfig.setDefaultsAsync(R.xml.remote_config);
        this.remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().build());
        // fetch(10L) accepts cached values up to 10 seconds old; on success the values are
        // activated and the flag is read. The callback arrives later, possibly after this screen
        // has already forwarded and finished below.
        this.remoteConfig.fetch(10L).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task task) {
                if (task.isSuccessful()) {
                    HomePage.this.remoteConfig.activate();
                    HomePage.this.readShowAdsFlag();
                }

            }
        });
        SharedPreferences sharedPreferences = getSharedPreferences("adsetting", MODE_PRIVATE);
        keyboardChoice = sharedPreferences.getString("keyboard", "");
        // Trace: "hindish" opens Hindishkeyboard, and "hindi" opens Dashboard, both finishing this
        // screen; "switch", an empty value or any other string leaves the buttons shown.
        if (!keyboardChoice.equals("")) {
            if (keyboardChoice.equals("hindish")) {
                Intent intent = new Intent(getApplicationContext(), Hindishkeyboard.class);
                startActivity(intent);
                finish();
            } else if (!keyboardChoice.equals("switch")) {
                if (keyboardChoice.equals("hindi")) {
                    Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                    startActivity(intent);
                    finish();
                }
            }
        }

        hindiDashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences = getSharedPreferences("adsetting", MODE_PRIVATE);
                editor = preferences.edit();
                // clear() wipes every key in "adsetting", including values Manual writes there,
                // before the choice is stored; commit() writes synchronously, so the choice is
                // saved before the next screen starts.
                editor.clear();
                editor.putString("keyboard", "hindi");
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
                finish();

            }
        });

        hindishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = getSharedPreferences("adsetting", MODE_PRIVATE);
                editor = preferences.edit();
                editor.clear();
                editor.putString("keyboard", "hindish");
                editor.commit();
                Intent i = new Intent(getApplicationContext(), Hindishkeyboard.class);
                startActivity(i);
                finish();
            }


        });
        voiceTypingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voice typing stores no choice, so the next launch still follows whatever
                // "keyboard" value was stored before.
                Intent i = new Intent(getApplicationContext(), Voicetypingkeyboard.class);
                startActivity(i);
                finish();
            }


        });
        statusSaverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This listener is replaced by the one set at the end of onCreate, which runs
                // openStatusSaver with the same check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    Intent intent = new Intent(getApplicationContext(), StatusSaver.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the flag captured at creation. If the app was removed since then, there is
                // no launch intent and the store page opens as below.
                Intent launch = getPackageManager().getLaunchIntentForPackage("com.dalvavio.hindinewspapers");
                try {
                    // The app opens only when both the creation-time flag and a launch intent
                    // exist; otherwise the store page opens. If nothing can handle either intent,
                    // the ActivityNotFoundException is printed and the tap has no effect.
                    if (HomePage.this.newsAppInstalled && launch != null) {
                        startActivity(launch);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalvavio.hindinewspapers")));
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        fmRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launch = getPackageManager().getLaunchIntentForPackage("com.newsparkapps.hindifmradio");
                try {
                    // Same rule as the news button: launch the radio app if found, otherwise open
                    // its store page.
                    if (HomePage.this.radioAppInstalled && launch != null) {
                        startActivity(launch);
                    } else {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.newsparkapps.hindifmradio")));
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // setOnClickListener keeps only the last listener, so this one is the handler that takes
        // effect for the status saver button.
        statusSaverButton.setOnClickListener(view -> openStatusSaver(view));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back opens the Exit screen; returning false reports the key as not handled, and
        // super.onKeyDown is not called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent exitIntent = new Intent(getApplicationContext(), Exit.class);
            startActivity(exitIntent);
        }
        return false;

    }

}
