/*
 * First-run guide of three pages in a ViewPager, with dot indicators and Skip and Next buttons.
 * WelcomePrefs holds the first-run flag; once it is cleared, the screen forwards straight to
 * HomePage. The flag is cleared when the user leaves through Skip, or through Next on the last
 * page. The page-change listener keeps the dots and button labels in step with the page shown.
 * onCreate also writes two values into the "adsetting" preferences.
 */
package com.dalvavio.hindikeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class Manual extends AppCompatActivity {
   /**
    * Built as a field initializer before onCreate runs, but it reads layouts and the buttons only
    * on page changes, after onCreate has set them.
    */
   ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // Page-selected callback. The last page turns Next into "Start" and hides Skip.
        @Override
        public void onPageSelected(int position) {
            Manual.this.addBottomDots(position);
            // With three layouts, position 2 is the last page.
            if (position == Manual.this.layouts.length - 1) {
                Manual.this.nextButton.setText("Start");
                Manual.this.skipButton.setVisibility(View.GONE);
                return;
            }
            Manual.this.nextButton.setText("Next");
            Manual.this.skipButton.setVisibility(View.VISIBLE);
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

    /**
     * Inflates each page on demand and removes it when the pager discards it; the page view itself
     * is the key object, so isViewFromObject compares by identity.
     */
    public class ManualPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return Manual.this.layouts.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            this.inflater = (LayoutInflater) Manual.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the next line adds the view, so it is added to the
            // container exactly once.
            View page = this.inflater.inflate(Manual.this.layouts[position], container, false);
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Rebuilds one dot per page and highlights currentPage. The colour arrays are indexed by page, so
     * each array needs at least layouts.length entries, or this throws.
     */
    private void addBottomDots(int currentPage) {
        // Rebuilt on each page change after removing the old views, so there are always exactly
        // layouts.length dots.
        this.dots = new TextView[this.layouts.length];
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);
        this.dotsLayout.removeAllViews();
        for (int i = 0; i < this.dots.length; i++) {
            this.dots[i] = new TextView(this);
            this.dots[i].setText(Html.fromHtml("&#8226;"));
            this.dots[i].setTextSize(35.0f);
            // Every dot first takes the inactive colour for the current page, then the current dot
            // is recoloured. Example: on page 1 of 3, all three dots get colorsInactive[1], then
            // dot 1 gets colorsActive[1].
            this.dots[i].setTextColor(colorsInactive[currentPage]);
            this.dotsLayout.addView(this.dots[i]);
        }
        // With zero layouts there is no dot to index.
        if (this.dots.length > 0) {
            this.dots[currentPage].setTextColor(colorsActive[currentPage]);
        }
    }

    private void makeStatusBarTransparent() {
        Window window = getWindow();
        // setStatusBarColor needs this flag for the transparent colour to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Offsets the current page index; on page 0, getItem(1) gives 1.
     */
    private int getItem(int i) {
        return this.viewPager.getCurrentItem() + i;
    }

    private void launchHomeScreen() {
        // Clearing the flag first means the next start of this screen forwards straight to
        // HomePage.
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
        // The content draws behind the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setContentView(R.layout.activity_manual);
        // Same "adsetting" file HomePage reads; commit() writes synchronously.
        SharedPreferences.Editor edit = getSharedPreferences("adsetting", MODE_PRIVATE).edit();
        edit.putString("ManualLoggedIn", "true");
        edit.putString("adon", "zero");
        edit.commit();
        this.viewPager = (ViewPager) findViewById(R.id.view_pager);
        this.dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        this.skipButton = (Button) findViewById(R.id.btn_skip);
        this.nextButton = (Button) findViewById(R.id.btn_next);
        // Pages appear in array order, and the array length sets both the dot count and the
        // last-page index used above.
        this.layouts = new int[]{R.layout.activity_manual1, R.layout.activity_manual3, R.layout.activity_manual2};
        // Must run after layouts and dotsLayout are set, since it reads both; the pager does not
        // report the first page as selected, so dot 0 is set up here.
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
                // Example: on page 2 of 3, next is 3, which is not below 3, so the guide ends and
                // HomePage opens.
                if (next < Manual.this.layouts.length) {
                    Manual.this.viewPager.setCurrentItem(next);
                } else {
                    Manual.this.launchHomeScreen();
                }
            }
        });
    }
}
