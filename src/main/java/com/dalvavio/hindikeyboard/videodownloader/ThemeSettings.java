package com.dalvavio.hindikeyboard.videodownloader;

import com.dalvavio.hindikeyboard.R;

/**
 * The app's theme and colour, applied by the gallery screen.
 */
public class ThemeSettings {
    public static int theme = R.style.AppTheme_NoActionBar;
    public static int color = 0xFFE65100;
}
