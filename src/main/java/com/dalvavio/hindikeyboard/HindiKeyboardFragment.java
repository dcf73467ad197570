/*
 * Builds an on-screen keyboard whose keys append strings into a suggestion field in the host
 * activity, then turns that field's text into tappable word rows. Every key press goes through the
 * same flow. onClick looks up the string resource for the key's id and appends it to
 * suggestionInput. That change fires the anonymous TextWatcher, which scans the words array for
 * entries starting with the typed text and builds one row per match. Tapping a row, or the
 * fallback label that echoes the raw text, appends the text to inputField and clears
 * suggestionInput, which fires the watcher again and empties the rows. onCreateView must run
 * before any of this, because it fills every shared field the callbacks read.
 */
package com.dalvavio.hindikeyboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Only onClick and onItemClick have bodies. The class-level TextWatcher and item-selection
 * callbacks are empty, so registering this fragment as a text watcher has no visible effect of its
 * own.
 */
public class HindiKeyboardFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, TextWatcher {
    // Keyboard buttons
    Button  characterKey1,characterKey2,characterKey3,characterKey4,characterKey5,characterKey6,characterKey7,characterKey8,characterKey9,characterKey10,characterKey11,characterKey12,characterKey13,characterKey14,characterKey15,characterKey16;
    /**
     * Each key field is bound to exactly one layout id in onCreateView, and that lookup is the
     * only place the pairing is recorded. The number in a field's name does not tell you which key
     * it is or where it sits.
     */
    Button characterKey17, characterKey18, characterKey19, characterKey20,characterKey21,characterKey22,characterKey23,characterKey24,characterKey25,characterKey26,characterKey27,characterKey28, characterKey29;
    Button characterKey30, characterKey31, characterKey32, characterKey33,characterKey34,characterKey35,characterKey36,characterKey37,characterKey38,characterKey39,characterKey40,characterKey41,characterKey42, characterKey43, characterKey44,characterKey45, characterKey46, characterKey47;
    Button characterKey48, characterKey49, characterKey50, characterKey51,characterKey52,characterKey53,characterKey54,characterKey55,characterKey56,characterKey57,characterKey58,characterKey59, characterKey60,characterKey61,characterKey62,characterKey63,characterKey64;
    Button characterKey65, characterKey66, characterKey67, characterKey68,characterKey69,characterKey70,characterKey71,characterKey72,characterKey73,characterKey74,characterKey75,characterKey76, characterKey77,characterKey78,characterKey79,characterKey80;

    /**
     * The main text field of the activity. Committed words reach it only by replacing its whole
     * text with the old text plus the new word.
     */
    EditText inputField;
    /**
     * The dictionary scanned on every edit of suggestionInput. Its order sets the order of the
     * rows, because matches are added in index order.
     */
    String[] words;
    /**
     * Feeds the AutoCompleteTextView's built-in filtering. Its drop-down is given zero height
     * below, so the visible suggestions come from the hand-built rows instead.
     */
    private ArrayAdapter adapter;
    /**
     * suggestionView holds only the most recently created row. It is reset to null at the start of
     * each scan, and earlier rows stay reachable only through suggestionContainer.
     */
    TextView fallbackView, suggestionView;


    /**
     * suggestionContainer holds one TextView per matching word. fallbackContainer, found by the id
     * suggestionContainer1, wraps fallbackView and is shown whenever at least one word fails the
     * prefix test.
     */
    LinearLayout suggestionContainer,fallbackContainer;

    /**
     * Starts as null. resetInput only turns a non-null value into an empty string, so it never
     * changes a null into anything else.
     */
    String currentWord;
    /**
     * The field the keys type into; its full text is the prefix matched against words.
     */
    AutoCompleteTextView suggestionInput;


    /**
     * Inflates the keyboard layout, then wires the activity's views and the suggestion watcher,
     * then binds and registers every key. The inflated root is returned without attaching it (the
     * false argument), because the fragment framework adds it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_hindi_keyboard, container, false);




        // These views are looked up on the activity rather than on rootView, so they must already
        // exist in the activity's layout when this runs. If an id is missing, findViewById returns
        // null, and the first call on that field throws a NullPointerException.
        inputField=getActivity().findViewById(R.id.ip);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Akshar.ttf");


        suggestionInput=(AutoCompleteTextView) getActivity().findViewById(R.id.suggestionInput);
        // Loaded once per view creation. The same array object is passed to the adapter and read
        // by every scan.
        words = getResources().getStringArray(R.array.hindi_word);

        // A raw ArrayAdapter that shows each word with the platform's one-line list item layout.
        adapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, words);

        suggestionContainer = getActivity().findViewById(R.id.suggestionContainer);
        fallbackContainer = getActivity().findViewById(R.id.suggestionContainer1);
        fallbackView = getActivity().findViewById(R.id.fallbackView);



        // Registers the fragment's own empty TextWatcher methods. The scanning work is done by the
        // second watcher added below, and both receive every change.
        suggestionInput.addTextChangedListener(this);


        suggestionInput.requestFocus();
        // A threshold of 1 starts filtering after the first character instead of the default two.
        suggestionInput.setThreshold(1);
        suggestionInput.setAdapter(adapter);
        // Zero drop-down height keeps the adapter's popup from taking space, so the rows in
        // suggestionContainer act as the suggestion list.
        suggestionInput.setDropDownHeight(0);
        // Asks the input method not to switch to its full-screen extract editor, so the suggestion
        // rows stay visible while typing in landscape.
        suggestionInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // onTextChanged and afterTextChanged run the same scan. For one edit, the rows built in
        // onTextChanged are removed again at the start of afterTextChanged, so the rows left on
        // screen come from afterTextChanged.
        suggestionInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                suggestionView=null;
                // Old rows and the fallback are cleared before the scan, so rows never pile up
                // across keystrokes.
                suggestionContainer.removeAllViews();
                fallbackContainer.setVisibility(View.GONE);

                // Each pass checks every word, so cost grows with the size of words times the
                // length of the prefix comparison. With words {"ab","ac","b"} and input "a", the
                // loop adds rows for "ab" and "ac", and "b" shows the fallback.
                for (int i=0; i < words.length; i++) {
                    // With empty input nothing is added, so the container and fallback stay
                    // empty and hidden.
                    if (suggestionInput.length() >= 1) {
                        // A fresh final copy of i per iteration, so each row's click listener
                        // keeps its own index rather than the loop counter's final value.
                        final int position = i;
                        // The text is read again for every word, so all rows in one pass are
                        // matched against the same full prefix. The test is case- and
                        // character-exact: "ab" matches input "a" but not "A".
                        if (String.valueOf(words[i]).startsWith(suggestionInput.getText().toString())) {
                            // The container is made visible on a match but is never set back to
                            // GONE here. After a no-match edit it is only emptied.
                            suggestionContainer.setVisibility(View.VISIBLE);

                            suggestionView = new TextView(getContext());
                            // The row's id equals the word's index in the array, so the third word
                            // gets id 2.
                            suggestionView.setId(position);
                            suggestionView.setPadding(30, 10, 10, 10);
                            suggestionView.setText(words[position]);
                            suggestionView.setTextColor(getResources().getColor(android.R.color.white));
                            // setTextSize with a single float uses scaled pixels, so the 20
                            // follows the user's font-size setting.
                            suggestionView.setTextSize(20);

                            suggestionContainer.addView(suggestionView);
                            suggestionView.setOnClickListener(new View.OnClickListener()

                            {
                                @Override
                                public void onClick (View v){
                                    // Tapping a row wraps the word in spaces. If inputField holds
                                    // "abc" and the row shows "ab", the field becomes "abc ab ".
                                    String text = inputField.getText().toString();
                                    inputField.setText(text + " " + words[position] + " ");
                                    suggestionContainer.removeAllViews();
                                    fallbackContainer.setVisibility(View.GONE);
                                    // Clearing the suggestion field fires the watchers again. With
                                    // empty text they add no rows and leave the fallback hidden.
                                    suggestionInput.setText("");
                                }
                            });
                        } else {
                            // The fallback appears as soon as any single word fails the prefix
                            // test. So with a dictionary of more than one word it usually shows
                            // next to the matching rows. With words {"ab","b"} and input "a", both
                            // the row "ab" and the fallback "a" are visible.
                            fallbackContainer.setVisibility(View.VISIBLE);
                            fallbackView.setText(suggestionInput.getText().toString());
                            // The listener is replaced once per non-matching word. Every copy does
                            // the same thing, so the last one set is the one that runs.
                            fallbackView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick (View v){
                                    String text = inputField.getText().toString();
                                    // Unlike a row tap, this adds a leading space but no trailing
                                    // one: "abc" plus fallback "xy" gives "abc xy".
                                    inputField.setText(text + " " + fallbackView.getText().toString());
                                    suggestionContainer.removeAllViews();
                                    suggestionInput.setText("");
                                    fallbackContainer.setVisibility(View.GONE);

                                }
                            });

                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Runs before afterTextChanged for the same edit with identical logic. Its rows are
            // cleared by afterTextChanged's removeAllViews before the user can see them.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                suggestionView=null;
                suggestionContainer.removeAllViews();
                fallbackContainer.setVisibility(View.GONE);

                for (int i=0; i < words.length; i++) {
                    if (suggestionInput.length() >= 1) {
                        final int position = i;
                        if (String.valueOf(words[i]).startsWith(suggestionInput.getText().toString())) {
                            suggestionContainer.setVisibility(View.VISIBLE);

                            suggestionView = new TextView(getContext());
                            suggestionView.setId(position);
                            suggestionView.setPadding(30, 10, 10, 10);
                            suggestionView.setText(words[position]);
                            suggestionView.setTextColor(getResources().getColor(android.R.color.white));
                            suggestionView.setTextSize(20);

                            suggestionContainer.addView(suggestionView);
                            suggestionView.setOnClickListener(new View.OnClickListener()

                            {
                                @Override
                                public void onClick(View v) {
                                    String text = inputField.getText().toString();
                                    // Commits the word in the same " word " form as the row
                                    // listener in afterTextChanged.
                                    inputField.setText(text + " " + words[position] + " ");
                                    suggestionContainer.removeAllViews();
                                    fallbackView.setVisibility(View.GONE);
                                    suggestionInput.setText("");
                                }
                            });
                        } else {
                            fallbackContainer.setVisibility(View.VISIBLE);
                            // Shows the untouched typed text, so the user can commit input that
                            // matches no dictionary word.
                            fallbackView.setText(suggestionInput.getText().toString());
                            fallbackView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick (View v){
                                    String text = inputField.getText().toString();
                                    // Commits with a leading space and no trailing one, the same
                                    // as the other fallback listener.
                                    inputField.setText(text + " " + fallbackView.getText().toString());
                                    suggestionContainer.removeAllViews();
                                    suggestionInput.setText("");
                                    fallbackContainer.setVisibility(View.GONE);

                                }
                            });

                        }
                    }
                }
            }
        });





        // The keys are looked up on rootView, the fragment's own inflated layout, not on the
        // activity. The cast throws ClassCastException if an id belongs to a view that is not a
        // Button.
        characterKey59 = (Button) rootView.findViewById(R.id.charecterood);
        characterKey61 = (Button) rootView.findViewById(R.id.charecterek);
        characterKey63 = (Button) rootView.findViewById(R.id.charecterChh);
        characterKey65 = (Button) rootView.findViewById(R.id.charecterjj);
        characterKey67 = (Button) rootView.findViewById(R.id.chareccoT);
        characterKey69= (Button) rootView.findViewById(R.id.charecterup);
        characterKey71 = (Button) rootView.findViewById(R.id.charecterda);
        characterKey73 = (Button) rootView.findViewById(R.id.charecters);
        characterKey75 = (Button) rootView.findViewById(R.id.charecterterN);

        characterKey77 = (Button) rootView.findViewById(R.id.Kavu);
        characterKey79 = (Button) rootView.findViewById(R.id.Keu);


        // The assignment order below only groups the fields. The match between each field and its
        // id is what decides which string a key types.
        characterKey1 = (Button) rootView.findViewById(R.id.Ka);
        characterKey3 = (Button) rootView.findViewById(R.id.Kha);
        characterKey5 = (Button) rootView.findViewById(R.id.Ga);
        characterKey7 = (Button) rootView.findViewById(R.id.Gha);
        characterKey9 = (Button) rootView.findViewById(R.id.charecterga);
        characterKey11 = (Button) rootView.findViewById(R.id.Cha);
        characterKey13 = (Button) rootView.findViewById(R.id.Chha);
        characterKey15 = (Button) rootView.findViewById(R.id.Ja);
        characterKey17 = (Button) rootView.findViewById(R.id.Jha);
        characterKey19 = (Button) rootView.findViewById(R.id.Na);
        characterKey21 = (Button) rootView.findViewById(R.id.Tha);
        characterKey23 = (Button) rootView.findViewById(R.id.Ta);
        characterKey25 = (Button) rootView.findViewById(R.id.Dda);
        characterKey27 = (Button) rootView.findViewById(R.id.Da);
        characterKey29 = (Button) rootView.findViewById(R.id.Dha);
        characterKey31 = (Button) rootView.findViewById(R.id.chareca);
        characterKey33 = (Button) rootView.findViewById(R.id.charechhaa);
        characterKey35 = (Button) rootView.findViewById(R.id.Ba);
        characterKey36 = (Button) rootView.findViewById(R.id.chareban);
        characterKey37 = (Button) rootView.findViewById(R.id.Ma);
        characterKey38 = (Button) rootView.findViewById(R.id.Ya);
        characterKey39 = (Button) rootView.findViewById(R.id.Ra);
        characterKey40 = (Button) rootView.findViewById(R.id.La);
        characterKey41 = (Button) rootView.findViewById(R.id.Wa);
        characterKey42 = (Button) rootView.findViewById(R.id.Sha);
        characterKey43 = (Button) rootView.findViewById(R.id.Ssa);
        characterKey44 = (Button) rootView.findViewById(R.id.Ksha);
        characterKey45 = (Button) rootView.findViewById(R.id.FaN);
        characterKey46 = (Button) rootView.findViewById(R.id.Sa);
        characterKey47 = (Button) rootView.findViewById(R.id.Ha);
        characterKey48 = (Button) rootView.findViewById(R.id.charecter1);
        characterKey49 = (Button) rootView.findViewById(R.id.charecter2);
        characterKey50 = (Button) rootView.findViewById(R.id.charecter3);
        characterKey51 = (Button) rootView.findViewById(R.id.charecter4);
        characterKey52 = (Button) rootView.findViewById(R.id.charecter5);
        characterKey53 = (Button) rootView.findViewById(R.id.charecter6);
        characterKey54 = (Button) rootView.findViewById(R.id.charecter7);
        characterKey55 = (Button) rootView.findViewById(R.id.charecter8);
        characterKey56 = (Button) rootView.findViewById(R.id.charecter9);
        characterKey57 = (Button) rootView.findViewById(R.id.charecter0);
        characterKey58 = (Button) rootView.findViewById(R.id.char_Space);
        characterKey60 = (Button) rootView.findViewById(R.id.charecterDot);
        characterKey62 = (Button) rootView.findViewById(R.id.char_RenRan);
        characterKey64 = (Button) rootView.findViewById(R.id.charecterKor);
        characterKey66 = (Button) rootView.findViewById(R.id.charecterupaG);
        characterKey68 = (Button) rootView.findViewById(R.id.charecterRepha);
        characterKey70 = (Button) rootView.findViewById(R.id.char_RoreRan);
        characterKey72 = (Button) rootView.findViewById(R.id.char_RibhasRan);
        characterKey74 = (Button) rootView.findViewById(R.id.chareckonma);
        characterKey76 = (Button) rootView.findViewById(R.id.charecterqubreket);
        characterKey78 = (Button) rootView.findViewById(R.id.charecterCon);
        characterKey80 = (Button) rootView.findViewById(R.id.charecterphunka);

        // These keys are bound like the rest, and their strings come from resources with the same
        // names as their ids.
        characterKey2 = (Button) rootView.findViewById(R.id.charecteraii);
        characterKey4 = (Button) rootView.findViewById(R.id.charecteroved);
        characterKey6 = (Button) rootView.findViewById(R.id.charecteroi);
        characterKey8 = (Button) rootView.findViewById(R.id.charecteroo);
        characterKey10 = (Button) rootView.findViewById(R.id.charecteraa1);
        characterKey12 = (Button) rootView.findViewById(R.id.charecteraa2);
        characterKey14 = (Button) rootView.findViewById(R.id.charecteraa3);
        characterKey16 = (Button) rootView.findViewById(R.id.charecteraa4);
        characterKey18 = (Button) rootView.findViewById(R.id.charecteru);
        characterKey20 = (Button) rootView.findViewById(R.id.charecteraaa1);
        characterKey22 = (Button) rootView.findViewById(R.id.charecteraaa2);
        characterKey24 = (Button) rootView.findViewById(R.id.charecter_nuts);
        characterKey26 = (Button) rootView.findViewById(R.id.charecterchandro);
        characterKey28 = (Button) rootView.findViewById(R.id.charecter_number);
        characterKey30 = (Button) rootView.findViewById(R.id.charecter__left);
        characterKey32 = (Button) rootView.findViewById(R.id.charecter__right);
        characterKey34 = (Button) rootView.findViewById(R.id.charecter___shatus);



        // Every key shares this fragment as its click listener, and onClick tells them apart by
        // view id. A key whose id is missing from the layout would be null here, and this call
        // would throw.
        characterKey59.setOnClickListener(this);
        characterKey61.setOnClickListener(this);
        characterKey63.setOnClickListener(this);
        characterKey65.setOnClickListener(this);
        characterKey67.setOnClickListener(this);
        characterKey69.setOnClickListener(this);
        characterKey71.setOnClickListener(this);
        characterKey73.setOnClickListener(this);
        characterKey75.setOnClickListener(this);



        characterKey77.setOnClickListener(this);
        characterKey79.setOnClickListener(this);


        // Registration order has no effect, since each key's behaviour depends only on its id in
        // onClick.
        characterKey1.setOnClickListener(this);
        characterKey3.setOnClickListener(this);
        characterKey5.setOnClickListener(this);
        characterKey7.setOnClickListener(this);
        characterKey9.setOnClickListener(this);
        characterKey11.setOnClickListener(this);
        characterKey13.setOnClickListener(this);
        characterKey15.setOnClickListener(this);
        characterKey17.setOnClickListener(this);
        characterKey19.setOnClickListener(this);
        characterKey21.setOnClickListener(this);
        characterKey23.setOnClickListener(this);
        characterKey25.setOnClickListener(this);
        characterKey27.setOnClickListener(this);
        characterKey29.setOnClickListener(this);
        characterKey31.setOnClickListener(this);
        characterKey33.setOnClickListener(this);
        characterKey35.setOnClickListener(this);
        characterKey36.setOnClickListener(this);
        characterKey37.setOnClickListener(this);
        characterKey38.setOnClickListener(this);
        characterKey39.setOnClickListener(this);
        characterKey40.setOnClickListener(this);
        characterKey41.setOnClickListener(this);
        characterKey42.setOnClickListener(this);
        characterKey43.setOnClickListener(this);
        characterKey44.setOnClickListener(this);
        characterKey45.setOnClickListener(this);
        characterKey46.setOnClickListener(this);
        characterKey47.setOnClickListener(this);
        characterKey48.setOnClickListener(this);
        characterKey49.setOnClickListener(this);
        characterKey50.setOnClickListener(this);
        characterKey51.setOnClickListener(this);
        characterKey52.setOnClickListener(this);
        characterKey53.setOnClickListener(this);
        characterKey54.setOnClickListener(this);
        characterKey55.setOnClickListener(this);
        characterKey56.setOnClickListener(this);
        characterKey57.setOnClickListener(this);
        characterKey58.setOnClickListener(this);
        characterKey60.setOnClickListener(this);
        characterKey62.setOnClickListener(this);
        characterKey64.setOnClickListener(this);
        characterKey66.setOnClickListener(this);
        characterKey68.setOnClickListener(this);
        characterKey70.setOnClickListener(this);
        characterKey72.setOnClickListener(this);
        characterKey74.setOnClickListener(this);
        characterKey76.setOnClickListener(this);
        characterKey78.setOnClickListener(this);
        characterKey80.setOnClickListener(this);


        // The last group of keys; after this every bound key sends its clicks to onClick.
        characterKey2.setOnClickListener(this);
        characterKey4.setOnClickListener(this);
        characterKey6.setOnClickListener(this);
        characterKey8.setOnClickListener(this);
        characterKey10.setOnClickListener(this);
        characterKey12.setOnClickListener(this);
        characterKey14.setOnClickListener(this);
        characterKey16.setOnClickListener(this);
        characterKey18.setOnClickListener(this);
        characterKey20.setOnClickListener(this);
        characterKey22.setOnClickListener(this);
        characterKey24.setOnClickListener(this);
        characterKey26.setOnClickListener(this);
        characterKey28.setOnClickListener(this);
        characterKey30.setOnClickListener(this);
        characterKey32.setOnClickListener(this);
        characterKey34.setOnClickListener(this);

        // The returned view holds only the keys. The suggestion and input fields it drives live in
        // the activity.
        return rootView;
    }
    /**
     * Called before every key's append. It blanks currentWord only when it already holds a value,
     * then moves focus to inputField, while the appended text still goes to suggestionInput.
     */
    private void resetInput() {
        if (currentWord != null) {
            currentWord = "";
        }

        // Shift focus back to the input field
        inputField.requestFocus();
    }

    /**
     * Each case follows the same two steps: resetInput, then append the string resource named
     * after the key. Each append fires suggestionInput's watchers, so every key press rebuilds the
     * suggestion rows. For example, pressing Ka then Kha with empty input leaves suggestionInput
     * holding the Ka string followed by the Kha string, and the rows list words starting with that
     * pair.
     */
    @Override
    public void onClick(View v) {

        inputField.getText();


        switch (v.getId()) {

            // Cases can appear in any order, because Java matches the switch value directly
            // against each case constant.
            case R.id.charecterood:

                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterood));
                break;
            case R.id.charecterek:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterek));
                break;
            case R.id.charecterChh:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterChh));
                break;
            case R.id.charecterjj:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterjj));
                break;
            case R.id.chareccoT:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.chareccoT));
                break;
            case R.id.charecterup:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterup));
                break;
            case R.id.charecterda:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterda));
                break;
            case R.id.charecters:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecters));
                break;
            case R.id.charecterterN:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterterN));
                break;

            // Kavu and Keu append their strings like any other key. No case here removes or
            // replaces earlier text.
            case R.id.Kavu:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Kavu));

                break;

            case R.id.Keu:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Keu));

                break;


            // Consonant keys use the same resource name for the button id and the string.
            case R.id.Ka:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ka));

                break;
            case R.id.Kha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Kha));

                break;
            case R.id.Ga:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ga));

                break;
            case R.id.Gha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Gha));

                break;
            case R.id.charecterga:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterga));

                break;
            case R.id.Cha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Cha));

                break;
            case R.id.Chha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Chha));

                break;
            case R.id.Ja:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ja));

                break;
            case R.id.Jha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Jha));

                break;
            case R.id.Na:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Na));

                break;
            case R.id.Tha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Tha));

                break;
            case R.id.Ta:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ta));

                break;
            case R.id.Dda:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Dda));

                break;
            case R.id.Da:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Da));

                break;
            case R.id.Dha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Dha));

                break;

            case R.id.chareca:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.chareca));

                break;
            case R.id.charechhaa:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charechhaa));

                break;
            case R.id.Ba:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ba));

                break;
            case R.id.chareban:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.chareban));

                break;
            case R.id.Ma:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ma));

                break;
            case R.id.Ya:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ya));

                break;
            case R.id.Ra:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ra));

                break;
            case R.id.La:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.La));

                break;
            case R.id.Wa:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Wa));

                break;
            case R.id.Sha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Sha));

                break;
            case R.id.Ssa:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ssa));

                break;
            case R.id.Ksha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ksha));

                break;
            case R.id.FaN:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.FaN));

                break;
            case R.id.Sa:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Sa));

                break;
            case R.id.Ha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.Ha));

                break;

            // The digit keys break the naming pattern: ids charecter1 to charecter0 map to strings
            // number1 to number0.
            case R.id.charecter1:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number1));

                break;
            case R.id.charecter2:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number2));

                break;
            case R.id.charecter3:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number3));

                break;
            case R.id.charecter4:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number4));

                break;
            case R.id.charecter5:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number5));

                break;
            case R.id.charecter6:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number6));

                break;
            case R.id.charecter7:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number7));

                break;
            case R.id.charecter8:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number8));

                break;
            case R.id.charecter9:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number9));

                break;
            case R.id.charecter0:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.number0));

                break;


            // The space key does not commit a word. It appends the char_Space string to the
            // prefix, and the next scan matches only words that start with the whole text, space
            // included.
            case R.id.char_Space:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.char_Space));

                break;
            case R.id.charecterDot:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterDot));

                break;
            case R.id.char_RenRan:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.char_RenRan));

                break;
            case R.id.charecterKor:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterKor));

                break;
            case R.id.charecterupaG:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterupaG));

                break;
            // Each mark or sign key only appends its string, with no check on the previous
            // character, so any order the user presses is kept.
            case R.id.charecterRepha:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterRepha));

                break;
            case R.id.char_RoreRan:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.char_RoreRan));

                break;
            case R.id.char_RibhasRan:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.char_RibhasRan));

                break;
            case R.id.chareckonma:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.chareckonma));

                break;
            case R.id.charecterqubreket:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterqubreket));

                break;
            case R.id.charecterCon:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterCon));

                break;
            case R.id.charecterphunka:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterphunka));

                break;



            // Keys whose ids start with charecter take the string resource with the same name as
            // the id.
            case R.id.charecteraii:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteraii));

                break;
            case R.id.charecteroved:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteroved));

                break;
            case R.id.charecteroi:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteroi));

                break;
            case R.id.charecteroo:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteroo));

                break;
            case R.id.charecteraa1:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteraa1));

                break;
            case R.id.charecteraa2:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteraa2));

                break;
            case R.id.charecteraa3:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteraa3));

                break;
            case R.id.charecteraa4:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteraa4));

                break;
            case R.id.charecteru:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteru));

                break;
            case R.id.charecteraaa1:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteraaa1));

                break;
            case R.id.charecteraaa2:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecteraaa2));

                break;
            case R.id.charecter_nuts:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecter_nuts));

                break;
            case R.id.charecterchandro:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecterchandro));

                break;
            case R.id.charecter_number:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecter_number));

                break;
            case R.id.charecter__left:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecter__left));

                break;
            case R.id.charecter__right:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecter__right));

                break;
            // The last key case, handled the same way as the others.
            case R.id.charecter___shatus:
                resetInput();
                suggestionInput.append(getResources().getString(R.string.charecter___shatus));

                break;
            // Clicks from views whose ids are not listed above are ignored.
            default:
                break;

        }



    }

    /**
     * Empty; the suggestion logic in the anonymous watcher does not depend on these class-level
     * callbacks.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty, so the fragment's own registration as a watcher adds no work after each edit.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Empty body, so a selection reported to this fragment changes nothing.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

    /**
     * Clearing suggestionInput fires its watchers, which empty suggestionContainer and hide the
     * fallback. No word is added to inputField on this path.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        suggestionInput.setText("");
        inputField.getText().toString();
    }
}
