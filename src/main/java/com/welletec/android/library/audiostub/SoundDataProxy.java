package com.welletec.android.library.audiostub;

import com.welletec.android.framework.NativeUse;

/**
 * Made and filled in by the engine: mName is the asset the sound is buffered from.
 */
@NativeUse
public class SoundDataProxy {
	@NativeUse
	public String mName;
}
