/*
 * Shows a rating dialog on the current activity when native code asks. askForReview posts
 * showDialog through Gateway, so the request is dropped when no activity is registered. Each
 * button records a pending key on the touch input and closes the dialog.
 */
package com.welletec.android.library;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welletec.android.framework.FatAppProcess;
import com.welletec.android.framework.NativeUse;
import com.welletec.android.framework.TouchInput;

public class RequestReview {
	@NativeUse
	static void askForReview(){
		Gateway.postToActivity(new Runnable(){
			@Override
			public void run() {
				showDialog();
			}
		});
	}
	
	static void showDialog(){
		MainActivity activity = Gateway.getActivity();
		final TouchInput input = FatAppProcess.getInstance().input;
		String appName = FatApp.appName;
		final Dialog dialog = new Dialog(activity);
		dialog.setTitle("Rate " + appName);
		
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		TextView tv = new TextView(activity);
		tv.setText("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!");
		// setWidth takes pixels, so the text is 300 pixels wide on every screen density.
		tv.setWidth(300);
		tv.setPadding(4, 0, 4, 10);
		layout.addView(tv);
		
		Button button1 = new Button(activity);
		button1.setText("Rate " + appName);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keys are 1 for rate, 0 for remind later and 2 for no thanks. Dismissing the
				// dialog without a button records none, since no cancel listener is set.
				input.setPendingKey(1);
				dialog.dismiss();
			}
		});
		layout.addView(button1);
		
		Button button2 = new Button(activity);
		button2.setText("Remind me later");
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setPendingKey(0);
				dialog.dismiss();
			}
		});
		layout.addView(button2);
		
		Button button3 = new Button(activity);
		button3.setText("No, thanks");
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				input.setPendingKey(2);
				dialog.dismiss();
			}
		});
		layout.addView(button3);
		
		dialog.setContentView(layout);
		dialog.show();
	}
}
