/*
 * Wraps the private hindikeyboard-welcome preferences file around one flag, IsFirstTimeLaunch,
 * which reads true until setFirstTimeLaunch stores a value.
 */
package com.dalvavio.hindikeyboard;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePrefs {
	Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	int counter = 0;
	
	
	public boolean isFirstTimeLaunch(){
		return prefs.getBoolean("IsFirstTimeLaunch", true);
	}
	
	public void setFirstTimeLaunch(boolean isFirstTime){
		prefsEditor.putBoolean("IsFirstTimeLaunch", isFirstTime);
		// commit writes synchronously and reuses the one editor made in the constructor.
		prefsEditor.commit();
	}
	
	
	
	public WelcomePrefs(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("hindikeyboard-welcome", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}
	
}
