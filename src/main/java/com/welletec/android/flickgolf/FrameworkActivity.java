package com.welletec.android.flickgolf;

import com.welletec.android.library.MainActivity;

/**
 * All behaviour comes from MainActivity, registered under this package's name. The two natives are
 * the engine's input entry points that the older FrameworkInputQueue calls.
 */
public class FrameworkActivity extends MainActivity
{
	public static native void nativeTouchEvent(float time, int action, float x, float y);
	public static native void nativeAccelerometerUpdate(float x, float y, float z);
}
