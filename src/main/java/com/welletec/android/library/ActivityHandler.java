/*
 * Holds at most one MainActivity and runs posted runnables through this Handler's message queue.
 * Each message is stamped with an activity generation, so work posted for an earlier activity is
 * skipped rather than run against a newer one.
 */
package com.welletec.android.library;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ActivityHandler extends Handler {
	private MainActivity currentActivity = null;
	
	private int activityGeneration = 0;
	
	public synchronized MainActivity getActivity(){
		return currentActivity;
	}
	
	public synchronized void setActivity(MainActivity activity){
		if(currentActivity == null){
			currentActivity = activity;
			activityGeneration++;
		}
		else{
			Log.e("Fatapps", "Attempt to create a second concurrent Activity.");
		}
	}
	
	public synchronized void postToActivity(Runnable runner){
		if(currentActivity != null){
			sendMessage(obtainMessage(0, activityGeneration, 0, runner));
		}
	}
	
	public synchronized void clearActivity(){
		currentActivity = null;
	}

	@Override
	public void handleMessage(Message msg) {
		// arg1 is the generation read in postToActivity. A runnable posted at generation 1 but
		// handled after a second activity registered (generation 2) is dropped.
		if(msg.arg1 == activityGeneration){
			((Runnable)msg.obj).run();
		}
		else{
			Log.w("Fatapps", "Activity recipient of message has been destroyed.");
		}
	}
}
