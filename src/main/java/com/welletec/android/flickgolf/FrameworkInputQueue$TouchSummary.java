/*
 * Snapshots one touch: its event time in seconds, the action to report and the position of pointer
 * id 0.
 */
package com.welletec.android.flickgolf;

import android.view.MotionEvent;

public class FrameworkInputQueue$TouchSummary {
	
	final float time;
	final int action;
	final float X, Y;

	final FrameworkInputQueue queue;
	
	FrameworkInputQueue$TouchSummary(FrameworkInputQueue q, MotionEvent ev, int actionOverride) {
		queue = q;
	
		
		time = ev.getEventTime() / 1000.0f;
		action = actionOverride;
		
		// If pointer id 0 is absent from the event, the position is 0,0.
		int touch = ev.findPointerIndex(0);
		if (touch != -1) {
			X = ev.getX(touch);
			Y = ev.getY(touch);
		} else {
			X = 0;
			Y = 0;
		}
		
		
	}
	

}
