/*
 * Process-wide setup that starts Mobile Ads, the image loader and Firebase with Crashlytics, and
 * shows an app-open ad when the app comes to the foreground. Activity lifecycle callbacks record
 * the most recently started activity. The process ON_START event calls onMoveToForeground, which
 * asks AppOpenAdManager to show an ad over that activity. The manager holds at most one loaded ad,
 * treats it as usable for four hours, and starts a new load after each show or failed show.
 */
package com.dalvavio.hindikeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Date;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private AppOpenAdManager appOpenAdManager;
    /**
     * Updated on every activity start except while an ad is showing, so the ad's own activity
     * never replaces it.
     */
    private Activity currentActivity;
    private static MyApplication instance;

    /**
     * isLoading blocks overlapping loads, isShowingAd blocks a second show, and loadTime stamps
     * when appOpenAd arrived.
     */
    private class AppOpenAdManager {
        private AppOpenAd appOpenAd = null;
        private boolean isLoading = false;
        private boolean isShowingAd = false;
        private long loadTime = 0;


        private boolean isAdAvailable() {
            // An ad counts only if one is held and it loaded under 4 hours ago.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private void loadAd(Context context) {
            // Returns without a request while one is in flight or a usable ad is held, so repeated
            // calls cost nothing.
            if (isLoading || isAdAvailable()) {
                return;
            }
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000000", request,
                1,
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Only isLoading is reset, so a later loadAd call can retry; nothing
                        // retries on its own here.
                        isLoading = false;
                        Log.d("AppOpenAdManager", "onAdFailedToLoad: " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        isLoading = false;
                        loadTime = (new Date()).getTime();
                        Log.d("AppOpenAdManager", "onAdLoaded.");
                    }

                });
        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Example: loaded 3 hours ago gives 10,800,000 ms, below 3,600,000 × 4 = 14,400,000,
            // so true; at 5 hours, 18,000,000 gives false.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        private void showAdIfAvailable(final Activity activity) {
            showAd(activity, new OnShowAdCompleteListener() {
                @Override
                public void onComplete() {
                }
            });
        }

        private void showAd(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // With no usable ad, the listener completes at once and a load starts, so a later
            // foreground event can show the result.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                onShowAdCompleteListener.onComplete();
                loadAd(activity);
                return;
            }

            // Dismissal and failure both drop the used ad, clear isShowingAd, complete the
            // listener and load a fresh ad.
            appOpenAd.setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        appOpenAd = null;
                        isShowingAd = false;
                        Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");

                        onShowAdCompleteListener.onComplete();
                        loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        appOpenAd = null;
                        isShowingAd = false;
                        Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + adError.getMessage());

                        onShowAdCompleteListener.onComplete();
                        loadAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                        Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
                    }
                });
            // Set before show so a start callback for the ad's activity leaves currentActivity
            // alone and another foreground event does not show a second ad.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Activities start only after Application.onCreate returns, so appOpenAdManager is already
        // set when this runs.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        };

        MobileAds.initialize(this, onInitializationCompleteListener);
        // Observes the whole process lifecycle, so ON_START fires when the app as a whole returns
        // to the foreground, not on each activity start.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAdManager = new AppOpenAdManager();
        instance = this;

        initImageLoader(getApplicationContext());

        // An exception during Firebase setup or when enabling Crashlytics is caught, so the app
        // keeps starting.
        try {
            com.google.firebase.FirebaseApp.initializeApp(this);
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        } catch (Exception e) {

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        // Shows over whichever activity last started while no ad was showing.
        appOpenAdManager.showAdIfAvailable(currentActivity);
    }

    public interface OnShowAdCompleteListener {
        void onComplete();
    }

    /**
     * Configures the shared ImageLoader: thread priority 3, one cached size per image in memory,
     * MD5-named disk files, a 50 × 1024 × 1024 = 52,428,800-byte disk cache, and newest tasks
     * first (LIFO). It must run before the loader is used elsewhere.
     */
    public static void initImageLoader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);
        config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        config.writeDebugLogs();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config.build());
    }

}
