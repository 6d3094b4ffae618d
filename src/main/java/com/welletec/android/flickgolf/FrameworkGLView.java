/*
 * A GLSurfaceView that picks its surface pixel format, installs an EGL config chooser and a
 * renderer, and hands every touch to the input queue. OnResourcesRegained starts a frame
 * countdown, and OnFrameDrawn runs it down. When it reaches zero, mViewManager.c() is called.
 * Pausing while the countdown runs calls c() at once and stops it.
 */
package com.welletec.android.flickgolf;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class FrameworkGLView extends GLSurfaceView {
	final FrameworkActivity mActivity;
	final FrameworkInputQueue mInputQueue;
	final j mViewManager;
	public final int selectedSurfaceFormat;

	boolean m_FirstTouchInProgress = false;
	
	/**
	 * Frames left before mViewManager.c() is called; 0 means no countdown is running.
	 */
	int mCoverTimer = 0;
	
	public FrameworkGLView(FrameworkActivity ctx, j vm, FrameworkInputQueue inputQueue, FrameworkAudioPlayer firstTouchHelper, d configChooser, boolean forceTranslucent) {
		super(ctx);
		
		mActivity = ctx;
		mInputQueue = inputQueue;
		mViewManager = vm;
		
		h restartRenderer = new h(this);
	
		// A translucent request overrides the format returned by configChooser.a().
		if (forceTranslucent) {
			selectedSurfaceFormat = PixelFormat.TRANSPARENT;
		} else {
			selectedSurfaceFormat = configChooser.a();
		}
		
		getHolder().setFormat(selectedSurfaceFormat);

		
		c configChooser2 = new c(restartRenderer, configChooser, selectedSurfaceFormat);
		setEGLConfigChooser(configChooser2);
		setRenderer(new e(configChooser2, inputQueue, firstTouchHelper, restartRenderer));
		
	}
	
	public void OnFormatMismatch(int selectedFormat, d configChooser) {
		mActivity.a(selectedFormat, configChooser);
	}
	
	public void OnFrameDrawn() {
		// Example: OnResourcesRegained sets 3, and the third drawn frame brings it to 0 and
		// triggers c(). Later frames leave it at 0, so c() fires once.
		if (mCoverTimer > 0) {
			if (--mCoverTimer == 0) {
				mViewManager.c();				
			}
		}
		if (mActivity!=null)
			mActivity.a();
	}
	public void OnResourcesLost(h restartRenderer, String activity) {
		mViewManager.b(activity);					
		queueEvent(new f(restartRenderer));
	}
	
	public void OnResourcesRegained() {
		mCoverTimer = 3;
	}
	@Override
	public void onPause() {
		super.onPause();
		// No frames are drawn while paused, so a running countdown is finished here instead of
		// waiting.
		if (mCoverTimer > 0) {
			mViewManager.c();				
			mCoverTimer = 0;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The queue's onTouchEvent always returns true, so every touch is consumed.
		return mInputQueue.onTouchEvent(event);
	}

}
