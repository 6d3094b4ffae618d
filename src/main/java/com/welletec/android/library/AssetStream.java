package com.welletec.android.library;

import android.content.res.AssetManager;

import com.welletec.android.framework.AssetFile;

import java.io.IOException;

// framework.AssetFile under the names ResourceAccess uses.
public class AssetStream extends AssetFile {
	// Negative until load has run.
	public long length = -1;
	
	/**
	 * The file opens under whichever of file and alt the assets hold. It keeps assets for its own
	 * reads, so the AssetManager that load and read are given is the same one and goes unused.
	 */
	AssetStream(ResourceAccess owner, AssetManager assets, String file, String alt) throws IOException {
		super(assets, file, alt);
	}
	
	void load(AssetManager assets){
		checkSize();
		length = size;
	}
	
	int read(AssetManager assets, long ofs, byte[] bytes){
		return read(ofs, bytes);
	}
}
