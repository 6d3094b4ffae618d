/*
 * Posted by setRunLevel; applies pending run-level requests on the run-level thread.
 */
package com.welletec.android.library;

final class RunLevelUpdateTask implements Runnable {

	@Override
	public void run() {
		RunLevelManager.processRunLevelRequests();
	}
}
