/*
 * Runs on the run-level thread. It posts its runnable to the main thread now if level 1 is
 * reached, or else stores it in level1Tasks for the 0-to-1 step.
 */
package com.welletec.android.library;

import com.welletec.android.framework.FatAppProcess;

final class RunLevelDeferredPostTask implements Runnable {

	final Runnable runnable;

	RunLevelDeferredPostTask(Runnable r) {
		this.runnable = r;
	}

	@Override
	public void run() {
		if (RunLevelManager.currentRunLevel > 0) {
			FatAppProcess.mainHandler.post(runnable);
		}
		else {
			RunLevelManager.level1Tasks.add(runnable);
		}
	}
}
