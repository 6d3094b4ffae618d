package com.welletec.android.library;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.welletec.android.framework.NativeUse;

import java.io.IOException;

// Gives native code read access to the application's assets through opaque stream handles.
public class ResourceAccess {
	public final AssetManager assets;
	ResourceAccess(Context context){
		assets = context.getAssets();
	}
	
	/**
	 * Handles that are not AssetStream instances are ignored.
	 */
	@NativeUse
	void close(Object handle){
		if (handle instanceof AssetStream){
			((AssetStream) handle).close();
		}
	}
	
	//Returns -1 if the handle is not a stream.
	@NativeUse
	long length(Object handle){
		// The length is loaded lazily the first time it is asked for.
		long result = -1;
		if (handle instanceof AssetStream){
			final AssetStream str = (AssetStream)handle;
			if (str.length < 0){
				str.load(assets);
			}
			result = str.length;
		}
		return result;
	}
	
	//.sio2 and .zip files also get an ".ogg" alternative name; returns null if opening fails.
	@NativeUse
	Object openForRead(String file){
		String alt = null;
		// The single | evaluates both checks. This only matters if a check gains side effects.
		if (file.endsWith(".sio2")|file.endsWith(".zip")){
			alt = file + ".ogg";
		}
		AssetStream str = null;
		try {
			str = new AssetStream(this, assets, file, alt);
		} catch (IOException e) {
			Log.w("FatApps", "Failed to open file " + file + ((alt==null)?"":(" | " + alt)) + " for read");
		}
		return str;
	}
	
	@NativeUse
	int read(Object handle, long ofs, byte[] bytes){
		// Returns 0 for any handle that is not a stream.
		int result = 0;
		if (handle instanceof AssetStream){
			result = ((AssetStream)handle).read(assets, ofs, bytes);
		}
		return result;
	}
	
	@NativeUse
	void release(){
		
	}
}
