/*
 * Runs three seconds after MainActivity.onStart. If the activity still exists, it clears resumed
 * and tries maybeStart.
 */
package com.welletec.android.library;

import java.lang.ref.WeakReference;

class DelayedFocusTask implements Runnable {
	final MainActivity owner;
	final WeakReference activityRef;

	DelayedFocusTask(MainActivity owner, WeakReference activityRef) {
		this.owner = owner;
		this.activityRef = activityRef;
	}

	@Override
	public void run() {
		MainActivity activity = (MainActivity)activityRef.get();
		// onStop sets delayedTask to null, and onStart replaces it, so a stale task does nothing.
		if (activity != null && activity.delayedTask == this) {
			activity.resumed = false;
			activity.maybeStart();
		}
	}
}
