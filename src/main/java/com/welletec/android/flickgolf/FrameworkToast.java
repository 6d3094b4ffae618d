/*
 * Shows a fixed "coming soon" alert dialog on request. ShowComingSoonToast only posts a message,
 * and the handler builds and shows the dialog on the thread that constructed this object. The
 * constructor binds to native code and release unbinds it.
 */
package com.welletec.android.flickgolf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class FrameworkToast {

	public final FrameworkActivity mActivity;
	FrameworkToast$ToastHandler mHandler;
	AlertDialog alertDialog;
		
	public FrameworkToast(FrameworkActivity act) {

		mActivity = act;
		mHandler = new FrameworkToast$ToastHandler(this, this);
		
		nativeBind();
	}
	
	public void release() {
		nativeRelease();
	}
	
	public synchronized native void nativeBind();
	public synchronized native void nativeRelease();
	
	public void ShowComingSoonToast() {
		mHandler.sendMessage(mHandler.obtainMessage(1));
	}

	/**
	 * Each call builds a new dialog and replaces alertDialog. The Ok listener is empty, so
	 * pressing Ok only dismisses the dialog.
	 */
	public void doTheComingSoonToast() {
		
		Log.i("comingsoon", "coming soon java side");
		
		alertDialog = new AlertDialog.Builder(mActivity).create();
		alertDialog.setTitle("Ahem...");
		alertDialog.setMessage("This feature is not yet available, coming soon!");
		alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
							
				}			
		});
		alertDialog.show();

		Log.i("comingsoon", "finished making alert");
		
	}
	
}
