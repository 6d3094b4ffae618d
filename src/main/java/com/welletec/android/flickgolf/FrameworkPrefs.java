package com.welletec.android.flickgolf;

import android.app.Activity;

public class FrameworkPrefs {
	private FrameworkPrefs$Manager mManager = null;
	
	FrameworkPrefs(Activity act) {
		// Native code receives a manager that wraps this activity's private preferences.
		nativeBind(new FrameworkPrefs$Manager(this, act.getPreferences(Activity.MODE_PRIVATE)));
	}
	
	void release() {
		nativeRelease();
	}
	
	protected native void nativeBind(Object manager);
	protected native void nativeRelease();

}
