/*
 * Keeps one piece of music's play state, volume, looping and position, so its MediaPlayer can be
 * released on detach and rebuilt on attach without losing them.
 */
package com.welletec.android.flickgolf;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public class FrameworkAudioPlayer$MusicState {
    final FrameworkAudioPlayer audioPlayer;
    
	FrameworkAudioPlayer$MusicState( FrameworkAudioPlayer a, AssetFileDescriptor afd, int priority ) {
		super();
		
		audioPlayer = a;
		
		mAFD = afd;
		
		mPriority = priority;
		
		mState = STOPPED;
		
		mVolume = 1.0f;
		mLoops = false;
		
		mPosition = 0;
		
		mPlayer = null;
	}
	
	/**
	 * A PAUSED state seeks without starting, and a STOPPED one begins at zero; with no AFD, no
	 * player is made.
	 */
	void attach() {
		// create a MediaPlayer
		if (mAFD != null) {
			mPlayer = FrameworkAudioPlayer.newMediaPlayer(mAFD);
			
			// configure the player
			mPlayer.setVolume( mVolume, mVolume );
			mPlayer.setLooping(mLoops);
			
			// roll the player to the correct position
			if (mState != STOPPED) {
				mPlayer.seekTo(mPosition);
			
				// if playing, then start
				if (mState == PLAYING) {
					mPlayer.start();
				}
			}
		}
	}
	
	/**
	 * The position is read before release, because a released player can no longer report it.
	 */
	void detach() {
		// if there's a player, kill it & log the position
		if (mPlayer != null) {
			mPosition = mPlayer.getCurrentPosition();
			mPlayer.release();
			mPlayer = null;
		}
	}
	
	/**
	 * A PLAYING state whose player has stopped, such as non-looping music reaching its end,
	 * becomes STOPPED here; when detached, the recorded state is returned.
	 */
	public boolean isPlaying() {
		
		if ((mPlayer != null) && (mState == PLAYING)) {
			// validate state
			if (!mPlayer.isPlaying()) {
				// program has ended. reset state
				mState = STOPPED;
			}
		}
		
		return (mState == PLAYING);
	}
	
	public void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
		
		mState = PAUSED;
	}
	
	public void play() {
		if (mPlayer != null) {
			mPlayer.start();
		}
		
		mState = PLAYING;
	}
	
	public void setLoops( boolean b ) {
		mLoops = b;
		
		if (mPlayer != null) {
			mPlayer.setLooping(mLoops);
		}
	}
	
	public void setVolume( float f ) {
		mVolume = f;
		
		if (mPlayer != null) {
			mPlayer.setVolume( mVolume, mVolume );
		}
	}
	
	/**
	 * Reattaching after the reset rebuilds the player at position zero without starting it.
	 */
	public void stop() {
		boolean isAttached = mPlayer != null;
		if (isAttached) detach();
		
		mState = STOPPED;
		mPosition = 0;
		
		if (isAttached) attach();
	}

	AssetFileDescriptor mAFD;
	final int mPriority;
	
	int mState;
	
	MediaPlayer mPlayer;

	private float mVolume;
	private boolean mLoops;
	int mPosition;

	static final int STOPPED = 0;
	static final int PLAYING = 1;
	static final int PAUSED = 2;
	
}
