package com.welletec.android.library;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.WindowManager;

import com.welletec.android.framework.FatAppProcess;
import com.welletec.android.framework.ObjectNames;
import com.welletec.android.framework.app.LifecycleDispatcher;
import com.welletec.android.framework.app.LifecycleListeners;
import com.welletec.android.library.view.GameView;

import java.lang.ref.WeakReference;

/**
 * Hosts GameView and drives startup. onCreate requests run level 0, DeferredInitTask initialises
 * native code and requests level 1, and NativeReadyTask then starts the game.
 */
public class MainActivity extends Activity {
	
	/**
	 * Request code of our own pending activity request
	 */
	private int requestCode = 0;
	
	/**
	 * Set once the activity has been destroyed
	 */
	protected boolean destroyed = false;
	
	/**
	 * Delayed task that clears the resumed flag 3 seconds after start
	 */
	protected Runnable delayedTask;
	/**
	 * onCreate sets all three flags. maybeStart starts the view only after startGame has cleared
	 * ready and DelayedFocusTask has cleared resumed, in either order.
	 */
	protected boolean ready;
	protected boolean resumed;
	protected boolean initialised;

	/**
	 * Whichever of startGame and DelayedFocusTask clears the last flag triggers the start. Calls
	 * before that do nothing, and so do calls after it, as the start clears initialised.
	 */
	final void maybeStart() {
		if (initialised && !resumed && !ready) {
			gameView.start();
			initialised = false;
		}
	}

	public final LifecycleListeners gameState = new LifecycleListeners();
	
	/**
	 * Game view set as the content view
	 */
	public GameView gameView = null;

	/**
	 * activity lifecycle helper
	 */
	protected LifecycleDispatcher lifecycleHelper;

	protected String getActivityName() {
		return ObjectNames.identityOf(this);
	}

	void onNativeCodeInitialised() {
		Log.i("MainActivity", getActivityName() + " (onNativeCodeInitialised)");
		gameState.addListener(FatApp.activityResultHandler);
		// Level 1 is requested before NativeReadyTask is posted, so the level update runs ahead of
		// it on the worker thread.
		RunLevelManager.setRunLevel(1);
		final WeakReference weak = new WeakReference(this);
		// The task checks the referenced activity and skips it once it is destroyed.
		RunLevelManager.postWhenActive(new NativeReadyTask(this, weak));
		Gateway.nativeActivityCreate(Gateway.class, FatAppProcess.getInstance().getContext());
		FatApp.waitForSync();
	}

	void onNativeCodeReady() {
		Log.i("MainActivity", getActivityName() + " (onNativeCodeReady)");
		startGame();
	}

	void startGame() {
		// Does nothing once destroyed, so a late NativeReadyTask or activity result cannot start a
		// finished activity.
		if (!destroyed) {
			// Clearing ready lets maybeStart start the view if DelayedFocusTask has already
			// cleared resumed.
			ready = false;
			maybeStart();
			ActivityHooks.onGameStart(this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			lifecycleHelper.onReady();
			gameView.onReady();
		}
	}

	/**
	 * Called when the Activity is to exit
	 */
	public void exitActivity() {
		setResult(RESULT_CANCELED);
		finish();
	}


	// Start of Android life-cycle overrides
	@Override
	protected void onActivityResult(int _requestCode, int resultCode, Intent data) {

		Log.i("MainActivity", getActivityName() + " onActivityResult");

		boolean handled;
		
		// If this was our request
		if (requestCode == _requestCode) {
			
			handled = true;
			
			// Only request 1 with RESULT_OK starts the game. Other results for its own code are
			// consumed.
			if (resultCode == RESULT_OK) {				
				if (_requestCode == 1) {
					startGame();
				}
			}
			requestCode = 0;
		}
		else {
			handled = false;
		}
		
		// Other results go to frameworkBridge while active, then to FatApp.instance. They reach
		// super only if FatApp.instance does not handle them.
		if (!handled) {
			if (lifecycleHelper.active) {
				FatApp.frameworkBridge.onActivityResult(_requestCode, resultCode, data);
			}
			if (!FatApp.instance.handleActivityResult(this, _requestCode, resultCode, data)) {
				super.onActivityResult(_requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Called by Android when the Back button is pressed.
	 */
	@Override
	public void onBackPressed() {
		Log.i("MainActivity", getActivityName() + " onBackPressed");
		// While inactive, Back always exits. While active, it is ignored unless frameworkBridge
		// enables it.
		if (lifecycleHelper.active) {
			if (FatApp.frameworkBridge.isBackEnabled()) {
				if (FatApp.initialised) {
					exitActivity();
				}
				else {
					// The press is passed on with an uptimeMillis timestamp.
					Gateway.inputBackButtonPress(SystemClock.uptimeMillis());
				}
			}
		}
		else {
			exitActivity();
		}
	}

	/**
	 * Called by Android when device configuration has changed (e.g the screen
	 * orientation). Forwarded to the game view.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i("MainActivity", getActivityName() + " onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		
		gameView.onConfigurationChanged(newConfig);
	}

	/**
	 * Called by Android when the Activity is first created. Creates the game
	 * view and sets it as content view.
	 */
	@Override
	public void onCreate(Bundle b) {
		Log.i("MainActivity", getActivityName() + " onCreate");
		super.onCreate(b);
		
		// The view must exist before the dispatcher and frameworkBridge, which are given it below.
		gameView = new GameView(this, getResources().getConfiguration());

		setContentView(gameView);

		this.lifecycleHelper = new LifecycleDispatcher(gameState);

		// frameworkBridge gets the activity and view before it is added as a listener and receives
		// onCreate.
		FatApp.frameworkBridge.activity = this;
		FatApp.frameworkBridge.view = gameView;

		gameState.addListener(FatApp.frameworkBridge);

		lifecycleHelper.onCreate(b);
		
		this.gameView.init();
		
		// All three flags start true, so the view cannot start until startGame and
		// DelayedFocusTask have both run.
		initialised = true;
		resumed = true;
		ready = true;

		Gateway.setActivity(this);
		FatApp.start(this, null, null);

		// setRunLevel posts to the run loop's handler, which exists only after startRunLoop has
		// run.
		RunLevelManager.setRunLevel(0);
		
		// Once native code is initialised, no DeferredInitTask is posted on later creates.
		if (!FatApp.initialised)
		{
			// Initialise native code once run level 0 is reached
			final WeakReference weak = new WeakReference(this);
			RunLevelManager.postWhenStarted(new DeferredInitTask(this, weak));
		}
		
		// Volume keys adjust the music stream this activity plays on.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/** Called by Android when the Activity is destroyed. */
	@Override
	public void onDestroy() {
		Log.i("MainActivity", getActivityName() + " onDestroy");

		// Set first, so tasks already posted and startGame see the activity as gone.
		destroyed = true;

		// While this stays false, resumeFocusIfNeeded and onResume skip requesting audio focus.
		FatApp.audioFocus = false;
		Gateway.clearActivity();
		// Dropping to level 0 runs the deactivate step when at level 1.
		RunLevelManager.setRunLevel(0);
			
		lifecycleHelper.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.i("MainActivity", getActivityName() + " onPause");
		super.onPause();
		
		lifecycleHelper.onPause();
		
		// Focus is released on every pause and requested again in onResume while FatApp.audioFocus
		// is set.
		FatApp.audioController.abandonFocus();
	}

	/**
	 * Called by Android when the options buttons is pressed */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.i("MainActivity", getActivityName() + " onPrepareOptionsMenu");
		Gateway.inputOptionsButtonPress(SystemClock.uptimeMillis());
		// Returning false shows no menu; the button press only reaches native code.
		return false;
	}

	@Override
	public void onRestart() {
		Log.i("MainActivity", getActivityName() + " onRestart");
		super.onRestart();
		lifecycleHelper.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		if (lifecycleHelper.active) {
			FatApp.frameworkBridge.onRestoreInstanceState(inState);
		}
	}

	/**
	 * The Activity is resumed This usually the last callback called.
	 */
	@Override
	public void onResume() {
		Log.i("MainActivity", getActivityName() + " onResume");
		super.onResume();
		
		lifecycleHelper.onResume();

		if (lifecycleHelper.active) {
			// |= keeps FatApp.initialised true once it has been set.
			FatApp.initialised |= FatApp.isBulldogProcessRunning(this);
			if (FatApp.initialised) {
				this.gameView.onInitialisedResume();
				lifecycleHelper.onInitialisedResume();
			}
		}
		
		gameView.onResume(this.getWindow().getDecorView());

		if (FatApp.audioFocus) FatApp.audioController.requestFocus();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		
		if (lifecycleHelper.active) {

			Log.i("MainActivity", getActivityName() + "onRetainNonConfigurationInstance");

			FatApp.frameworkBridge.onRetainNonConfigurationInstance();
		}

		return super.onRetainNonConfigurationInstance();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (lifecycleHelper.active) {
			FatApp.frameworkBridge.onSaveInstanceState(outState);
		}
	}

	/**
	 * The Activity is started
	 */
	@Override
	public void onStart() {
		Log.i("MainActivity", getActivityName() + " onStart");
		super.onStart();
		
		lifecycleHelper.onStart();

		// Only posted while resumed is still set. Each onStart replaces delayedTask, so only the
		// newest task acts, 3000 ms later.
		if (resumed) {
			final WeakReference weak = new WeakReference(this);
			delayedTask = new DelayedFocusTask(this, weak);
			FatAppProcess.mainHandler.postDelayed(delayedTask, 3000L);
		}
	}

	/**
	 * The Activity is stopped. This usually happens when another
	 * Activity is started or it is killed by the system to free up RAM.
	 */
	@Override
	public void onStop() {
		Log.i("MainActivity", getActivityName() + " onStop");
		super.onStop();
		
		lifecycleHelper.onStop();
		
		// Nulling delayedTask makes an already posted DelayedFocusTask do nothing.
		delayedTask = null;
	}

	/**
	 * Called whenever window focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i("MainActivity", getActivityName() + " onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		
		// Update lifecycle helper
		lifecycleHelper.onWindowFocusChanged(hasFocus);
		
		gameView.onWindowFocusChanged(hasFocus, this.getWindow().getDecorView());
	}
}
