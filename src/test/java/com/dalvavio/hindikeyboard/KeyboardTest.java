/*
 * Robolectric tests for the keyboard screens: the Hindish screen, Dashboard with its search and
 * compose boxes, EditDashboard with its three keypad tabs, and the switch and rate buttons. A
 * custom Filter shadow makes autocomplete results arrive through the main looper. The helpers
 * start activities from Intents, tap a view and then idle the looper, and gather keypad Buttons by
 * walking a fragment's view tree. Most checks compare a text box with the face of the key tapped,
 * or with the words from the hindi_word string array.
 */
package com.dalvavio.hindikeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowFilter;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Hindish keyboard, composing on Dashboard, the keypads in the tabs, switch and rate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardTest.LaterFilter.class)
public class KeyboardTest {
    /**
     * Store page that the rate buttons must open, with this app's own id appended.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.dalvavio.hindikeyboard";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Robolectric's own Filter shadow publishes results inside filter(); on Android they come
     * later through the main looper (a worker thread filters). This one keeps them for the looper,
     * so a dropdown tap that clears the box still reads the word it tapped, as on a device.
     */
    @Implements(Filter.class)
    public static class LaterFilter extends ShadowFilter {
        @Override
        @Implementation
        protected void filter(CharSequence text, Filter.FilterListener listener) {
            // Posting defers the whole filter, so results appear only after the main looper runs,
            // which is why every tap() idles.
            new Handler(Looper.getMainLooper()).post(() -> LaterFilter.super.filter(text, listener));
        }
    }

    /** Taps a Home button and starts the Intent it sends. */
    private static Activity fromHome(int button) throws Exception {
        // Builds HomePage with no keyboard stored, so it stays open and the button click decides
        // where to go.
        HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
        home.findViewById(button).performClick();
        return start(shadowOf(home).getNextStartedActivity());
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The class is loaded from the Intent's component name, so any activity the tests reach
        // can be started the same way.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        // Idling after setup lets the fragments and posted work finish before the test looks up
        // views.
        idle();
        return a;
    }

    private Activity editScreen() throws Exception {
        // Opens EditDashboard with an "edit" extra, which the character test later checks stays in
        // firstEditTextBox.
        return start(new Intent(app, EditDashboard.class).putExtra("edit", "नमस्ते"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(View v) {
        // performClick returns true only when a click listener ran, so a key without a handler
        // fails here.
        assertTrue(v.performClick());
        idle();
    }

    private static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps a tab as the user does; the pager must follow. */
    private static void tab(Activity a, int tabs, int position) {
        TabLayout layout = a.findViewById(tabs);
        tap(layout.getTabAt(position).view);
        assertEquals(position, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
    }

    /** The keys of the keypad page of the given fragment class. */
    private static List<Button> keys(Activity a, Class<? extends Fragment> page) {
        List<Button> keys = new ArrayList<>();
        // Scans every fragment the activity's manager holds and keeps only those of the given
        // class; failing when no Buttons are found guards against an empty page.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) collect(f.getView(), keys);
        }
        assertFalse(keys.isEmpty());
        return keys;
    }

    private static void collect(View v, List<Button> keys) {
        // Depth-first walk in child order that collects every Button.
        if (v instanceof Button) keys.add((Button) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), keys);
        }
    }

    /**
     * Suggestion rows as text in display order, for comparing with wordsStartingWith.
     */
    private static List<String> rows(Activity a) {
        ViewGroup rows = a.findViewById(R.id.suggestionContainer);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) texts.add(((TextView) rows.getChildAt(i)).getText().toString());
        return texts;
    }

    /**
     * Expected suggestions are every hindi_word entry with the prefix, in array order, so the rows
     * must keep that order and show all matches.
     */
    private List<String> wordsStartingWith(String prefix) {
        List<String> words = new ArrayList<>();
        for (String w : app.getResources().getStringArray(R.array.hindi_word)) if (w.startsWith(prefix)) words.add(w);
        return words;
    }

    @Test
    public void hindishKeyboardFromHomeTypesLettersAndFindsHindishWords() throws Exception {
        Activity kb = fromHome(R.id.nDash);
        assertEquals(Hindishkeyboard.class, kb.getClass());
        // The test expects these two keys to put "कब" in the box and to leave a single suggestion
        // equal to it.
        tap(kb, R.id.n22);
        tap(kb, R.id.n19);
        AutoCompleteTextView box = kb.findViewById(R.id.et1);
        assertEquals("कब", box.getText().toString());
        ListAdapter words = box.getAdapter();
        assertEquals(1, words.getCount());
        assertEquals("कब", words.getItem(0));
    }

    @Test
    public void hindishKeysEachTypeTheLetterOnThem() throws Exception {
        Activity kb = start(new Intent(app, Hindishkeyboard.class));
        AutoCompleteTextView box = kb.findViewById(R.id.et1);
        List<Button> keys = keys(kb, KeyboardFragment.class);
        // The Hindish keypad has 34 keys, and each one is tried from an empty box.
        assertEquals(34, keys.size());
        for (Button key : keys) {
            box.setText("");
            tap(key);
            assertEquals(key.getText().toString(), box.getText().toString());
        }
    }

    @Test
    public void composeOnDashboard() throws Exception {
        Activity d = fromHome(R.id.hinDash);
        AutoCompleteTextView search = d.findViewById(R.id.searchInputText);
        search.requestFocus();
        // "Mob" yields one suggestion; picking it clears the search box and appends the word with
        // a leading space, giving " Mobile".
        search.setText("Mob");
        idle();
        assertEquals(1, search.getAdapter().getCount());
        search.showDropDown(); // what a focused window does when the filter completes
        idle();
        // The dropdown list lives in AutoCompleteTextView's private mPopup field, which is read by
        // reflection so its first row can be clicked.
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("", search.getText().toString());
        assertEquals(" Mobile", text(d, R.id.messageInputEditText));
        // Space and then newline give " Mobile \n"; each backspace deletes one character from the
        // end, so two of them remove "\n" and then " ".
        tap(d, R.id.spaceButton);
        tap(d, R.id.newLineButton);
        assertEquals(" Mobile \n", text(d, R.id.messageInputEditText));
        tap(d, R.id.backspaceButton);
        tap(d, R.id.backspaceButton);
        assertEquals(" Mobile", text(d, R.id.messageInputEditText));
        tap(d, R.id.clearButton);
        assertEquals("", text(d, R.id.messageInputEditText));
    }

    @Test
    public void dashboardSpaceSuggestionAndClearSearchRules() throws Exception {
        Activity d = start(new Intent(app, Dashboard.class));
        TextView message = d.findViewById(R.id.messageInputEditText);
        AutoCompleteTextView search = d.findViewById(R.id.searchInputText);
        View clearSearch = d.findViewById(R.id.clearSearchButton);
        // backspace on an empty message does nothing
        tap(d, R.id.backspaceButton);
        assertEquals("", message.getText().toString());
        // space adds the word shown in the suggestion row, then empties the row and the search box
        // (nothing in Dashboard fills the row, so the word is put there by hand)
        message.setText("Hi");
        search.setText("Pho");
        ((TextView) d.findViewById(R.id.suggestionText)).setText("Phone");
        // Trace: with message "Hi" and suggestion "Phone", space appends " Phone" to make "Hi
        // Phone", then empties both the suggestion and the search box.
        tap(d, R.id.spaceButton);
        assertEquals("Hi Phone", message.getText().toString());
        assertEquals("", text(d, R.id.suggestionText));
        assertEquals("", search.getText().toString());
        // clear-search: a tap deletes one letter, a long press all; an empty box hides the row
        search.setText("abc");
        d.findViewById(R.id.suggestionLayout).setVisibility(View.VISIBLE);
        tap(clearSearch);
        assertEquals("ab", search.getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.suggestionLayout).getVisibility());
        // The long press empties the box at once and hides the suggestion row, and the tap after
        // it on an empty box must change nothing.
        clearSearch.performLongClick();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.suggestionLayout).getVisibility());
        tap(clearSearch);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void dashboardsOpenAStoredManualOnceAndOnlyBackOpensExit() throws Exception {
        for (Class<? extends Activity> screen : Arrays.asList(Dashboard.class, EditDashboard.class)) {
            // This uses the capitalised "Adsetting" file, which is separate from "adsetting". With
            // "false", each screen opens Manual once and finishes; since the next start stays
            // open, the screen must have rewritten the flag.
            app.getSharedPreferences("Adsetting", 0).edit().putString("ManualLoggedIn", "false").commit();
            Activity first = start(new Intent(app, screen));
            assertEquals(Manual.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
            assertTrue(first.isFinishing());
            Activity later = start(new Intent(app, screen));
            assertNull(shadowOf(later).getNextStartedActivity());
            assertFalse(later.isFinishing());
        }
        Activity d = start(new Intent(app, Dashboard.class));
        // A volume key starts nothing; only back opens Exit.
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(d).getNextStartedActivity());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Exit.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hindiKeypadTabOnDashboardAddsAPickedWord() throws Exception {
        Activity d = fromHome(R.id.hinDash);
        tab(d, R.id.tabLayout, 2);
        // One letter fills suggestionInput, and the rows list every hindi_word entry that begins
        // with it; a second key narrows the rows to the two-letter prefix.
        tap(d, R.id.Ka);
        assertEquals("क", text(d, R.id.suggestionInput));
        assertEquals(wordsStartingWith("क"), rows(d));
        tap(d, R.id.La);
        List<String> kal = wordsStartingWith("कल");
        assertEquals(kal, rows(d));
        // Taps the row holding कलम by its index in the expected list, which matches the row index
        // because rows keep array order. The word lands in ip with a space on each side, and the
        // input and rows are cleared.
        tap(((ViewGroup) d.findViewById(R.id.suggestionContainer)).getChildAt(kal.indexOf("कलम")));
        assertEquals(" कलम ", text(d, R.id.ip));
        assertEquals("", text(d, R.id.suggestionInput));
        assertEquals(Collections.emptyList(), rows(d));
    }

    @Test
    public void hindiKeypadOnEditScreenKeysAndFallbackRow() throws Exception {
        Activity e = editScreen();
        tab(e, R.id.tab_layout, 2);
        AutoCompleteTextView letters = e.findViewById(R.id.suggestionInput);
        // every key types the letter on its face, the four keys of pinned numeric ids too
        for (Button key : keys(e, HindiKeyboardFragment.class)) {
            letters.setText("");
            tap(key);
            String face = key.getText().toString();
            // The Space key's face reads "Space" but it types a single space, while every other
            // key types its face.
            assertEquals(face, face.equals("Space") ? " " : face, letters.getText().toString());
        }
        // a prefix that no word has: no rows, the fallback offers the raw text
        letters.setText("");
        // Two taps of the same key build a prefix that no array word starts with. The fallback row
        // then shows the raw text, and a tap on it puts that text into ip with one leading space,
        // clears the input and hides the row.
        tap(e, R.id.Kha);
        tap(e, R.id.Kha);
        String typed = letters.getText().toString();
        assertEquals(wordsStartingWith(typed), rows(e));
        assertTrue(rows(e).isEmpty());
        assertEquals(View.VISIBLE, e.findViewById(R.id.suggestionContainer1).getVisibility());
        assertEquals(typed, text(e, R.id.fallbackView));
        tap(e, R.id.fallbackView);
        assertEquals(" " + typed, text(e, R.id.ip));
        assertEquals("", letters.getText().toString());
        assertEquals(View.GONE, e.findViewById(R.id.suggestionContainer1).getVisibility());
    }

    @Test
    public void characterAndSymbolKeypadTabsTypeTheirKeys() throws Exception {
        Activity e = editScreen();
        // character keypad: each key appends its own label to the keypad text box
        StringBuilder expected = new StringBuilder();
        // The character keypad is page 0 and shows without a tab tap. Its keys append to edtText
        // without it being cleared between taps, so expected grows one label at a time.
        for (Button key : keys(e, CharacterKeypadFragment.class)) {
            tap(key);
            expected.append(key.getText());
            assertEquals(expected.toString(), text(e, R.id.edtText));
        }
        // symbol keypad: each key appends its sign to the symbol box
        tab(e, R.id.tab_layout, 1);
        AutoCompleteTextView symbols = e.findViewById(R.id.suggestion_input);
        for (Button key : keys(e, SymbolKeypadFragment.class)) {
            symbols.setText("");
            tap(key);
            assertEquals(key.getText().toString(), symbols.getText().toString());
        }
        // Typing on the keypads leaves the prefilled message untouched.
        assertEquals("नमस्ते", text(e, R.id.firstEditTextBox));
    }

    @Test
    public void switchKeyboardAndRateFromBothDashboards() throws Exception {
        Activity[] screens = {fromHome(R.id.hinDash), editScreen()};
        // The rate and switch controls have different ids on each screen: row 0 holds Dashboard's
        // ids, row 1 the edit screen's.
        int[][] icons = {{R.id.rateButton, R.id.switchKeyboard}, {R.id.rateIcon, R.id.switchIcon}};
        for (int i = 0; i < 2; i++) {
            Activity s = screens[i];
            tap(s, icons[i][0]);
            Intent rate = shadowOf(s).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(STORE, rate.getDataString());
            SharedPreferences prefs = app.getSharedPreferences("adsetting", Context.MODE_PRIVATE);
            // An unrelated key is written first, and after switch the whole file holds only
            // keyboard=switch, so switch must clear these preferences before storing its value.
            prefs.edit().putString("other", "x").commit();
            tap(s, icons[i][1]);
            assertEquals(Collections.singletonMap("keyboard", "switch"), prefs.getAll());
            assertTrue(s.isFinishing());
            Intent next = shadowOf(s).getNextStartedActivity();
            assertEquals(HomePage.class.getName(), next.getComponent().getClassName());
            // The started HomePage sees "switch", starts nothing and stays open.
            Activity home = start(next);
            assertNull(shadowOf(home).getNextStartedActivity());
            assertFalse(home.isFinishing());
        }
    }
}
