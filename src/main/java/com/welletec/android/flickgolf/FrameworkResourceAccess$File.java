package com.welletec.android.flickgolf;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives seek and tell to a forward-only asset stream by tracking position and reopening the stream
 * for backward seeks.
 */
public class FrameworkResourceAccess$File {
	public final String name;	// Full name with path used to 'open' the file, used to recreate the stream if we need to seek backwards.
	public InputStream stream;	// Stream used to represent the file	
	public long position;
	public long length;			// -ve if we don't know, calculated when required
	
	FrameworkResourceAccess resourceAccess;

	public FrameworkResourceAccess$File(FrameworkResourceAccess ra, AssetManager am, String name) {
		resourceAccess = ra;
		length = -1;
		this.name = name;
		reopen(am);
	}

	/**
	 * Position is reset to 0 even if opening throws.
	 */
	private void reopen(AssetManager am) {
		try {
			if (stream != null)
				stream.close();
			stream = am.open(name);
		} catch (IOException e) {
			Log.w("Framework", "IOException while attempting to open file " + name);
			e.printStackTrace();
		}
		position = 0;
	}
	/**
	 * Skips in 16384-byte chunks until a short skip. For example, 40000 bytes skips 16384, 16384,
	 * then 7232. Position is left at the end.
	 */
	private void seekForLength() {
		for (;;) {
			long skipped = 0;
			try {
				skipped = stream.skip(65536 >> 2);
			} catch (IOException e) {
				e.printStackTrace();
			}
			position += skipped;
			if (skipped != (65536 >> 2))
				break;
		}
		length = position;
	}
	public void close() {
		try {
			stream.close();
			stream = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public AssetFileDescriptor openFD(AssetManager am) {
		AssetFileDescriptor afd = null;
		try {
			afd = am.openFd(name);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return afd;
	}
	/**
	 * The array is always size long and bytes beyond those read stay 0. Only the read count
	 * advances position. Returns null on IOException.
	 */
	public byte[] read(int size) {
		byte[] data = new byte[size];
		int numBytes = 0;
		try {
			numBytes = stream.read(data, 0, size);
			if (numBytes > 0)
				position += numBytes;
		} catch (IOException e) {
			data = null;
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * origin follows stdio: 0 is the start, 1 the current position, 2 the end. Returns 0 on
	 * success and -1 for an unknown origin or an unreached target, not the new position.
	 */
	public long seek(AssetManager am, long offset, int origin) {
		boolean doneIt = true;
		switch(origin) {
		default:
			doneIt = false;
			break;
		case 0:	// SEEK_SET: 
			break;
		case 1: // SEEK_CUR:
			offset += position;
			break;
		case 2: // SEEK_END:
			// When the length is unknown, it skips to the end once to learn it. The target is then
			// behind, so the stream reopens below.
			if (length < 0)
				seekForLength();
			offset += length;
			break;
		}
		
		int err = 0;
		if (doneIt) {
			try {
				// If we seek backwards we have to reopen the file and start skipping from the beginning again.
				if (offset < position)
					reopen(am);
				// If we go forwards we can do so by skipping bytes.
				if (offset > position) {
					// skip may move fewer bytes than asked, which the check below catches.
					position += stream.skip(offset - position);
				}
				if (offset != position)
					err = -1;
			} catch (IOException e) {
				e.printStackTrace();
				err = -1;
			}
		}
		else {
			err = -1;
		}
		
		return err;
	}
}
