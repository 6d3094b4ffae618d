package com.welletec.android.library.audiostub;

public class MusicConfig {
	/**
	 * MediaPlayer needs none of the engine's music settings, so none are kept.
	 */
	public MusicConfig(int[] config){
	}
}
