package com.welletec.android.library.audiostub;

/**
 * Names the asset a music track is played from.
 */
public class MusicDataProxy {
	public final String file;
	
	public MusicDataProxy(String file){
		this.file = file;
	}
}
