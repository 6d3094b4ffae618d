/*
 * Keeps a GL game view, the audio session and the native main thread in step with activity
 * lifecycle, window focus and readiness flags published in FatApp.inputCallbacks. Every lifecycle
 * or focus callback records its input in a flag and then calls updateRenderState. That method
 * starts or stops audio, resumes or pauses rendering and switches the main thread through Gateway,
 * so each action happens once per transition. onCreate also registers updateRenderState on
 * FatApp.uiQueue so readiness changes are picked up, and onDestroy removes it. onCreateView must
 * run before onResume and onPause, because it creates the sensor manager and the battery receiver
 * those methods use.
 */
package com.welletec.android.library.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welletec.android.framework.FatAppProcess;
import com.welletec.android.framework.ObjectNames;
import com.welletec.android.library.AudioResourceDialog;
import com.welletec.android.library.BatteryLowListener;
import com.welletec.android.library.BatteryLowReceiver;
import com.welletec.android.library.FatApp;
import com.welletec.android.library.Gateway;
import com.welletec.android.library.MainActivity;
import com.welletec.android.library.view.GameGLView;
import com.welletec.android.library.view.ViewController;

public class GameViewController extends ViewController implements BatteryLowListener {
	/**
	 * Static, so every instance shares it; each onCreateView overwrites it with FatApp.ready.
	 */
	private static boolean logEnabled = false;

	private GameGLView glView;
	private BatteryLowReceiver batteryReceiver;
	private SensorManager sensorManager;
	private Runnable updateTask;

	private boolean resumed;
	private boolean renderResumed;
	private boolean hasFocus;
	private boolean sessionStarted;
	private boolean dialogShown;
	private boolean mainThreadPaused;

	public GameViewController(MainActivity parent) {
		super(parent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		logEnabled = FatApp.ready;

		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onCreateView");

		Context context = container.getContext();
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		batteryReceiver = new BatteryLowReceiver(context, this);

		glView = new GameGLView(context);
		// On API 11 and later the EGL context is kept across onPause, so GL resources can survive
		// a render pause.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			glView.setPreserveEGLContextOnPause(true);
		}
		// By default we always pause view
		glView.onPause();
		return glView;
	}

	/**
	 * Compares the recorded flags with the actions already taken, so repeated calls after no
	 * change do nothing.
	 */
	void updateRenderState() {
		if (resumed) {
			// The audio session starts only once both the renderer and the content report ready;
			// sessionStarted stops a repeated start on later calls.
			if (!sessionStarted && FatApp.inputCallbacks.rendererReady && FatApp.inputCallbacks.loaded) {
				FatApp.audioBackend.start();
				sessionStarted = true;
			}

			// The dialog shows once per render cycle; dialogShown is reset only when rendering
			// pauses.
			if (!dialogShown && FatApp.inputCallbacks.dialogRequested) {
				AudioResourceDialog.show();
				dialogShown = true;
			}

			// Losing focus while resumed does not pause rendering, because only the else branch
			// pauses it. Rendering restarts only when focus and resume state are both true.
			if (!renderResumed && hasFocus) {
				if (logEnabled)
					 Log.i("GameViewController", getLogTag() + " render resume");
				glView.onResume();
				renderResumed = true;
			}
		} else {
			if (renderResumed) {
				if (logEnabled)
					Log.i("GameViewController", getLogTag() + " pause render");
				glView.onPause();
				// Clearing rendererReady means the audio session cannot start again after a later
				// resume until something marks the renderer ready again.
				FatApp.inputCallbacks.rendererReady = false;

				renderResumed = false;
				dialogShown = false;
			}

			if (sessionStarted) {
				FatApp.audioBackend.stop();
				sessionStarted = false;
			}
		}

		// The main thread runs only while rendering with window focus
		boolean shouldResumeMain = (renderResumed && hasFocus);

		// mainThreadPaused holds the last value passed to Gateway.mainThreadPauseResume. For
		// example, a render resume with focus passes true once, and a later pause passes false
		// once.
		if (mainThreadPaused) {
			if (!shouldResumeMain) {
				Gateway.mainThreadPauseResume(false);
				mainThreadPaused = false;
			}
		} else {
			if (!mainThreadPaused && shouldResumeMain) {
				Gateway.mainThreadPauseResume(true);
				mainThreadPaused = true;
			}
		}
	}

	@Override
	public void onStart() {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onStart");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onCreate");
		// The same Runnable instance is kept so onDestroy can remove exactly what was added to the
		// queue.
		updateTask = new Runnable() {
			@Override
			public void run() {
				updateRenderState();
			}
		};
		FatApp.uiQueue.addUpdateTask(updateTask);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onWindowFocusChanged:" + hasFocus);
		this.hasFocus = hasFocus;
		updateRenderState();
	}

	@Override
	public void onResume() {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onResume");
		FatApp.audioBackend.resume();
		// The accelerometer is delivered at game rate to the process-wide input object while
		// resumed; onPause unregisters that same object.
		sensorManager.registerListener(FatAppProcess.getInstance().input,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		batteryReceiver.registerReceiver();
		resumed = true;
		updateRenderState();
	}

	@Override
	public void onPause() {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onPause");
		FatApp.audioBackend.pause();
		batteryReceiver.unregisterReceiver();
		sensorManager.unregisterListener(FatAppProcess.getInstance().input);
		resumed = false;
		updateRenderState();
	}

	@Override
	public void onStop() {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onStop");
	}

	@Override
	public void onDestroy() {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onDestroy");
		// Only the GL view is paused here; the audio session and main-thread flags stay as
		// updateRenderState last left them.
		FatApp.uiQueue.removeUpdateTask(updateTask);
		if (renderResumed) {
			glView.onPause();
			renderResumed = false;
		}
	}

	@Override
	public void onRestart() {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onRestart");
	}

	@Override
	public void onBatteryLow() {
		if (logEnabled)
			Log.i("GameViewController", getLogTag() + " onLowBatteryWarning");
		// When the last value sent was true, it sends false and then true again; otherwise battery
		// warnings have no effect.
		if (mainThreadPaused) {
			Gateway.mainThreadPauseResume(false);
			Gateway.mainThreadPauseResume(true);
		}
	}

	/**
	 * Log lines carry the identity of this instance, so output from separate controllers can be
	 * told apart.
	 */
	protected String getLogTag() {
		return ObjectNames.identityOf(this);
	}
}
