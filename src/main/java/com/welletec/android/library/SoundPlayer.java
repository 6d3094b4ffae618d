package com.welletec.android.library;

/**
 * One of SoundInterface's player slots. state is 0 when free, 1 once obtainUnusedPlayer has taken
 * it and 2 once setEntry has started a sound, whose backend handle is kept in handle. Volume, rate
 * and looping stay with the slot and apply to every sound it starts.
 */
class SoundPlayer {
	final SoundInterface owner;
	int state;
	int handle;
	boolean paused;
	
	private float volume = 1.0f;
	private float rate = 1.0f;
	private boolean looping;
	
	SoundPlayer(SoundInterface owner){
		this.owner = owner;
	}
	
	/**
	 * True once the sound this slot started has finished, so the slot can be used again.
	 */
	boolean hasFinished(){
		return (state >= 2) && owner.backend.hasFinished(handle);
	}
	
	/**
	 * A sound still playing in this slot is stopped first, as nothing could reach it afterwards.
	 */
	void setEntry(SoundEntry entry){
		if(state >= 2){
			owner.backend.stop(handle);
		}
		handle = entry.backend.play(entry.sound, volume, rate, looping);
		state = 2;
	}
	
	/**
	 * Frees the slot only: the handle now belongs to another player, so its sound plays on.
	 */
	void release(){
		state = 0;
		handle = 0;
	}
	
	void setLooping(boolean looping){
		this.looping = looping;
		if(state >= 2){
			owner.backend.setLooping(handle, looping);
		}
	}
	
	void setRate(float rate){
		this.rate = rate;
		if(state >= 2){
			owner.backend.setRate(handle, rate);
		}
	}
	
	void setVolume(float volume){
		this.volume = volume;
		if(state >= 2){
			owner.backend.setVolume(handle, volume);
		}
	}
}
