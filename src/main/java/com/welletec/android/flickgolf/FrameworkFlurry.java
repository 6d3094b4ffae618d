/*
 * Reports game events to the Flurry analytics agent, each with optional string parameters and an
 * optional timed flag. The constructor binds the object to native code and release unbinds it.
 */
package com.welletec.android.flickgolf;

import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FrameworkFlurry {
	public final FrameworkActivity mActivity;
	
	public FrameworkFlurry(FrameworkActivity act) {
		mActivity = act;
		nativeBind();
	}
	
	public void release() {
		nativeRelease();
	}
	
	public synchronized native void nativeBind();
	public synchronized native void nativeRelease();

	/**
	 * keys holds alternating keys and values, so it must not be null. For example,
	 * {"level","3","club",""} logs only level=3, and an unpaired last key is dropped. A timed
	 * event stays open until FlurryEndTimedEvent is called with the same name.
	 */
	public void FlurryEvent(String eventName, boolean timed, String[] keys){
		Log.i("FlurryAgent" , "New flurry event - EVENT NAME: " + eventName + " TIMED: " + timed);
		Map<String,String> parameters = new HashMap<String, String>();
		// Key/value pairs; stops at the first incomplete or empty pair
		for(int i=0; i<keys.length && i+1 < keys.length && keys[i].length() != 0 && keys[i+1].length() != 0; i+=2){
			parameters.put(keys[i], keys[i+1]);
			Log.i("FlurryAgent", "param key - " + keys[i] + " value - " + keys[i+1]);
		}
		FlurryAgent.logEvent(eventName, parameters, timed);
	}
		
	public void FlurryEndTimedEvent(String eventName){
		FlurryAgent.endTimedEvent(eventName);
	}
		
}
