/*
 * Robolectric tests that drive the app's entry screens through their activities and check the
 * Intents they start. The onboarding (Manual) tests step through its pages and check that the
 * first-launch flag is cleared. The home-page tests check that the "keyboard" choice stored in the
 * "adsetting" preferences sends later starts straight to a keyboard screen. Other tests cover
 * library start-up, store or installed-app links and the exit screen, and each test reads started
 * activities from the shadow queue with next(), building the target itself when it needs to go
 * further.
 */
package com.dalvavio.hindikeyboard;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import com.dalvavio.hindikeyboard.statussaver.StatusSaver;
import com.dalvavio.hindikeyboard.voicekeyboard.Voicetypingkeyboard;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Onboarding, app start, the home menu and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Prefix of the store-page links that the home and exit screens open; each test appends a
     * package name.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Launcher Intent from the package manager, so Manual is started the way the launcher starts
     * the app.
     */
    private Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /**
     * Runs queued main-looper tasks; posted work such as remote config results lands only after
     * this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the oldest Intent the activity started, or null if none, and each call consumes one, so
     * a test calls it once per expected start.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /**
     * Creates, starts and resumes a fresh HomePage, which at that point acts on the stored
     * keyboard choice.
     */
    private HomePage home() {
        return Robolectric.buildActivity(HomePage.class, new Intent(app, HomePage.class)).setup().get();
    }

    /**
     * Stored keyboard choice, or null when nothing has been saved.
     */
    private String keyboard() {
        return app.getSharedPreferences("adsetting", 0).getString("keyboard", null);
    }

    @Test
    public void onboardingPagesOnThenStartOpensHomeAndLaterLaunchSkipsIt() {
        Manual manual = Robolectric.buildActivity(Manual.class, launcherIntent()).setup().get();
        ViewGroup dots = manual.findViewById(R.id.layoutDots);
        Button next = manual.findViewById(R.id.btn_next);
        View skip = manual.findViewById(R.id.btn_skip);
        // Three onboarding pages mean three dot views, so two Next clicks reach the last page.
        assertEquals(3, dots.getChildCount());
        assertEquals("Next", next.getText().toString());
        next.performClick();
        // page 1: its dot takes page 1's active colour, the others page 1's inactive one
        int[] active = app.getResources().getIntArray(R.array.array_dot_active);
        int[] inactive = app.getResources().getIntArray(R.array.array_dot_inactive);
        assertEquals(active[1], ((TextView) dots.getChildAt(1)).getCurrentTextColor());
        assertEquals(inactive[1], ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals(View.VISIBLE, skip.getVisibility());
        next.performClick();
        // On the last page (index 2) the button reads Start and skip is hidden; no activity has
        // been started yet.
        assertEquals("Start", next.getText().toString());
        assertEquals(View.GONE, skip.getVisibility());
        assertNull(next(manual));
        // Start opens HomePage, finishes Manual and records that the first launch is over.
        next.performClick();
        Intent home = next(manual);
        assertEquals(HomePage.class.getName(), target(home));
        assertTrue(manual.isFinishing());
        assertFalse(new WelcomePrefs(app).isFirstTimeLaunch());
        HomePage page = Robolectric.buildActivity(HomePage.class, home).setup().get();
        assertEquals("Hindi keyboard", ((Button) page.findViewById(R.id.hinDash)).getText().toString());

        // With the flag cleared, a new launch goes straight to HomePage and Manual finishes
        // without showing its pages.
        Manual later = Robolectric.buildActivity(Manual.class, launcherIntent()).setup().get();
        assertEquals(HomePage.class.getName(), target(next(later)));
        assertTrue(later.isFinishing());
    }

    @Test
    public void skipOnFirstPageOpensHomeAndClearsFirstLaunch() {
        Manual manual = Robolectric.buildActivity(Manual.class, launcherIntent()).setup().get();
        // Skip on page 0 takes the same exit path as Start.
        manual.findViewById(R.id.btn_skip).performClick();
        assertEquals(HomePage.class.getName(), target(next(manual)));
        assertFalse(new WelcomePrefs(app).isFirstTimeLaunch());
    }

    @Test
    public void appStartInitialisesLibrariesAndForegroundAsksForAppOpenAd() {
        // These checks need nothing but application start-up: the image loader and Firebase,
        // Crashlytics and Analytics must already be ready.
        assertTrue(app instanceof MyApplication);
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(FirebaseApp.getApps(app).isEmpty());
        assertNotNull(FirebaseCrashlytics.getInstance());
        assertNotNull(FirebaseAnalytics.getInstance(app));
        // Android runs the manifest's startup provider (ProcessLifecycleInitializer) before the
        // application; Robolectric does not, so run it here. Its state is per JVM: once only.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // The test expects this move to the foreground to make the AppOpenAdManager tag log that
        // no ad is ready, and that offline loading failed with no fill.
        ActivityController<Manual> launch = Robolectric.buildActivity(Manual.class, launcherIntent()).setup();
        try {
            idle();
            assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
            List<String> log = new ArrayList<>();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenAdManager")) {
                log.add(item.msg);
            }
            assertTrue(log.toString(), log.contains("The app open ad is not ready yet."));
            assertTrue(log.toString(), log.contains("onAdFailedToLoad: No fill."));
            assertFalse(launch.get().isFinishing());
        } finally {
            // back to the background, so later tests' applications find the process lifecycle CREATED
            launch.pause().stop();
            // The process lifecycle reports the stop only after a short delay, so the looper is
            // advanced one second for the stop to take effect.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void hindiOpensDashboardKeepsChoiceAndNextStartSkipsHome() throws Exception {
        HomePage page = home();
        // remote config: XML defaults answer; the offline fetch fails and the screen stays
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Polls up to 200 times with 25 ms sleeps, about 5 seconds in all, until the offline fetch
        // records a status; each idle() delivers the posted callbacks.
        for (int i = 0; i < 200 && config.getInfo().getLastFetchStatus() == FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET; i++) {
            Thread.sleep(25);
            idle();
        }
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE, config.getInfo().getLastFetchStatus());
        // The value "false" comes from the defaults because the fetch failed, and the screen stays
        // open because no keyboard choice is stored.
        assertEquals("false", config.getString("hindikshowAds"));
        assertFalse(page.isFinishing());
        assertNull(next(page));

        page.findViewById(R.id.hinDash).performClick();
        assertEquals(Dashboard.class.getName(), target(next(page)));
        // Choosing Hindi stores "hindi" under "keyboard" and finishes the home screen.
        assertEquals("hindi", keyboard());
        assertTrue(page.isFinishing());

        // A new home page reads the stored choice and redirects to Dashboard at once.
        HomePage again = home();
        assertEquals(Dashboard.class.getName(), target(next(again)));
        assertTrue(again.isFinishing());
    }

    @Test
    public void hindishChoiceIsKeptAndSwitchStaysOnHome() {
        HomePage page = home();
        page.findViewById(R.id.nDash).performClick();
        assertEquals(Hindishkeyboard.class.getName(), target(next(page)));
        assertEquals("hindish", keyboard());
        HomePage again = home();
        assertEquals(Hindishkeyboard.class.getName(), target(next(again)));
        assertTrue(again.isFinishing());

        // commit() writes synchronously, so the next home() already sees "switch", for which the
        // home page starts nothing and stays open.
        app.getSharedPreferences("adsetting", 0).edit().putString("keyboard", "switch").commit();
        HomePage switched = home();
        assertNull(next(switched));
        assertFalse(switched.isFinishing());
    }

    @Test
    public void otherEntriesOpenTheirScreensOrStorePages() {
        HomePage page = home();
        page.findViewById(R.id.voiceTyping).performClick();
        assertEquals(Voicetypingkeyboard.class.getName(), target(next(page)));
        page.findViewById(R.id.stausave).performClick();
        assertEquals(StatusSaver.class.getName(), target(next(page)));
        page.findViewById(R.id.hinNews).performClick();
        // Without the target app installed, the entry opens its store page through the data URI.
        assertEquals(STORE + "com.dalvavio.hindinewspapers", next(page).getDataString());
        page.findViewById(R.id.hinradio).performClick();
        assertEquals(STORE + "com.newsparkapps.hindifmradio", next(page).getDataString());
        // Back on the home page opens Exit, and none of these entries store a keyboard choice.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Exit.class.getName(), target(next(page)));
        assertNull(keyboard());
    }

    /**
     * Registers a package with a main launcher activity in the shadow package manager, so a
     * launch-Intent lookup for that package succeeds.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    @Test
    public void newsAndRadioOpenTheInstalledApps() {
        install("com.dalvavio.hindinewspapers");
        install("com.newsparkapps.hindifmradio");
        HomePage page = home();
        page.findViewById(R.id.hinNews).performClick();
        // With both apps present, the home page starts their launcher activities instead of their
        // store pages.
        assertEquals("com.dalvavio.hindinewspapers.Main", target(next(page)));
        page.findViewById(R.id.hinradio).performClick();
        assertEquals("com.newsparkapps.hindifmradio.Main", target(next(page)));
    }

    @Test
    public void exitFromHomeBackGoesHomeRatesAndLeavesAdSlotEmpty() {
        HomePage page = home();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Exit exit = Robolectric.buildActivity(Exit.class, next(page)).setup().get();
        idle();
        // Offline no native ad loads, so the ad placeholder has no children.
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.fl_adplaceholder)).getChildCount());

        long now = SystemClock.uptimeMillis();
        // Only a down touch is sent, and the test expects the rate control to act on it by sending
        // a view Intent for the store page while Exit stays open.
        exit.findViewById(R.id.quitrate).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent rate = next(exit);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE + "com.dalvavio.hindikeyboard", rate.getDataString());
        assertFalse(exit.isFinishing());

        // Home sends a launcher-home Intent and finishes Exit.
        exit.findViewById(R.id.homeid).performClick();
        Intent launcherHome = next(exit);
        assertEquals(Intent.ACTION_MAIN, launcherHome.getAction());
        assertTrue(launcherHome.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(exit.isFinishing());
    }
}
