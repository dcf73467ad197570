package com.dalvavio.hindikeyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Hindish (transliteration) keyboard screen: hosts KeyboardFragment below the views it looks up
 * in this activity.
 */
public class Hindishkeyboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hindishkeyboard);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.hindish_container, new KeyboardFragment())
                    .commit();
        }
    }
}
