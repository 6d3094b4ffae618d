/*
 * Calls onNativeCodeInitialised once run level 0 is reached. The activity is held only weakly, and
 * nothing happens if it was collected or destroyed.
 */
package com.welletec.android.library;

import java.lang.ref.WeakReference;

class DeferredInitTask implements Runnable {

	final MainActivity owner;
	final WeakReference activityRef;

	DeferredInitTask(MainActivity owner, WeakReference activityRef) {
		this.owner = owner;
		this.activityRef = activityRef;
	}

	@Override
	public void run() {
		MainActivity activity = (MainActivity)activityRef.get();
		if (activity != null && !activity.destroyed) {
			activity.onNativeCodeInitialised();
		}
	}

}
