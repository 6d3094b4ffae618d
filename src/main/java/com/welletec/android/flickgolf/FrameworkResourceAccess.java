package com.welletec.android.flickgolf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;

public class FrameworkResourceAccess {
	FrameworkResourceAccess$Manager mManager = null;

	// Initialise
	FrameworkResourceAccess(Activity act) {
		mManager = new FrameworkResourceAccess$Manager(this, act.getResources().getAssets());
		nativeBind(mManager); // Reference to manager passed to native code
	}
	
	/**
	 * Native code is released before the archives close. After this, mManager is null, so
	 * setListener and lookups cannot be used.
	 */
	void release() {
		nativeRelease();
		mManager.closeArchives();
		mManager = null;
	}
	
	protected native void nativeBind(Object manager);
	protected native void nativeRelease();
	
	public void setListener(FrameworkResourceAccess$Listener listener) {
		mManager.mListener = listener;
	}
	
	// Ask if a particular file exists in any archive and, if so, return its descriptor
	public AssetFileDescriptor lookForFileInArchive(String filespec) {
		// Returns null when no open archive indexes filespec.
		return mManager.getArchivedAssetFileDescriptor(filespec);
	}
	
}
