/*
 * Hosts the status screens behind a bottom navigation bar and manages ads, remote config, storage
 * permission and the back-press exit. onCreate wires the bar to the nav_ml_info host, adds a
 * banner AdView with no size yet and fetches remote config. On a successful fetch it calls
 * loadInterstitial, which sizes and loads the banner and loads an interstitial only when
 * "showAds2" is "true". onCreate also warns with a toast when a required package is missing and
 * asks for storage access if read permission is not granted. The loaded interstitial is shown on a
 * second back press, and dismissing it opens Dashboard.
 */
package com.dalvavio.hindikeyboard.statussaver;

import androidx.navigation.Navigation;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.dalvavio.hindikeyboard.Dashboard;
import com.dalvavio.hindikeyboard.R;

import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class StatusDash extends AppCompatActivity {
    /**
     * Set by a back press and cleared by a delayed task 3000 ms later.
     */
    boolean exitPressed = false;
    FirebaseRemoteConfig remoteConfig;
    /**
     * Null until an ad loads, and reset to null on a show failure or once shown, so each loaded ad
     * is shown at most once.
     */
    InterstitialAd interstitialAd;
    boolean whatsappInstalled = false;

    AdView adView;
    private FrameLayout adContainer;

    private  boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which maps to false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean hasStoragePermission() {
        // Only read access is checked here, although the request also asks for write access.
        int read = androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        return (read == PackageManager.PERMISSION_GRANTED);
    }

    private void loadInterstitial() {
        // Exact string match: only "true" enables ads, and the XML defaults apply when no fetched
        // value is active.
        String showAds = remoteConfig.getString("showAds2");
        if (showAds.equals("true")){
            // The banner is sized and loaded only on this path, so with ads off the AdView stays
            // in the container unloaded.
            loadBannerAd();
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getResources().getString(R.string.ad_main), adRequest,new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }

                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                            // Dismissal opens Dashboard without finishing this activity.
                            Intent intent = new Intent(getApplicationContext(), Dashboard.class);
                            startActivity(intent);
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                            // An ad that can't show is dropped and the dashboard opens, as on
                            // dismissal.
                            interstitialAd = null;
                            startActivity(new Intent(getApplicationContext(), Dashboard.class));
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Cleared once shown, so a later second back press takes the branch
                            // that opens Dashboard and finishes.
                            interstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                }
            });
        }
    }

    private  void loadBannerAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private  AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts pixels to dp; for example, 1080 px at density 2.75 gives 392.7, truncated to
        // 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The SDK picks the banner height for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void requestStoragePermission() {
        // If a rationale is due, a toast explains it before the request is made again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "Storage Access permission required to save and show saved media items.", Toast.LENGTH_LONG).show();
        }
        // Request code 1 is the one onRequestPermissionsResult checks.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statusdash);
        BottomNavigationView bottomNav = findViewById(R.id.bottom_navigation);
        new androidx.navigation.ui.AppBarConfiguration.Builder(R.id.status_nav, R.id.nav_saved,R.id.img_saved).build();
        // Tapping a bottom-bar item navigates the nav_ml_info host to the destination with the
        // matching id.
        androidx.navigation.ui.NavigationUI.setupWithNavController(bottomNav, Navigation.findNavController(this, R.id.nav_ml_info));

        adContainer = findViewById(R.id.ad_viiew_container);

        adView = new AdView(StatusDash.this);
        adView.setAdUnitId(getResources().getString(R.string.ad1_id));
        adContainer.addView(adView);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // The XML defaults give getString a value before any fetch is activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // The argument is the cache expiration in seconds, so values fetched within the last 10
        // seconds are reused instead of refetched.
        remoteConfig.fetch(10).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (task.isSuccessful()) {
                    remoteConfig.activate();
                    loadInterstitial();
                }
            }
        });

        // handleNavReselect has an empty body, so tapping the current tab again does nothing.
        bottomNav.setOnNavigationItemReselectedListener(item -> {
            handleNavReselect(item);
        });

        whatsappInstalled = isPackageInstalled("com.whatsapp");
        if (!whatsappInstalled){
            Toast.makeText(this,"Whatsapp is not installed, Please install whatsapp inorder to use this feature.",Toast.LENGTH_SHORT).show();
        }

        if (!hasStoragePermission()) requestStoragePermission();


    }



    private static void handleNavReselect(MenuItem item) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // A second back press within 3 seconds shows the interstitial, or opens the
                // dashboard and finishes this screen if none is loaded; the first press only arms it.
                if (exitPressed) {
                    if (interstitialAd != null){
                        interstitialAd.show(this);
                    } else {
                        try {
                            startActivity(new Intent(this, Dashboard.class));
                            finish();
                        } catch (ActivityNotFoundException e) {

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached on every back press, including the second one, so the flag is re-armed
                // and the toast appears each time.
                exitPressed = true;
                Toast.makeText(StatusDash.this, "Please press again to exit",Toast.LENGTH_SHORT).show();

                // The Handler posts to the current thread's looper, here the main one, so the
                // reset runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPressed = false;
                    }
                }, 3000);
                // Consuming the key keeps the default back behaviour from closing the screen;
                // super is reached only after a caught NullPointerException.
                return true;

            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // grantResults is empty when the request is interrupted, and index 0 is read access
            // because it was listed first in the request.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // After the first permission is granted, the screen starts again so its fragments
                // reload with storage access; the current instance is finished.
                startActivity(new Intent(getApplicationContext(), StatusDash.class));
                finish();
            }
        }
    }


}
