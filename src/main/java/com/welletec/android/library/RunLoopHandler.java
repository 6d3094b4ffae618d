/*
 * Coalesces requests into messages on a handler bound to the main looper. Each post method sends
 * its message only when none of that kind is waiting, and handleMessage clears the matching flag
 * before doing the work, so a request made during the work queues one more. The messages drive
 * Gateway's main-thread update, runs of FatApp's deferred and update tasks, and audio backend
 * pause and resume. The class also adds to and removes from FatApp's pending and update task
 * collections, and posts plain runnables to the main thread.
 */
package com.welletec.android.library;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

public class RunLoopHandler implements Handler.Callback {

	/**
	 * Bound to the main looper, so every message and posted task runs on the main thread whatever
	 * thread posts it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);
	/**
	 * Each flag is true from a send until its message is handled, which stops duplicate messages.
	 */
	private boolean mainPending = false;
	private boolean drainPending = false;
	private boolean updatePending = false;
	private boolean pausePending = false;
	private boolean resumePending = false;

	public final int msgMain = 1;
	public final int msgDrain = 2;
	public final int msgUpdate = 3;
	public final int msgPause = 4;
	public final int msgResume = 5;

	public RunLoopHandler() {
	}

	public void postMainThreadUpdate() {
		if (!mainPending) {
			mainPending = true;
			handler.sendEmptyMessage(msgMain);
		}
	}

	public void postToMain(Runnable task) {
		handler.post(task);
	}

	public void postDrain() {
		if (!updatePending) {
			updatePending = true;
			handler.sendEmptyMessage(msgUpdate);
		}
	}

	public void postPause() {
		if (!pausePending) {
			pausePending = true;
			handler.sendEmptyMessage(msgPause);
		}
	}

	public void postResume() {
		if (!resumePending) {
			resumePending = true;
			handler.sendEmptyMessage(msgResume);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		Runnable task;
		switch (msg.what) {
		case msgMain:
			mainPending = false;
			Gateway.mainThreadUpdate();
			break;
		case msgDrain:
			drainPending = false;
			task = (Runnable) FatApp.deferredTasks.poll();
			while (task != null) {
				// Tasks added while draining run in the same pass, because the queue is polled
				// until empty.
				task.run();
				task = (Runnable) FatApp.deferredTasks.poll();
			}
			break;
		case msgUpdate:
			updatePending = false;
			// Update tasks are not removed when run; each one runs on every update message until
			// removeUpdateTask.
			Iterator<Runnable> it = FatApp.updateTasks.iterator();
			while (it.hasNext()) {
				it.next().run();
			}
			break;
		case msgPause:
			pausePending = false;
			FatApp.audioBackend.pause();
			break;
		case msgResume:
			resumePending = false;
			FatApp.audioBackend.resume();
			break;
		}
		// Returning false lets the Handler's own handleMessage run too, which does nothing for a
		// plain Handler.
		return false;
	}

	public void addPendingTask(Runnable task) {
		// Pending tasks are added and removed under the pendingTasks lock.
		synchronized (FatApp.pendingTasks) {
			FatApp.pendingTasks.add(task);
		}
	}

	public void removePendingTask(Runnable task) {
		synchronized (FatApp.pendingTasks) {
			FatApp.pendingTasks.remove(task);
		}
	}

	public void addUpdateTask(Runnable task) {
		FatApp.updateTasks.add(task);
	}

	public void removeUpdateTask(Runnable task) {
		FatApp.updateTasks.remove(task);
	}

}
