/*
 * Shows a keypad of eleven keys and ten symbol keys whose presses type fixed string resources, not
 * the key labels, into an autocomplete field of the hosting activity. onCreateView must run first:
 * it finds the shared views through the activity, backs the autocomplete field with an adapter
 * over a string array of suggestions, then makes this fragment the click listener of every key.
 * onClick resets pendingText through resetAndFocus, focuses the main text field and appends the
 * key's resource text to the autocomplete field; only the space bar case writes to the main field
 * instead. Choosing a suggestion clears the autocomplete field.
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

public class SymbolKeypadFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,TextWatcher{
	
	/**
	 * Same edtText field of the activity that CharacterKeypadFragment writes to; the space bar
	 * case appends to it and resetAndFocus moves focus to it.
	 */
	EditText inputField;
	Button keyButton1, keyButton2, keyButton3, keyButton4, keyButton5, keyButton6, keyButton7, keyButton8, keyButton9, keyButton10,keyButton11;
	Button symbolButtonA, symbolButtonB, symbolButtonC, symbolButtonD, symbolButtonE, symbolButtonF,symbolButtonG, symbolButtonH, symbolButtonI, symbolButtonJ;
	/**
	 * Receives the text of every key and symbol press; its adapter filters suggestionList against
	 * what it holds.
	 */
	AutoCompleteTextView suggestionInput;
	/**
	 * Null until set; resetAndFocus only turns a non-null value into the empty string, so null
	 * stays null.
	 */
	String pendingText;
	String[] suggestionList;
	TextView previewText;
	LinearLayout suggestionPanel;
	LinearLayout previewPanel;
	private ArrayAdapter suggestionAdapter;	
	
	/**
	 * Focus goes to inputField even though the callers then append to suggestionInput, so focus
	 * and the typed text can be in different fields.
	 */
	private void resetAndFocus(){
		if(pendingText!=null){
			pendingText = "";
		}
		inputField.requestFocus();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the key buttons are looked up in this inflated view. inputField, suggestionInput
		// and the panels are found through getActivity(), so they must exist there before this fragment is
		// created, or the casts give null fields.
		View view = inflater.inflate(R.layout.keypad_fragment_symbol, container, false);
		
		inputField = (EditText) getActivity().findViewById(R.id.edtText);
		
		Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Akshar.ttf");
		
		suggestionInput =(AutoCompleteTextView)getActivity().findViewById(R.id.suggestion_input);
		
		// getResources needs the fragment attached, which holds while onCreateView runs.
		suggestionList = getResources().getStringArray(R.array.autocomplete_suggestion);
		
		suggestionAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1,suggestionList);
		
		suggestionPanel = (LinearLayout)getActivity().findViewById(R.id.suggestion_panel);
		previewPanel = (LinearLayout) getActivity().findViewById(R.id.preview_panel);
		previewText = (TextView)getActivity().findViewById(R.id.preview_text);
		
		/* Attaching listeners to auto complete text view */
		
		suggestionInput.addTextChangedListener(this);
		suggestionInput.requestFocus();
		// A threshold of 1 starts filtering after a single character, such as after one key press.
		suggestionInput.setThreshold(1);
		suggestionInput.setAdapter(suggestionAdapter);
		// With a drop-down height of 0 the suggestion list takes no height.
		suggestionInput.setDropDownHeight(0);
		// IME_FLAG_NO_EXTRACT_UI keeps a soft keyboard from switching to its full-screen extract
		// editor, for instance in landscape.
		suggestionInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		
		// keyButton1 to keyButton11 match key_button_0 to key_button_10; a missing id leaves a
		// field null and its setOnClickListener call throws.
		keyButton1  = (Button) view.findViewById(R.id.key_button_0);
		keyButton2  = (Button) view.findViewById(R.id.key_button_1);
		keyButton3  = (Button) view.findViewById(R.id.key_button_2);
		keyButton4  = (Button) view.findViewById(R.id.key_button_3);
		keyButton5  = (Button) view.findViewById(R.id.key_button_4);
		keyButton6  = (Button) view.findViewById(R.id.key_button_5);
		keyButton7  = (Button) view.findViewById(R.id.key_button_6);
		keyButton8  = (Button) view.findViewById(R.id.key_button_7);
		keyButton9  = (Button) view.findViewById(R.id.key_button_8);
		keyButton10 = (Button) view.findViewById(R.id.key_button_9);
		keyButton11 = (Button) view.findViewById(R.id.key_button_10);
		
		// symbolButtonA to symbolButtonJ match symbol_button_0 to symbol_button_9.
		symbolButtonA = (Button) view.findViewById(R.id.symbol_button_0);
		symbolButtonB = (Button) view.findViewById(R.id.symbol_button_1);
		symbolButtonC = (Button) view.findViewById(R.id.symbol_button_2);
		symbolButtonD = (Button) view.findViewById(R.id.symbol_button_3);
		symbolButtonE = (Button) view.findViewById(R.id.symbol_button_4);
		symbolButtonF = (Button) view.findViewById(R.id.symbol_button_5);
		symbolButtonG = (Button) view.findViewById(R.id.symbol_button_6);
		symbolButtonH = (Button) view.findViewById(R.id.symbol_button_7);
		symbolButtonI = (Button) view.findViewById(R.id.symbol_button_8);
		symbolButtonJ = (Button) view.findViewById(R.id.symbol_button_9);
		
		/*	Attaching listener to the buttons */
		
		keyButton1.setOnClickListener(this);
		keyButton2.setOnClickListener(this);
		keyButton3.setOnClickListener(this);
		keyButton4.setOnClickListener(this);
		keyButton5.setOnClickListener(this);
		keyButton6.setOnClickListener(this);
		keyButton7.setOnClickListener(this);
		
		keyButton8.setOnClickListener(this);
		keyButton9.setOnClickListener(this);
		keyButton10.setOnClickListener(this);
		keyButton11.setOnClickListener(this);
		
		symbolButtonA.setOnClickListener(this);
		symbolButtonB.setOnClickListener(this);
		symbolButtonC.setOnClickListener(this);
		symbolButtonD.setOnClickListener(this);
		symbolButtonE.setOnClickListener(this);
		symbolButtonF.setOnClickListener(this);
		symbolButtonG.setOnClickListener(this);
		symbolButtonH.setOnClickListener(this);
		symbolButtonI.setOnClickListener(this);
		symbolButtonJ.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		
		// Only the space bar case uses edt; the other cases write to suggestionInput.
		Editable edt = inputField.getText();
		
		switch (v.getId()) {
		// With pendingText null and the field holding "ab", edt becomes "ab " and is set back on
		// the field.
		case R.id.space_bar:
			if(pendingText!=null){
				pendingText = "";
				inputField.setText(" ");
			}
			edt.append(" ");
			inputField.setText(edt);
			break;
		// Each key appends its own string resource, custom_keyboard_key_0 to
		// custom_keyboard_key_10, so the button label does not affect what is typed; with
		// suggestionInput empty, one press already reaches the filtering threshold of 1.
		case R.id.key_button_0:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_0));
			break;
		case R.id.key_button_1:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_1));
			break;
		case R.id.key_button_2:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_2));
			break;
		case R.id.key_button_3:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_3));
			break;
		case R.id.key_button_4:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_4));
			break;
		case R.id.key_button_5:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_5));
			break;
		case R.id.key_button_6:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_6));
			break;
		case R.id.key_button_7:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_7));
			break;
		case R.id.key_button_8:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_8));
			break;
		case R.id.key_button_9:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_9));
			break;
		case R.id.key_button_10:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_key_10));
			break;
			
		// Symbol keys follow the same pattern with custom_keyboard_symbol_key_a to
		// custom_keyboard_symbol_key_j.
		case R.id.symbol_button_0:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_a));
			break;
		case R.id.symbol_button_1:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_b));
			break;
		case R.id.symbol_button_2:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_c));
			break;
		case R.id.symbol_button_3:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_d));
			break;
		case R.id.symbol_button_4:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_e));
			break;
		case R.id.symbol_button_5:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_f));
			break;
		case R.id.symbol_button_6:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_g));
			break;
		case R.id.symbol_button_7:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_h));
			break;
		case R.id.symbol_button_8:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_i));
			break;
		case R.id.symbol_button_9:
			resetAndFocus();
			suggestionInput.append(getResources().getString(R.string.custom_keyboard_symbol_key_j));
			break;
		// Ids without a case change nothing.
		default:
			break;
		}
		
	}

	/**
	 * Clears suggestionInput so the next filtering starts from empty; inputField keeps its text.
	 */
	@Override
	public void onItemClick(AdapterView adapter, View v, int position, long id) {
		suggestionInput.setText("");
		Editable editable = inputField.getText();
		String inputtedText = editable.toString();
	}

	/**
	 * Empty bodies are needed because the class implements TextWatcher.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	/**
	 * Empty bodies are needed because the class implements OnItemSelectedListener.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
