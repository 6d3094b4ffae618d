/*
 * Thread body for startRunLoop: passes the init runnable to runLoop, which blocks while the looper
 * runs.
 */
package com.welletec.android.library;

final class RunLoopThreadStarter implements Runnable {

	final Runnable runnable;

	RunLoopThreadStarter(Runnable r) {
		this.runnable = r;
	}

	@Override
	public void run() {
		RunLevelManager.runLoop(runnable);
	}
}
