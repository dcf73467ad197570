/*
 * Shows a keypad of eleven extra keys and sixteen character keys and types the label of each
 * pressed key into the text field of the hosting activity. onCreateView must run first: it
 * inflates the layout, finds the shared field through the activity and the keys through the
 * inflated view, and makes this fragment every key's click listener. Every press then lands in
 * onClick, which picks the key by view id, appends its current label to the field's Editable and
 * sets that Editable back on the field. pendingText is state kept across presses; whenever it is
 * non-null, a press resets it and clears the field before appending.
 */
package com.dalvavio.hindikeyboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

public class CharacterKeypadFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Text field of the hosting activity, not of this fragment; it is found by the edtText id and
	 * written by every case of onClick, so it must be set before any key is pressed.
	 */
	EditText inputField;
	/**
	 * keyButton1 to keyButton11 match extra_button_0 to extra_button_10 in order, so each name's
	 * number is one above its id's number.
	 */
	Button keyButton1, keyButton2, keyButton3, keyButton4, keyButton5, keyButton6, keyButton7, keyButton8, keyButton9, keyButton10,keyButton11;
	/**
	 * charButtonA to charButtonP match char_button_0 to char_button_15; onClick types their label
	 * text, so whatever the layout shows on a key is what gets typed.
	 */
	Button charButtonA, charButtonB, charButtonC, charButtonD, charButtonE, charButtonF,charButtonG, charButtonH, charButtonI, charButtonJ,charButtonK, 				charButtonL, charButtonM, charButtonN, charButtonO, charButtonP;
	/**
	 * Starts as null, so the clearing branch in onClick is skipped; once it is non-null every
	 * press sets it to the empty string, which is still non-null, so that branch then runs on
	 * every later press as well.
	 */
	String pendingText;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.activity_character_keypad, container, false);
		// inputField is found through getActivity(), not through this fragment's view, so that view must
		// already hold edtText.
		inputField = (EditText) getActivity().findViewById(R.id.edtText);
		
		// createFromAsset throws if fonts/Akshar.ttf is not in the app's assets, so view creation
		// depends on that file being packaged.
		Typeface mTypeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/Akshar.ttf");
		
		// Each cast assumes the layout has a Button with that id; a missing id leaves the field
		// null and the setOnClickListener call below throws NullPointerException.
		keyButton1  = (Button) view.findViewById(R.id.extra_button_0);
		keyButton2  = (Button) view.findViewById(R.id.extra_button_1);
		keyButton3  = (Button) view.findViewById(R.id.extra_button_2);
		keyButton4  = (Button) view.findViewById(R.id.extra_button_3);
		keyButton5  = (Button) view.findViewById(R.id.extra_button_4);
		keyButton6  = (Button) view.findViewById(R.id.extra_button_5);
		keyButton7  = (Button) view.findViewById(R.id.extra_button_6);
		keyButton8  = (Button) view.findViewById(R.id.extra_button_7);
		keyButton9  = (Button) view.findViewById(R.id.extra_button_8);
		keyButton10 = (Button) view.findViewById(R.id.extra_button_9);
		keyButton11 = (Button) view.findViewById(R.id.extra_button_10);
		
		charButtonA = (Button) view.findViewById(R.id.char_button_0);
		charButtonB = (Button) view.findViewById(R.id.char_button_1);
		charButtonC = (Button) view.findViewById(R.id.char_button_2);
		charButtonD = (Button) view.findViewById(R.id.char_button_3);
		charButtonE = (Button) view.findViewById(R.id.char_button_4);
		charButtonF = (Button) view.findViewById(R.id.char_button_5);
		charButtonG = (Button) view.findViewById(R.id.char_button_6);
		charButtonH = (Button) view.findViewById(R.id.char_button_7);
		charButtonI = (Button) view.findViewById(R.id.char_button_8);
		charButtonJ = (Button) view.findViewById(R.id.char_button_9);
		charButtonK = (Button) view.findViewById(R.id.char_button_10);
		charButtonL = (Button) view.findViewById(R.id.char_button_11);
		charButtonM = (Button) view.findViewById(R.id.char_button_12);
		charButtonN = (Button) view.findViewById(R.id.char_button_13);
		charButtonO = (Button) view.findViewById(R.id.char_button_14);
		charButtonP = (Button) view.findViewById(R.id.char_button_15);
		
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
		
		
		// Only keys registered here reach onClick; a key added to the layout also needs a field, a
		// lookup, a registration and a case.
		charButtonA.setOnClickListener(this);
		charButtonB.setOnClickListener(this);
		charButtonC.setOnClickListener(this);
		charButtonD.setOnClickListener(this);
		charButtonE.setOnClickListener(this);
		charButtonF.setOnClickListener(this);
		charButtonG.setOnClickListener(this);
		charButtonH.setOnClickListener(this);
		charButtonI.setOnClickListener(this);
		charButtonJ.setOnClickListener(this);
		charButtonK.setOnClickListener(this);
		charButtonL.setOnClickListener(this);
		charButtonM.setOnClickListener(this);
		charButtonN.setOnClickListener(this);
		charButtonO.setOnClickListener(this);
		charButtonP.setOnClickListener(this);
		
		return view;
	}

	/**
	 * edt is taken from the field once, before the switch, and each case appends to that same
	 * object.
	 */
	@Override
	public void onClick(View v) {
		
		Editable edt = inputField.getText();
		
		// Case labels use R.id values directly, which needs them to be compile-time constants.
		switch (v.getId()) {
			// With pendingText null and the field holding "ab", pressing a key labelled "c"
			// appends to give "abc" and sets "abc" back on the field; every other case follows
			// this pattern with its own key.
			case R.id.extra_button_0:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton1.getText());
			inputField.setText(edt);
			// requestFocus is called only in the cases for extra_button_0 to extra_button_4 and
			// char_button_2 to char_button_6; the remaining cases leave focus where it was.
			inputField.requestFocus();
			
			break;
			
			case R.id.extra_button_1:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton2.getText());
				inputField.setText(edt);
				inputField.requestFocus();
			
			break;
			
			case R.id.extra_button_2:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton3.getText());
					inputField.setText(edt);
					inputField.requestFocus();
			
			break;
			case R.id.extra_button_3:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton4.getText());
				inputField.setText(edt);
				inputField.requestFocus();
			
			break;
			case R.id.extra_button_4:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton5.getText());
				inputField.setText(edt);
				inputField.requestFocus();
			
			break;
			case R.id.extra_button_5:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton6.getText());
				inputField.setText(edt);
					
			break;
			
			case R.id.extra_button_6:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton7.getText());
				inputField.setText(edt);
			
			break;
			
			case R.id.extra_button_7:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton8.getText());
				inputField.setText(edt);
			
			break;
			
			case R.id.extra_button_8:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton9.getText());
				inputField.setText(edt);
			
			break;
			
			case R.id.extra_button_9:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton10.getText());
				inputField.setText(edt);
			
			break;
			case R.id.extra_button_10:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(keyButton11.getText());
				inputField.setText(edt);
			break;
			// From here the sixteen character keys follow, char_button_0 to char_button_15 each
			// typing the label of charButtonA to charButtonP.
			case R.id.char_button_0:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonA.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_1:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonB.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_2:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonC.getText());
				inputField.setText(edt);
				inputField.requestFocus();
			break;
			case R.id.char_button_3:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonD.getText());
				inputField.setText(edt);
				inputField.requestFocus();
			break;
			case R.id.char_button_4:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonE.getText());
				inputField.setText(edt);
				inputField.requestFocus();
			break;
			case R.id.char_button_5:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonF.getText());
				inputField.setText(edt);
				inputField.requestFocus();
			break;
			case R.id.char_button_6:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonG.getText());
				inputField.setText(edt);
				inputField.requestFocus();
			break;
			case R.id.char_button_7:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonH.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_8:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonI.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_9:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonJ.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_10:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonK.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_11:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonL.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_12:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonM.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_13:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonN.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_14:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonO.getText());
				inputField.setText(edt);
			break;
			case R.id.char_button_15:
				if(pendingText!=null){
					pendingText ="";
					inputField.setText("");
				}
				edt.append(charButtonP.getText());
				inputField.setText(edt);
			break;
			// Ids without a case, from any other view given this listener, change nothing.
			default:
				break;
		}
	}
}
