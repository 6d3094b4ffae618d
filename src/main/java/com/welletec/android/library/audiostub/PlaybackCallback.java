package com.welletec.android.library.audiostub;

/**
 * Told when a music player that does not loop reaches its end.
 */
public interface PlaybackCallback {
	void onComplete(int handle);
}
