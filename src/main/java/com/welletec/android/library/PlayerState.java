package com.welletec.android.library;

/**
 * What the engine has asked of a MusicPlayer, kept apart from the backend's player so that a
 * player prepared again after stop() gets the same volume and looping. playState is 0 stopped,
 * 1 playing, 2 paused; position is in milliseconds.
 */
class PlayerState {
	final MusicPlayer player;
	int playState;
	int position;
	// A fresh MediaPlayer plays at full volume.
	float volume = 1.0f;
	boolean looping;
	
	PlayerState(MusicPlayer player){
		this.player = player;
	}
}
