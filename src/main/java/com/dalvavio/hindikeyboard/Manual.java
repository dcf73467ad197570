package com.dalvavio.hindikeyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Onboarding pager shown only on first launch. Finishing it or skipping it clears the first-launch
 * flag and goes to HomePage.
 */
public class Manual extends AppCompatActivity {
   ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }

        // Page-selected callback. The last page turns Next into "Start" and hides Skip (8 is GONE,
        // 0 is VISIBLE).
        @Override
        public void onPageSelected(int i) {
            Manual.this.addBottomDots(i);
            if (i == Manual.this.layouts.length - 1) {
                Manual.this.nextButton.setText("Start");
                Manual.this.skipButton.setVisibility(8);
                return;
            }
            Manual.this.nextButton.setText("Next");
            Manual.this.skipButton.setVisibility(0);
        }
    };
    private WelcomePrefs launchPreferences;
    private Button skipButton;
    private Button nextButton;
    private ViewPager viewPager;
    private ManualPagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] layouts;

    public class ManualPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            viewGroup.removeView((View) obj);
        }

        @Override
        public int getCount() {
            return Manual.this.layouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            // Inflates with attachToRoot false and then adds the view by hand, because the pager
            // expects the returned object to be the added view.
            this.inflater = (LayoutInflater) Manual.this.getSystemService("layout_inflater");
            View inflate = this.inflater.inflate(Manual.this.layouts[i], viewGroup, false);
            viewGroup.addView(inflate);
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Each page object is its own view, so identity comparison is enough.
            return view == obj;
        }
    }

    /**
     * Rebuilds one dot per page and highlights page i. The colour arrays are indexed by page, so
     * each array needs at least layouts.length entries, or this throws.
     */
    private void addBottomDots(int i) {
        this.dots = new TextView[this.layouts.length];
        int[] intArray = getResources().getIntArray(R.array.array_dot_active);
        int[] intArray2 = getResources().getIntArray(R.array.array_dot_inactive);
        this.dotsLayout.removeAllViews();
        for (int i2 = 0; i2 < this.dots.length; i2++) {
            this.dots[i2] = new TextView(this);
            this.dots[i2].setText(Html.fromHtml("&#8226;"));
            this.dots[i2].setTextSize(35.0f);
            this.dots[i2].setTextColor(intArray2[i]);
            this.dotsLayout.addView(this.dots[i2]);
        }
        if (this.dots.length > 0) {
            this.dots[i].setTextColor(intArray[i]);
        }
    }

    private void makeStatusBarTransparent() {
        Window window = getWindow();
        // Integer.MIN_VALUE is the flag that lets the window draw system bar backgrounds.
        // setStatusBarColor needs it for the transparent colour to take effect.
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(0);
    }

    /**
     * Returns the current page offset by i. For example, with the current page at 1 and i = 1, the
     * result is 2.
     */
    private int getItem(int i) {
        return this.viewPager.getCurrentItem() + i;
    }

    private void launchHomeScreen() {
        this.launchPreferences.setFirstTimeLaunch(false);
        startActivity(new Intent(this, HomePage.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.launchPreferences = new WelcomePrefs(this);
        // A returning user goes straight to HomePage, and the rest of onCreate is skipped.
        if (!this.launchPreferences.isFirstTimeLaunch()) {
            launchHomeScreen();
            finish();
            return;
        }
        // 1280 combines LAYOUT_STABLE (256) with LAYOUT_FULLSCREEN (1024), so the content draws
        // behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(1280);
        setContentView(R.layout.activity_manual);
        SharedPreferences.Editor edit = getSharedPreferences("adsetting", 0).edit();
        edit.putString("ManualLoggedIn", "true");
        edit.putString("adon", "zero");
        edit.commit();
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        this.skipButton = (Button) findViewById(R.id.btn_skip);
        this.nextButton = (Button) findViewById(R.id.btn_next);
        this.layouts = new int[]{R.layout.activity_manual1, R.layout.activity_manual3, R.layout.activity_manual2};
        addBottomDots(0);
        makeStatusBarTransparent();
        this.pagerAdapter = new ManualPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Manual.this.launchHomeScreen();
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int next = Manual.this.getItem(1);
                // On the last page, next equals layouts.length (3), which ends onboarding instead
                // of paging.
                if (next < Manual.this.layouts.length) {
                    Manual.this.viewPager.setCurrentItem(next);
                } else {
                    Manual.this.launchHomeScreen();
                }
            }
        });
    }
}
