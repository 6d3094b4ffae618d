/*
 * Builds the music backend from config that native code supplies, through FatApp.audioBackend. It
 * stores the backend in a static field that MusicPlayer and MusicQueuePlayer read when they are
 * constructed.
 */
package com.welletec.android.library;

import com.welletec.android.framework.NativeUse;
import com.welletec.android.library.audiostub.AudioBackend;
import com.welletec.android.library.audiostub.MusicConfig;

public class MusicInterface {
	public static AudioBackend backend;
	
	@NativeUse
	MusicInterface(int[] config){
		MusicConfig musicConfig = new MusicConfig(config);
		backend = FatApp.audioBackend.createMusicBackend(musicConfig);
	}
	
	@NativeUse
	void release(){
		// A second release finds null and does nothing.
		if (backend != null){
			backend.release();
			backend = null;
		}
	}
}
