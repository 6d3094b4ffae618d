/*
 * Plays one music track through the shared backend. Requested volume, looping, position and play
 * state are kept in PlayerState, so calls made without a backend player are stored and applied
 * when play prepares one. playState tracks whether a track is loaded, state.playState tracks
 * stopped, playing or paused, and a playerHandle above zero means a live player. Every public
 * method locks on lock.
 */
package com.welletec.android.library;

import com.welletec.android.framework.NativeUse;
import com.welletec.android.library.audiostub.AudioBackend;
import com.welletec.android.library.audiostub.MusicDataProxy;

public class MusicPlayer{
	protected int playState;
	int playerHandle;
	private Object lock = new Object();
	
	PlayerState state = new PlayerState(this);
	
	/**
	 * -1 means no track is loaded; a load result below zero leaves it negative, so prepareTrack
	 * does nothing.
	 */
	private int trackIndex = -1;
	
	final AudioBackend audioInterface;
	
	int listenerCount;
	
	@NativeUse
	public MusicPlayer(String file){
		// The backend is captured once, so a later change to MusicInterface.backend does not
		// affect this player.
		audioInterface = MusicInterface.backend;
		synchronized(lock){
			trackIndex = audioInterface.load(new MusicDataProxy(file));
			prepareTrack();
		}
	}
	
	protected void prepareTrack(){
		if(trackIndex >= 0){
			playerHandle = audioInterface.prepare(trackIndex, new PlaybackReleaseListener(this));
			// The track is loaded even when no player could be prepared, so resetTrack unloads it.
			playState = 1;
		}
	}
	
	/**
	 * The backend is released only if a track was loaded. A fresh PlayerState always clears
	 * volume, looping and position.
	 */
	protected void resetTrack(){
		if(playState != 0){
			if(playerHandle > 0){
				audioInterface.release(playerHandle);    
				playerHandle = 0;
			}
			if(trackIndex >= 0){
				audioInterface.unload(trackIndex);
				trackIndex = -1;
			}
			playState = 0;
		}
		state = new PlayerState(this);
	}
	
	@NativeUse
	public double getTime(){
		double result = 0;
		synchronized(lock){
			if(playerHandle > 0){
				// While a player exists, the stored position is refreshed from it; otherwise the
				// last stored or set value is used. For example, 2500 ms gives 2.5.
				state.position = audioInterface.getCurrentPosition(playerHandle);
			}
			result = state.position / 1000.0f;
		}
		return result;
	}
	
	@NativeUse
	public boolean isPlaying(){
		boolean result = false;
		synchronized(lock){
			// Reports the requested state, so it is true after play even when no player could be
			// prepared.
			result = (state.playState == 1);
		}
		return result;
	}
	
	@NativeUse
	public synchronized void pause(){
		synchronized(lock){
			if(state.playState == 1){
				if(playerHandle > 0){
					audioInterface.pause(playerHandle);
				}
			}
			state.playState = 2;
		}
	}
	
	@NativeUse
	public void play(){
		synchronized(lock){
			if(state.playState != 1){
				// A handle released by stop is prepared again here, and the stored volume and
				// looping are applied to the new player.
				if(playerHandle == 0){
					playerHandle = audioInterface.prepare(trackIndex, new PlaybackReleaseListener(this));
					if(playerHandle > 0){
						audioInterface.setVolume(playerHandle, state.volume);
						audioInterface.setLooping(playerHandle, state.looping);
					}
				}
				if(playerHandle > 0){
					audioInterface.resume(playerHandle);
				}
			}
			state.playState = 1;
		}
	}
	
	@NativeUse
	public void release(){
		synchronized(lock){
			resetTrack();
		}
	}
	
	@NativeUse
	public void setLoops(boolean loop){
		synchronized(lock){
			state.looping = loop;
			if(playerHandle > 0){
				audioInterface.setLooping(playerHandle, state.looping);
			}
		}
	}
	
	@NativeUse
	public void setTime(double time){
		// Seconds are truncated to whole milliseconds: 1.2345 becomes 1234.
		int millis = (int)(time * 1000.0);
		synchronized(lock){
			state.position = millis;
			if(playerHandle > 0){
				audioInterface.seekTo(playerHandle, millis);
			}
		}
	}
	
	@NativeUse
	public void setVolume(float newVolume){
		synchronized(lock){
			state.volume = newVolume;
			if(playerHandle > 0){
				audioInterface.setVolume(playerHandle, state.volume);
			}
		}
	}
	
	@NativeUse
	public void stop(){
		synchronized(lock){
			// The track stays loaded and only the player is released; the zero handle makes the
			// next play prepare a fresh one.
			if(state.playState != 0){
				if(playerHandle > 0){
					audioInterface.release(playerHandle);
				}
				playerHandle = 0;
			}
			state.playState = 0;
			state.position = 0;
		}
	}
}
