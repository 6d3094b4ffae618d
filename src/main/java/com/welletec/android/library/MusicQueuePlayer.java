/*
 * Plays a list of tracks in order. Every track is loaded up front, one player handle is current,
 * and the following track is prepared as nextHandle, which advanceHandle promotes. The current
 * track loops only when no next track exists. All public methods except the empty stage calls are
 * synchronized.
 */
package com.welletec.android.library;

import com.welletec.android.framework.NativeUse;
import com.welletec.android.library.audiostub.AudioBackend;
import com.welletec.android.library.audiostub.MusicDataProxy;

public class MusicQueuePlayer {
	int playState;
	protected int currentHandle;
	protected int nextHandle;
	
	/**
	 * Load results for each track, passed to unload on reset; these are not player handles.
	 */
	protected int[] handles;
	
	protected float volume;
	
	final AudioBackend audioInterface = MusicInterface.backend;
	
	private QueueCompletionListener completionListener;
	
	int trackIndex;
	int trackCount;
	int lastIndex;
	
	private void reset(){
		completionListener = new QueueCompletionListener(this);
		if(currentHandle > 0){
			audioInterface.release(currentHandle);
		}
		if(nextHandle > 0){
			audioInterface.release(nextHandle);
		}
		if(handles != null){
			for(int i : handles){
				audioInterface.unload(i);
			}
		}
		handles = null;
		playState = 0;
		currentHandle = 0;
		nextHandle = 0;
	}
	
	protected void advanceHandle(){
		currentHandle = nextHandle;
		nextHandle = 0;
		if(currentHandle != 0){
			audioInterface.setVolume(currentHandle, volume);
			audioInterface.setLooping(currentHandle, true);
			if(playState == 1){
				audioInterface.resume(currentHandle);
			}
		}
	}
	
	protected boolean hasNextTrack(){
		boolean result = false;
		// Advances trackIndex as a side effect, so after prepare it names the track held in
		// nextHandle.
		if(trackIndex + 1 <= lastIndex){
			trackIndex++;
			result = true;
		}
		return result;
	}
	
	protected void prepareNextTrack(){
		nextHandle = audioInterface.prepare(handles[trackIndex], completionListener);
	}
	
	@NativeUse
	public synchronized void pause(){
		if(playState != 2){
			audioInterface.pause(currentHandle);
			playState = 2;
		}
	}
	
	@NativeUse
	public synchronized void play(){
		if(playState != 1){
			audioInterface.resume(currentHandle);
			playState = 1;
		}
	}
	
	@NativeUse
	public synchronized void prepare(String[] newTracks, float newVolume, int newIndex){
		reset();
		volume = newVolume;
		
		lastIndex = -1;
		trackIndex = -1;
		if(newTracks.length > 0){
			lastIndex = newTracks.length - 1;
			trackIndex = newIndex;
			// An out-of-range start index becomes the last track. For example, with three tracks
			// and index 5, playback starts at index 2, which then loops because no next track
			// exists.
			if((trackIndex > lastIndex) || (trackIndex < 0)) trackIndex = lastIndex;
			
			handles = new int[newTracks.length];
			for(int i = 0; i < newTracks.length; i++){
				handles[i] = audioInterface.load(new MusicDataProxy(newTracks[i]));
			}
			prepareNextTrack();
			// After reset playState is 0, so the new current player is not resumed until play is
			// called.
			advanceHandle();
			if(hasNextTrack()){
				prepareNextTrack();
				audioInterface.setLooping(currentHandle, false);
			}
		}
	}
	
	@NativeUse
	public synchronized void release(){
		reset();
	}
	
	@NativeUse
	public void selectStage(int stage){
	}
	
	
	@NativeUse
	public void setStageCap(int stage){
	}

	@NativeUse
	public synchronized void setVolume(float newVolume){
		volume = newVolume;
		audioInterface.setVolume(currentHandle, volume);
	}
}
