package com.welletec.android.library.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.welletec.android.framework.FatAppProcess;

/**
 * The game surface: the engine renders into it, and its touches go to the process's TouchInput.
 */
public class GameGLView extends GLSurfaceView {

	public GameGLView(Context context) {
		super(context);
		setRenderer(new GameRenderer());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FatAppProcess.getInstance().input.onTouchEvent(event);
	}
}
