/*
 * Chooses which of several music states owns the single live MediaPlayer. A base state comes from
 * newPlayer, and a priority queue holds states that sound records add. The active state is the
 * queue head, or the base state when the queue is empty. Only the active state is attached, and
 * only while the activity is resumed, so a switch detaches the old state, saving its position,
 * before attaching the new one. A load lock keeps the active state empty until it is lifted.
 */
package com.welletec.android.flickgolf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.PriorityQueue;

public class FrameworkAudioPlayer$MusicPlayer {
    final FrameworkAudioPlayer audioPlayer;
    
	public FrameworkAudioPlayer$MusicPlayer( FrameworkAudioPlayer audioPlayer, Activity activity ) {
		super();
		this.audioPlayer = audioPlayer;
		
		mBaseState = null;
		
		mQueue = null;
		mActiveState = null;
		mLock = false;
		mResumed = false;
		
		mPlayer = null;
		
		// capture the asset manager
		mAssets = activity.getResources().getAssets();
		
		// Capacity 8 is only the initial size; the comparator puts the highest priority at the
		// head.
		mQueue = new PriorityQueue( 8, new FrameworkAudioPlayer$MusicPlayer$MusicStateComparator(this) );
	}
	
	/**
	 * Picks no replacement, so the active state stays null until add, remove, setLoadLock or
	 * newPlayer chooses again.
	 */
	private void destroyBaseState() {
		if (mBaseState != null) {
			if (mActiveState == mBaseState) {
				clearActiveState();
			}
			
			if (mBaseState.mAFD != null) {
				try {
					mBaseState.mAFD.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mBaseState = null;
		}
	}
	
	/**
	 * If s ranks below the current head, the old head is detached and then reattached at its saved
	 * position.
	 */
	public void add( FrameworkAudioPlayer$MusicState s ) {
		// remove any existing active state
		clearActiveState();
		// update queue
		mQueue.add(s);
		// choose new active state
		chooseActiveState();
	}
	
	/**
	 * When locked, mActiveState is left as it is; every caller clears it first, so it stays null.
	 */
	protected void chooseActiveState() {
		// Active state can only be switched when the player is unlocked
		if (!mLock) {
			// check the queue
			if (mQueue.size() > 0) {
				mActiveState = (FrameworkAudioPlayer$MusicState)mQueue.peek();
			} else {
				// no queued states. use the base state
				mActiveState = mBaseState;
			}
			
			// If the activity is resumed, attach the selected state
			if ((mResumed) && mActiveState != null) {
				mActiveState.attach();
			}
		}
	}
	
	/**
	 * Detaches only while resumed, because onPause has already detached the state otherwise.
	 */
	protected void clearActiveState() {
		if (mActiveState != null) {
			// If the activity is resumed, release the existing state
			if (mResumed) {
				mActiveState.detach();
			}
			
			// Clear the state
			mActiveState = null;
			
		}
	}
	
	public synchronized void deletePlayer() {
		destroyBaseState();
	}
	
	public synchronized boolean isPlaying() {
		if (mBaseState != null) {
			return mBaseState.isPlaying();
		} else {
			return false;
		}
	}
	
	/**
	 * If openFd fails, no base state exists; a queued state that is already active keeps playing.
	 */
	public synchronized void newPlayer(String assetID) {
		// destroy any existing base state
		destroyBaseState();
		
		// get the file
		try {
			AssetFileDescriptor afd = mAssets.openFd(assetID);
			mBaseState = new FrameworkAudioPlayer$MusicState( audioPlayer, afd, 0 );
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// choose an active state, if not already one
		if (mActiveState == null) {
			chooseActiveState();
		}
	}
	
	public synchronized void onDestroy() {
	    destroyBaseState();
	}

	public synchronized void onPause() {
		mResumed = false;
		
		if (mActiveState != null) {
			mActiveState.detach();
		}
	}

    /**
     * Attaches before mResumed is set, so a state marked PLAYING restarts from its saved position.
     */
    public synchronized void onResume() {
    	if (mActiveState != null) {
    		mActiveState.attach();
    	}
    	
    	mResumed = true;
	}
    
	/**
	 * Transport calls act on the base state only, which records them even while detached.
	 */
	public synchronized void pause() {
		if (mBaseState != null) {
			mBaseState.pause();
		}
	}
    
    public synchronized void play() {
    	if (mBaseState != null) {
    		mBaseState.play();
    	}
    }
    
	public void remove( FrameworkAudioPlayer$MusicState s ) {
		boolean activeStateChanged = (mActiveState == s);
		
		if (activeStateChanged) {
			clearActiveState();
		}
		
		mQueue.remove(s);
		
		if (activeStateChanged) {
			chooseActiveState();
		}
	}
	
	/**
	 * Clearing before the lock changes means locking leaves nothing attached, and unlocking
	 * attaches the chosen state when resumed.
	 */
	public void setLoadLock( boolean b ) {
		if (mLock != b) {
			clearActiveState();
			mLock = b;
			chooseActiveState();
		}
	}
    
	public synchronized void setLoops( boolean b) {
		if (mBaseState != null) {
			mBaseState.setLoops(b);
		}
	}
    
    public synchronized void setVolume( float f ) {
    	if (mBaseState != null) {
    		mBaseState.setVolume(f);
    	}
    }
    
    public synchronized void stop() {
    	if (mBaseState != null) {
    		mBaseState.stop();
    	}
    }
    
    private FrameworkAudioPlayer$MusicState mBaseState;
    private PriorityQueue mQueue;
    private FrameworkAudioPlayer$MusicState mActiveState;
    private boolean mLock;
    private boolean mResumed;
    
    protected MediaPlayer mPlayer;
	private final AssetManager mAssets;
}
