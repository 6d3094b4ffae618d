/*
 * Steps a global run level among -1, 0 and 1 on a dedicated looper thread. setRunLevel records the
 * requested level from any thread and posts an update task. processRunLevelRequests then moves
 * currentRunLevel one step at a time until it matches, running the init, activate or deactivate
 * runnable for each step. Tasks given to postWhenStarted and postWhenActive go to the main handler
 * once level 0 or 1 is reached, or are held until then. startRunLoop must run before the other
 * calls, since they post to handler.
 */
package com.welletec.android.library;

import android.os.Handler;
import android.os.Looper;

import com.welletec.android.framework.FatAppProcess;

import java.util.ArrayList;
import java.util.Iterator;

public class RunLevelManager {

	private static Handler handler;
	private static Thread thread;
	private static Runnable initRunnable;
	private static Runnable activateRunnable;
	private static Runnable deactivateRunnable;
	/**
	 * True while an update task is posted and has not yet read requestedRunLevel; setRunLevel
	 * posts a new task only when this is false.
	 */
	private static boolean running;
	private static Object levelLock = new Object();

	static ArrayList level0Tasks = new ArrayList();
	static ArrayList level1Tasks = new ArrayList();
	
	/**
	 * Changed only by transitionRunLevel on the run-level thread.
	 */
	static int currentRunLevel = -1;
	static int requestedRunLevel = -1;
	
	public static void setRunLevel(int level) {
		boolean notify = false;
		synchronized (levelLock) {
			// Repeating the current request posts nothing.
			if (requestedRunLevel != level) {
				requestedRunLevel = level;
				if (!running) {
					notify = true;
				}
				running = true;
			}
		}
		if (notify) {
			handler.post(new RunLevelUpdateTask());
		}
	}

	public static void postWhenStarted(Runnable r) {
		handler.post(new RunLevelPostTask(r));
	}

	public static void startRunLoop(Runnable init, Runnable activate, Runnable deactivate) {
		// A second call is ignored, and its runnables are dropped.
		if (thread == null) {
			activateRunnable = activate;
			deactivateRunnable = deactivate;
			thread = new Thread(new RunLoopThreadStarter(init));
			thread.start();
			synchronized (levelLock) {
				// Blocks the caller until runLoop has created handler, so the calls that follow
				// can post to it. An interrupt is printed and the wait goes on.
				while (handler == null) {
					try {
						levelLock.wait();
					}
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Moves one step toward nextRunLevel. Example: at -1 with a request of 1, this call runs init
	 * and reaches 0, and processRunLevelRequests calls it again to run activate and reach 1.
	 */
	private static void transitionRunLevel(int nextRunLevel) {
		final int prevRunLevel = currentRunLevel;
		switch (currentRunLevel) {
		case -1:
			if (nextRunLevel > currentRunLevel) {
				// Runs on this thread and blocks until complete
				initRunnable.run();
				initRunnable = null;

				// Transition from run level -1 to run level 0
				currentRunLevel = 0;

				// Post all tasks queued for run level 0
				Iterator<Runnable> it = level0Tasks.iterator();
				while (it.hasNext()) {
					FatAppProcess.mainHandler.post(it.next());
				}
			}
			break;
		case 0:
			if (nextRunLevel > currentRunLevel) {
				// Call the activate Runnable
				activateRunnable.run();

				// Transition to run level 1
				currentRunLevel = 1;

				// Post all tasks queued for run level 1
				Iterator<Runnable> it = level1Tasks.iterator();
				while (it.hasNext()) { 
					FatAppProcess.mainHandler.post(it.next());	
				}
			}
			break;
		case 1:
			if (nextRunLevel < currentRunLevel) {
				// Call the deactivate Runnable
				deactivateRunnable.run();

				// Transition to run level 0
				currentRunLevel = 0;
			}
			break;
		default: 
			throw new RuntimeException("gCurrentRunLevel invalid");
		}
		// A request with no step defined from the current level throws here; for example, asking
		// for -1 while at 0.
		if (prevRunLevel == currentRunLevel) throw new RuntimeException("run-level request invalid");
	}

	public static void postWhenActive(Runnable r) {
		handler.post(new RunLevelDeferredPostTask(r));
	}

	/**
	 * Reading the request and clearing running under one lock means a setRunLevel call after the
	 * read posts a fresh update task. The loop stops only when the level matches the latest
	 * request.
	 */
	static void processRunLevelRequests() {
		for (;;) {
			int nextRunLevel;
			synchronized (levelLock) {
				nextRunLevel = requestedRunLevel;
				running = false;
			}
			if (nextRunLevel == currentRunLevel) break;
			transitionRunLevel(nextRunLevel);
		}
	}

	static void runLoop(Runnable initRunnable) {
		// Stored before handler exists, so the first transition always finds it.
		RunLevelManager.initRunnable = initRunnable;
		Looper.prepare();
		synchronized (levelLock) {
			handler = new Handler();
			levelLock.notifyAll();
		}
		Looper.loop();
	}
}
