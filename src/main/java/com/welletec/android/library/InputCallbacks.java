package com.welletec.android.library;

import com.welletec.android.framework.NativeUse;

/**
 * Flags GameViewController reads when it updates the render state. The renderer sets
 * rendererReady; the engine sets the other two.
 */
public class InputCallbacks {
	public volatile boolean rendererReady;
	@NativeUse
	public volatile boolean loaded;
	@NativeUse
	public volatile boolean dialogRequested;
}
