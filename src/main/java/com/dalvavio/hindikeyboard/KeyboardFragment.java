/*
 * Supplies the on-screen keys of a Hindi keyboard screen: onCreateView inflates the key layout,
 * binds the thirty-four key buttons and reaches into the host activity for the text field, the
 * autocomplete field and two layouts. Every key's click comes back to onClick, which switches on
 * the view id, calls resetInput and appends that key's string resource to the autocomplete field.
 * The space key instead appends to the activity's text field. The autocomplete field is fed by an
 * adapter over a string array resource. All fields are set in onCreateView, so onClick and
 * resetInput rely on it having run first.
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

public class KeyboardFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener, TextWatcher {
	/**
	 * Key buttons bound to view ids n1 to n34 of the inflated keyboard layout; onClick maps each
	 * id to one string resource.
	 */
	Button keyButton1, keyButton2, keyButton3,keyButton4,keyButton5,keyButton6,keyButton7,keyButton8, keyButton9, keyButton10,keyButton11,keyButton12,keyButton13,keyButton14,keyButton15,keyButton16,keyButton17,keyButton18,keyButton19,keyButton20,keyButton21,keyButton22,keyButton23,keyButton24,keyButton25,keyButton26,keyButton27,keyButton28,keyButton29,keyButton30,keyButton31,keyButton32,keyButton33,keyButton34;
	/**
	 * Text field owned by the host activity's layout, not by this fragment's view; the space key
	 * writes into it and resetInput gives it focus.
	 */
	EditText inputField;
	LinearLayout keyboardLayout, suggestionLayout;
	/**
	 * Autocomplete field, also in the host activity, that receives the string of every letter key.
	 */
	AutoCompleteTextView suggestionInput;
	TextView hintView;
	/**
	 * Starts as null; resetInput and the space key only reset it to an empty string when it is
	 * already non-null.
	 */
	String pendingSpace;

	String[] suggestionList;
	private ArrayAdapter suggestionAdapter;

	
	/**
	 * Runs before each letter is appended: moves focus to the activity's text field, and clears
	 * pendingSpace if it is set.
	 */
	private void resetInput(){
		if (pendingSpace!=null)
		{
			
			pendingSpace = "";
		}
		inputField.requestFocus();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v=inflater.inflate(R.layout.keyboard,container,false);
		// These lookups go through getActivity, so the host activity must have set a layout
		// holding these ids before this runs; a missing id gives null, and a later call on it
		// throws NullPointerException.
		inputField =getActivity().findViewById(R.id.editpost_txtxmsg);
		Typeface fonts = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/Akshar.ttf");
		 suggestionInput = (AutoCompleteTextView) getActivity().findViewById(R.id.et1);
		// The adapter shows this array as plain rows using the platform's simple_list_item_1
		// layout.
		suggestionList = getResources().getStringArray(R.array.hindikwords1);
		 //make adapter for automplete text box
 		suggestionAdapter = new ArrayAdapter(getContext(),
 				android.R.layout.simple_list_item_1, suggestionList);
 		suggestionLayout=getActivity().findViewById(R.id.layout1);
 		keyboardLayout=getActivity().findViewById(R.id.layout2);
 		hintView=getActivity().findViewById(R.id.hintView);
 		// Registers this fragment as the text watcher; its three TextWatcher callbacks have empty
 		// bodies, so typing triggers nothing here.
 		suggestionInput.addTextChangedListener(this);

 		
 		suggestionInput.requestFocus();
 		// A threshold of 1 starts filtering the adapter after the first character typed.
 		suggestionInput.setThreshold(1);
 		suggestionInput.setAdapter(suggestionAdapter);
 		// A dropdown height of zero gives the suggestion list no visible height.
 		suggestionInput.setDropDownHeight(0);
 		// IME_FLAG_NO_EXTRACT_UI asks the input method not to switch to its full-screen extract
 		// editor, for example in landscape.
 		suggestionInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
 		keyButton1 = v.findViewById(R.id.n1);
 		keyButton2 = v.findViewById(R.id.n2);
        keyButton3 = v.findViewById(R.id.n3);
 		keyButton4 = v.findViewById(R.id.n4);
 		keyButton5 = v.findViewById(R.id.n5);
 		keyButton6 = v.findViewById(R.id.n6);
 		keyButton7 = v.findViewById(R.id.n7);
 		keyButton8 = v.findViewById(R.id.n8);
 		keyButton9 = v.findViewById(R.id.n9);
 		keyButton10 = v.findViewById(R.id.n10);
 		keyButton11 = v.findViewById(R.id.n11);
 		keyButton12 = v.findViewById(R.id.n12);
 		keyButton13 = v.findViewById(R.id.n13);
 		keyButton14 = v.findViewById(R.id.n14);
 		keyButton15 = v.findViewById(R.id.n15);
 		keyButton16 = v.findViewById(R.id.n16);
 		keyButton17 = v.findViewById(R.id.n17);
 		keyButton18 = v.findViewById(R.id.n18);
 		keyButton19 = v.findViewById(R.id.n19);
 		keyButton20 = v.findViewById(R.id.n20);
 		keyButton21 = v.findViewById(R.id.n21);
 		keyButton22 = v.findViewById(R.id.n22);
 		keyButton23 = v.findViewById(R.id.n23);
 		keyButton24 = v.findViewById(R.id.n24);
 		keyButton25 = v.findViewById(R.id.n25);
 		keyButton26 = v.findViewById(R.id.n26);
 		keyButton27 = v.findViewById(R.id.n27);
 		keyButton28 = v.findViewById(R.id.n28);
 		keyButton29 = v.findViewById(R.id.n29);
 		keyButton30 = v.findViewById(R.id.n30);
 		keyButton31 = v.findViewById(R.id.n31);
 		keyButton32 = v.findViewById(R.id.n32);
 		keyButton33 = v.findViewById(R.id.n33);
 		keyButton34 = v.findViewById(R.id.n34);


// Every key button shares this fragment as its click listener, and onClick tells them apart by
// view id; a button not registered here gets no typing behaviour from this class.
keyButton24.setOnClickListener(this);
 		keyButton25.setOnClickListener(this);
 		keyButton26.setOnClickListener(this);
 		keyButton27.setOnClickListener(this);
 		keyButton28.setOnClickListener(this);
keyButton29.setOnClickListener(this);
 		keyButton30.setOnClickListener(this);
 		keyButton31.setOnClickListener(this);
 		keyButton32.setOnClickListener(this);
 		keyButton33.setOnClickListener(this);
 		keyButton34.setOnClickListener(this);


 		keyButton11.setOnClickListener(this);
 		keyButton12.setOnClickListener(this);
 		keyButton13.setOnClickListener(this);
 		keyButton14.setOnClickListener(this);
 		keyButton15.setOnClickListener(this);
 		keyButton16.setOnClickListener(this);
 		keyButton17.setOnClickListener(this);
 		keyButton18.setOnClickListener(this);
 		keyButton19.setOnClickListener(this);
 		keyButton20.setOnClickListener(this);
 		keyButton21.setOnClickListener(this);
 		keyButton22.setOnClickListener(this);
 		keyButton23.setOnClickListener(this);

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
 		
return v;
	}
	
	@Override
	public void onItemClick(AdapterView<?> listView, View item, int position,
			long id) {
		// Clears the autocomplete field when a suggestion is picked.
		suggestionInput.setText("");
	}

	
	
	
	
	
	
	
	@Override
	public void onItemSelected(AdapterView<?> listView, View item, int position,
			long id) {
	}

	
	

	
	
	
	/**
	 * Empty, like beforeTextChanged and onTextChanged: the watcher registered in onCreateView does
	 * no work.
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

	@Override
	public void onNothingSelected(AdapterView<?> a) {
		
	}

	@Override
	public void onClick(View v) {
		// Fetched before the switch but only used by the space case.
		Editable text = inputField.getText();
		// Dispatch is by the clicked view's id; an id with no case, such as a view that is not a
		// key, falls to default and does nothing.
		switch(v.getId()){
		
		// Each letter case calls resetInput first, then appends its resource string to
		// suggestionInput; for example, a tap on n1 moves focus to inputField, then adds the
		// conv_a string to the end of the autocomplete field's text.
		case R.id.n1:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_a));
			break;
		case R.id.n2:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_o));
			break;
	
		case R.id.n3:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_e));
			break;
		
		
			
		case R.id.n4:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_z));
			break;
		case R.id.n5:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_c));
			break;
		case R.id.n6:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_g));
			break;
			 case R.id.n7:
			     resetInput();
			     suggestionInput.append(getResources().getString(R.string.conv_h));
			     break;
		case R.id.n8:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_j));
			break;
		case R.id.n9:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_l));
			break;
		case R.id.n10:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_q));
			break;
		case R.id.n11:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_r));
			break;
		case R.id.n12:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_s));
			break;
		case R.id.n13:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_t));
			break;
		case R.id.n14:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_u));
			break;
		case R.id.n15:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_v));
			break;
		case R.id.n16:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_w));
			break;
		case R.id.n17:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_x));
			break;
		case R.id.n18:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_y));
			break;
		case R.id.n19:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_b));
			break;
		case R.id.n20:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_f));
			break;
		case R.id.n21:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_ggh));
			break;
			
		case R.id.n22:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_k));
			break;
		case R.id.n23:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_m));
			break;
			case R.id.n24:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_sh));
			break;
				
			case R.id.n25:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_ri));
			break;

			case R.id.n26:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_ph));
			break;

			case R.id.n27:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_ng));
			break;

			case R.id.n28:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_th));
			break;
			
			case R.id.n29:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_dd));
			break;
			
			case R.id.n30:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_oo));
			break;
			
			case R.id.n31:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_p2));
			break;
			
			case R.id.n32:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_ve));
			break;
			
			case R.id.n33:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_ra));
			break;
			
			case R.id.n34:
			resetInput();
			suggestionInput.append(getResources().getString(R.string.conv_oi));
			break;

		
     // The space key edits inputField, not the autocomplete field, and does not call resetInput.
     case R.id.space:
            	
            	// When pendingSpace is set, it is cleared and the field is first set to a single
            	// space.
            	if(pendingSpace!=null)
            	{
            		
            			pendingSpace = "";
            			inputField.setText(" ");
            		
            	}
            	text.append(" ");
            	// Writes the field's text, with the space appended, back into the field through
            	// setText.
            	inputField.setText(text);
            	break;
					default:
			break;
		
		}
	}
}
