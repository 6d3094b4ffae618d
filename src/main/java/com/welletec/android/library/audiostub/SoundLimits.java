/*
 * Holds the three counts SoundConfig reads from the engine; SoundBackend sizes its SoundPool by
 * playerCount.
 */
package com.welletec.android.library.audiostub;

public class SoundLimits {
	public final int playerCount;
	public final int soundCount;
	public final int bufferCount;
	
	public SoundLimits(int playerCount, int soundCount, int bufferCount){
		this.playerCount = playerCount;
		this.soundCount = soundCount;
		this.bufferCount = bufferCount;
	}
}
