package com.welletec.android.library;

import com.welletec.android.library.audiostub.SoundBackend;
import com.welletec.android.library.audiostub.SoundDataProxy;

/**
 * A sound buffered in one of SoundInterface's slots.
 */
class SoundEntry {
	final SoundInterface owner;
	final SoundBackend backend;
	final int sound;
	final SoundDataProxy proxy;
	
	SoundEntry(SoundInterface owner, SoundBackend backend, int sound, SoundDataProxy proxy){
		this.owner = owner;
		this.backend = backend;
		this.sound = sound;
		this.proxy = proxy;
	}
	
	void release(){
		backend.unload(sound);
	}
	
	/**
	 * Blocks until the backend has the sound loaded, so it plays as soon as it is asked for.
	 */
	void awaitBuffer(){
		backend.awaitLoad(sound);
	}
}
