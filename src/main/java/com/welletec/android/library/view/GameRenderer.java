package com.welletec.android.library.view;

import android.opengl.GLSurfaceView;

import com.welletec.android.library.FatApp;
import com.welletec.android.library.Gateway;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * Runs on the GL thread and hands every render call to the engine.
 */
class GameRenderer implements GLSurfaceView.Renderer {
	private int samples;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The engine is told how many samples the chosen configuration has.
		EGL10 egl = (EGL10) EGLContext.getEGL();
		int[] value = new int[1];
		egl.eglGetConfigAttrib(egl.eglGetCurrentDisplay(), config, EGL10.EGL_SAMPLES, value);
		samples = value[0];
		Gateway.onRenderSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Gateway.onRenderSurfaceChanged(width, height, samples);
	}

	/**
	 * GameViewController clears rendererReady when rendering pauses. The first frame drawn after
	 * that sets it again and has the controller update its state.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		Gateway.onRenderDrawFrame();
		if (!FatApp.inputCallbacks.rendererReady) {
			FatApp.inputCallbacks.rendererReady = true;
			FatApp.uiQueue.postDrain();
		}
	}
}
