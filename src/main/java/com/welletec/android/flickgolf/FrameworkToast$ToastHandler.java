/*
 * Calls doTheComingSoonToast for every message, whatever its code, on the thread that created this
 * handler.
 */
package com.welletec.android.flickgolf;

import android.os.Handler;
import android.os.Message;

public class FrameworkToast$ToastHandler extends Handler {

	public FrameworkToast toast;
	final FrameworkToast owner;
	

	public FrameworkToast$ToastHandler(FrameworkToast owner, FrameworkToast t)
	{
		super();
		
		this.owner = owner;
		toast = t;
	}
	
	public void handleMessage(Message m) { 

		toast.doTheComingSoonToast();
		
	}

}
