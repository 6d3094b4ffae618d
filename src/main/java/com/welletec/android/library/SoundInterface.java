/*
 * Sound pool for native code: a fixed set of SoundPlayer slots and sound entries sized by the
 * config limits. Native code reserves a player with obtainUnusedPlayer, fills 1-based buffer slots
 * with bufferData, then plays a slot on that player. Player state 0 means free and 1 means
 * reserved; pause, resume and stop need 2 or more. Methods that touch player state are
 * synchronized, while bufferData, waitOnBuffer and release are not.
 */
package com.welletec.android.library;

import android.util.Log;

import com.welletec.android.framework.NativeUse;
import com.welletec.android.library.audiostub.SoundBackend;
import com.welletec.android.library.audiostub.SoundConfig;
import com.welletec.android.library.audiostub.SoundDataProxy;
import com.welletec.android.library.audiostub.SoundLimits;

public class SoundInterface {
	SoundBackend backend;
	SoundLimits limits;
	SoundPlayer[] players;
	SoundEntry[] sounds;
	
	String[] soundNames;
	
	@NativeUse
	SoundInterface(int[] config){
		SoundConfig soundConfig = new SoundConfig(config);
		limits = soundConfig.limits;
		int j = limits.playerCount;
		players = new SoundPlayer[j];
		for(int i = 0; i < j; i++){
			players[i] = new SoundPlayer(this);
		}
		sounds = new SoundEntry[soundConfig.limits.soundCount];
		soundNames = new String[soundConfig.limits.soundCount];
		backend = FatApp.audioBackend.createSoundBackend(soundConfig);
	}
	
	void log(String s){
		Log.i("SIt", s);
	}
	
	boolean hasPlayerFinished(int player){
		return( players[player].hasFinished() );
	}
	
	@NativeUse
	void bufferData(int slotToSet, SoundDataProxy proxy){
		// Slots are 1-based: slot 1 is index 0, and slot 0 or one beyond the sound count is
		// ignored.
		int index = slotToSet - 1;
		if(index < 0 || index >= sounds.length) return;
		// A null proxy empties the slot and releases its entry; a non-null one is loaded through
		// the backend and stored as a new entry with its name.
		if(proxy == null){
			if(sounds[index] != null){
				soundNames[index] = null;
				sounds[index].release();
				sounds[index] = null;
			}
		}
		else {
			soundNames[index] = proxy.mName;
			sounds[index] = new SoundEntry(this, backend, backend.load(proxy), proxy);
		}
	}
	
	@NativeUse
	int[] getLimits(){
		return new int[]{limits.playerCount, limits.soundCount, limits.bufferCount};
	}
	
	@NativeUse
	synchronized boolean hasStopped(int player){
		boolean result = false;
		// A free player counts as stopped without asking the player.
		if(players[player].state > 0){
			result = hasPlayerFinished(player);    
		}
		else{
			result = true;
		}
		return result;
	}
	
	@NativeUse
	synchronized int obtainUnusedPlayer(){
		int result = -1;
		int playerCount = limits.playerCount;
		for(int i = 0; i < playerCount; i++){
			// Finished players are reclaimed along the way. For example, if player 0 is in state 2
			// and finished, it is reset to 0 and returned as reserved. Returns -1 and logs when
			// every player is busy.
			if((players[i].state != 0) && hasPlayerFinished(i)){
				players[i].state = 0;
			}
			if(players[i].state == 0){
				result = i;
				players[i].state = 1;
				break;
			}
		}
		if(result < 0){
			log("Failed to find unused player");
		}
		return result;
	}
	
	@NativeUse
	synchronized void pause(int player){
		if(players[player].state >= 2) {
			players[player].owner.backend.pause(players[player].handle);
			players[player].paused = true;
		}
	}
	
	@NativeUse
	synchronized boolean play(int player, int buffer){
		boolean result = false;
		// Buffer numbers are 1-based, like bufferData slots.
		int index = buffer - 1;
		if (index >= 0 && index < sounds.length) {
			SoundEntry sound = sounds[index];
			if(sound != null){
				result = true;
				players[player].setEntry(sound);
				int maxPlayers = limits.playerCount;
				int handle = players[player].handle;
				int p2 = 0;
				// Any other active player left on the same backend handle is released, so each
				// handle has one owner; on failure the reserved player is freed below.
				while(p2 < maxPlayers){
					if((p2 != player) && (players[p2].state > 0) && (players[p2].handle == handle)){
						players[p2].release();
					}
					p2++;
				}
			}
		}
		if(!result){
			players[player].state = 0;
		}
		return result;
	}
	
	@NativeUse
	void release() {
		if(backend != null){
			backend.release();
		}
		// Later calls that index these arrays would throw, so release must be the last call.
		players = null;
		sounds = null;
		soundNames = null;
	}
	
	@NativeUse
	synchronized void resume(int player){
		if(players[player].state >= 2) {
			players[player].owner.backend.resume(players[player].handle);
			players[player].paused = false;
		}
	}
	
	@NativeUse
	synchronized void setLooping(int player, boolean looping){
		players[player].setLooping(looping);
	}
	
	@NativeUse
	synchronized void setRate(int player, float rate){
		players[player].setRate(rate);
	}
	
	@NativeUse
	synchronized void setVolume(int player, float volume){
		players[player].setVolume(volume);
	}
	
	@NativeUse
	synchronized void stop(int player) {
		if(players[player].state >= 2){
			players[player].owner.backend.stop(players[player].handle);
			// The player is free again at once, without waiting for it to report finished.
			players[player].state = 0;
		}
	}
	
	@NativeUse
	void waitOnBuffer(int slot) {
		int index = slot - 1;
		// Not synchronized, so waiting on a buffer does not hold this object's lock.
		if ((index >= 0 && index < sounds.length) && (sounds[index] != null) ){
			sounds[index].awaitBuffer();
		}
	}
}
