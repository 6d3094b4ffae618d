/*
 * Wraps an activity's SharedPreferences; get() returns them for reading and edit() returns an
 * editor for changes.
 */
package com.welletec.android.flickgolf;

import android.content.SharedPreferences;

public class FrameworkPrefs$Manager {

	public final SharedPreferences mPrefs;
	final FrameworkPrefs owner;

	
	FrameworkPrefs$Manager(FrameworkPrefs owner, SharedPreferences prefs) {
		this.owner = owner;
		mPrefs = prefs;
	}

	SharedPreferences.Editor edit() {
		return mPrefs.edit();
	}
	
	SharedPreferences get() {
		return mPrefs;
	}
}
