package com.welletec.android.flickgolf;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.util.HashMap;
import java.util.Iterator;

/**
 * File API used by native code. It keeps opened archives by their ".ogg"-suffixed name and tracks
 * the one being indexed.
 */
public class FrameworkResourceAccess$Manager {

	protected HashMap mArchives;
	protected FrameworkResourceAccess$Archive mCurrentArchive;
	protected FrameworkResourceAccess$File mCurrentArchiveFile;
	public FrameworkResourceAccess$Listener mListener;
	
	AssetManager mAssets;
	final FrameworkResourceAccess resourceAccess;

	
	FrameworkResourceAccess$Manager(FrameworkResourceAccess owner, AssetManager assets) {
		resourceAccess = owner;
		
		mCurrentArchiveFile = null;
		mCurrentArchive = null;
		mArchives = null;
		mListener = null;
		mAssets = assets;
		mArchives = new HashMap(4);
	}
	
	// Record a sub-file (offset and length) inside the archive currently being opened
	void addToIndex(String filespec, long offset, long length) {
		// Ignored when no archive is being opened, i.e. once its file has been closed.
		if (mCurrentArchive != null)
			mCurrentArchive.index(filespec, offset, length);
	}

	// clear index ready for the addToIndex function to be used.
	public void clearIndex() {
		// Closes and forgets every archive. Lookups then return null until archives are reopened
		// and reindexed.
		resourceAccess.mManager.closeArchives();
		if (mListener != null)
			mListener.onIndexCleared();
	}
	
	// Is this file inside an archive? If so, return a descriptor pointing at the subFile data
	public AssetFileDescriptor getArchivedAssetFileDescriptor(String name) {
		// Searches in HashMap order, so if two archives index the same name, which one wins is
		// unspecified.
		AssetFileDescriptor sub = null;		
		for (Iterator arcIt = mArchives.values().iterator(); arcIt.hasNext();) {
			FrameworkResourceAccess$Archive arc = (FrameworkResourceAccess$Archive)arcIt.next();
			sub = arc.getAssetFileDescriptor(name);
			if (sub != null) {
				break;
			}
		}
		return sub;
	}

	/** A `.sio2' archive is opened as `<name>.ogg' and becomes the current archive, so that following
	 * addToIndex calls record its sub-files. Archives are kept by name and reused when opened again.
	 */
	Object openForRead(String fn) {
		// For example, "level1.sio2" opens the asset "level1.sio2.ogg", and that full name is the
		// map key.
		boolean isArchive = fn.endsWith(".sio2");
		
		if (isArchive)
			fn = fn + ".ogg";
		

		FrameworkResourceAccess$File f = new FrameworkResourceAccess$File(resourceAccess, mAssets, fn);
		
		if (isArchive) {
			mCurrentArchiveFile = f;
			// Reopening a known archive keeps its existing index, so re-adding a name overwrites
			// it.
			mCurrentArchive = (FrameworkResourceAccess$Archive)mArchives.get(fn);
			if (mCurrentArchive == null) {
				// The archive holds its own descriptor from openFD, separate from f's stream. It
				// is null if openFd threw.
				mCurrentArchive = new FrameworkResourceAccess$Archive(resourceAccess, f.openFD(mAssets));
				mArchives.put(fn, mCurrentArchive);
			}
		}
		
		return f;
	}

	void close(Object file) {
		if (file instanceof FrameworkResourceAccess$File) {
			FrameworkResourceAccess$File f = (FrameworkResourceAccess$File) file;
			
			// Closing the current archive's file ends indexing, but the archive and its index stay
			// in mArchives.
			if (f == mCurrentArchiveFile) {
				mCurrentArchiveFile = null;
				mCurrentArchive = null;
			}
			f.close();
		}

		return;
	}

	public void closeArchives() {
		for (Iterator arcIt = mArchives.values().iterator(); arcIt.hasNext();) {
			FrameworkResourceAccess$Archive arc = (FrameworkResourceAccess$Archive)arcIt.next();
			arc.close();
		} 
		mArchives.clear();
	}
	byte[] read(Object file, int size) {
		if (file instanceof FrameworkResourceAccess$File) {
			FrameworkResourceAccess$File f = (FrameworkResourceAccess$File) file;
			return f.read(size);
		}
		return null;
	}
	long seek(Object file, long offset, int origin) {
		if (file instanceof FrameworkResourceAccess$File) {
			FrameworkResourceAccess$File f = (FrameworkResourceAccess$File) file;
			return f.seek(mAssets, offset, origin);
		}
		// Returns -1 for objects not created by openForRead.
		return -1;
	}
	long tell(Object file) {
		if (file instanceof FrameworkResourceAccess$File) {
			FrameworkResourceAccess$File f = (FrameworkResourceAccess$File) file;
			return f.position;
		}
		return -1;
	}
}
