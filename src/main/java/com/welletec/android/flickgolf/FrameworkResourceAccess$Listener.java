package com.welletec.android.flickgolf;

/**
 * Interface definition for a callback to be invoked when the archive index has been cleared.
 */
public interface FrameworkResourceAccess$Listener {
	/**
	 * Called when the cached archive index has been cleared out.
	 */
	void onIndexCleared();
}
