package com.welletec.android.library.view;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welletec.android.library.MainActivity;
import com.welletec.android.library.controller.GameViewController;

/**
 * The activity's content view. It holds the game surface that GameViewController makes, hidden
 * until start().
 */
public class GameView extends FrameLayout {
	private static final int FULL_SCREEN = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private final MainActivity activity;
	private GameViewController controller;
	private View gameSurface;

	/**
	 * The configuration the view was made or last changed with.
	 */
	public Configuration configuration;

	public GameView(MainActivity activity, Configuration configuration) {
		super(activity);
		this.activity = activity;
		this.configuration = configuration;
	}

	/**
	 * The controller gets its lifecycle calls through the activity's listeners, once the engine is
	 * ready.
	 */
	public void init() {
		controller = new GameViewController(activity);
		activity.gameState.addListener(controller);
		gameSurface = controller.onCreateView(LayoutInflater.from(getContext()), this);
		gameSurface.setVisibility(View.INVISIBLE);
		addView(gameSurface);
	}

	public void start() {
		gameSurface.setVisibility(View.VISIBLE);
	}

	// The controller gets the engine's readiness and resumes through gameState: nothing to add here.
	public void onReady() {
	}

	public void onInitialisedResume() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		configuration = newConfig;
	}

	public void onResume(View decorView) {
		decorView.setSystemUiVisibility(FULL_SCREEN);
	}

	/**
	 * The system shows its bars again while the window is without focus, so they are hidden again
	 * once it comes back.
	 */
	public void onWindowFocusChanged(boolean hasFocus, View decorView) {
		if (hasFocus) {
			decorView.setSystemUiVisibility(FULL_SCREEN);
		}
	}
}
