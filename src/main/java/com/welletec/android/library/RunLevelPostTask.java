/*
 * Posts its runnable to the main thread if level 0 has been reached, or else stores it in
 * level0Tasks for the -1-to-0 step.
 */
package com.welletec.android.library;

import com.welletec.android.framework.FatAppProcess;

final class RunLevelPostTask implements Runnable {

	final Runnable runnable;

	RunLevelPostTask(Runnable r) {
		this.runnable = r;
	}

	@Override
	public void run() {
		if (RunLevelManager.currentRunLevel > -1) {
			FatAppProcess.mainHandler.post(runnable);
		}
		else {
			RunLevelManager.level0Tasks.add(runnable);
		}
	}
}
