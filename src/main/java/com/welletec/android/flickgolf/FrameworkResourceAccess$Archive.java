/*
 * Maps file names to regions of one asset file, so a packed file can hand out a descriptor for
 * each member. index records members by offset and length, and getAssetFileDescriptor returns null
 * for unknown names.
 */
package com.welletec.android.flickgolf;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;
import java.util.HashMap;

public class FrameworkResourceAccess$Archive {

	HashMap mIndex;

	AssetFileDescriptor mAfd;
	final FrameworkResourceAccess resourceAccess;

	
	FrameworkResourceAccess$Archive(FrameworkResourceAccess owner, AssetFileDescriptor afd) {
		resourceAccess = owner;
		
		mAfd = afd;
		mIndex = new HashMap(32);
	}
	
	public void close() {
		try {
			mAfd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	// Ask if a particular file exists in the archive and, if so, return its descriptor
	public AssetFileDescriptor getAssetFileDescriptor(String filespec) {
		AssetFileDescriptor mSubFile = (AssetFileDescriptor)mIndex.get(filespec);
		return mSubFile;
	}
	
	public void index(String filespec, long offset, long length) {
		// Offsets are relative to the archive's start. Example: archive start 1000 and member
		// offset 24 give a descriptor starting at 1024 in the shared file. Re-indexing a name
		// replaces its entry.
		AssetFileDescriptor mSubFile = new AssetFileDescriptor(mAfd.getParcelFileDescriptor(), mAfd.getStartOffset() + offset, length);
		mIndex.put(filespec, mSubFile);
	}
}
