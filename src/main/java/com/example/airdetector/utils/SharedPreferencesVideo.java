/*
 * Wraps one app-private preferences file with typed save and get pairs; each save commits
 * synchronously, and each get returns false, null or 0 for a missing key.
 */
package com.example.airdetector.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesVideo {
	private SharedPreferences mPreferences;
	/**
	 * One editor is created in the constructor and reused by every save; because each save commits
	 * at once, edits never pile up uncommitted.
	 */
	private SharedPreferences.Editor mEditor;
	public SharedPreferencesVideo(Context mContext) {
		// MODE_PRIVATE limits the file to this app.
		mPreferences = mContext.getSharedPreferences("SHARED_PF", Context.MODE_PRIVATE);
		mEditor = mPreferences.edit();
	}
	public void sharedSaveBoolean(String key,Boolean value) {
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}
	public boolean sharedGetBoolean(String key) {
		return mPreferences.getBoolean(key, false);
	}
	public void sharedSaveString(String key,String value) {
		mEditor.putString(key, value);
		mEditor.commit();
	}
	public String sharedGetString(String key) {
		return mPreferences.getString(key, null);
	}
	public void sharedSaveInt(String key,int value) {
		mEditor.putInt(key, value);
		mEditor.commit();
	}
	public int sharedGetInt(String key) {
		return mPreferences.getInt(key, 0);
	}
}
