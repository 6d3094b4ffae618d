package com.welletec.android.library.audiostub;

public class SoundConfig {
	public final SoundLimits limits;
	
	/**
	 * The engine sends its limits in the order getLimits returns them: playerCount, soundCount,
	 * bufferCount.
	 */
	public SoundConfig(int[] config){
		limits = new SoundLimits(config[0], config[1], config[2]);
	}
}
