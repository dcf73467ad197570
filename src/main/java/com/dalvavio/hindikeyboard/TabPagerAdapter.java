/*
 * Supplies the keypad fragments for a ViewPager: position 0 gives a CharacterKeypadFragment, 1 a
 * SymbolKeypadFragment and any other position the HindiKeyboardFragment, while the page count
 * comes from the caller.
 */
package com.dalvavio.hindikeyboard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the dashboard tabs: 0 the character keypad, 1 the symbol keypad, 2 the Hindi keypad.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    int tabCount;

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment, and every position other than 0 and 1 falls to the
        // Hindi keypad, so a tabCount above 3 repeats that page.
        switch (position) {
            case 0:
                return new CharacterKeypadFragment();
            case 1:
                return new SymbolKeypadFragment();
            default:
                return new HindiKeyboardFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
