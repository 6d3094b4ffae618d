package com.welletec.android.flickgolf;

/**
 * Interface definition for a callback to be invoked when touch events are detected.
 */
public interface FrameworkInputQueue$Listener {
	/**
	 * Called when a touch event is dispatched to a view.
	 */
	void onTouchInput();	
}
