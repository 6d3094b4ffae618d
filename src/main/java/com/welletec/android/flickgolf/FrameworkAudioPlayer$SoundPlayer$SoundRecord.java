package com.welletec.android.flickgolf;

import android.os.SystemClock;

/**
 * One playable sound. It plays through the SoundPool for a POOLED source, or as a MusicState
 * queued on the music player for a REFERENCED source. state holds STOP, PLAY or PAUSE.
 */
public class FrameworkAudioPlayer$SoundPlayer$SoundRecord {
    public static final int STOP = 0;
    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    
    final FrameworkAudioPlayer$SoundPlayer soundPlayer;
    
	public FrameworkAudioPlayer$SoundPlayer$SoundRecord( FrameworkAudioPlayer$SoundPlayer sp ) {
		super();
        soundPlayer = sp;
        
		this.source = null;
		mPoolStreamID = 0;
		mState = null;
		state = STOP;
		loops = 0;
		volume = 1.0f;
		rate = 1.0f;
	}
	
    /**
     * The remaining time of a pooled sound is estimated from uptime, and the stream is stopped
     * once the estimate runs out.
     */
    protected void POOLED_refresh() {
        // if playing, update the remaining time
        if (state == PLAY) {
            refresh(SystemClock.uptimeMillis());
        }
    }
	
	/**
	 * Refreshes before pausing so the paused span is not counted. state stays PLAY so the activity
	 * resume knows to restart the stream.
	 */
	public void onActivityPause() {
	    if (state != STOP) {
	        switch (this.sourceStatus()) {
	        // If it's a pooled sound, pause the stream if any
	        case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
	            this.POOLED_refresh();
	            if (state == PLAY && mPoolStreamID != 0) {
	                soundPlayer.mPool.pause(mPoolStreamID);
	            }
	            break;
	            
	        default:
	            break;
	        }
	    }
	}
	
    /**
     * Resyncing mLastUptime keeps the time spent paused from being subtracted from the remaining
     * time.
     */
    public void onActivityResume() {
        if (state != STOP) {
            switch (this.sourceStatus()) {
                // If it's a pooled sound, resume the stream if any
                case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
                    if (state == PLAY  && mPoolStreamID != 0) {
                        soundPlayer.mPool.resume(mPoolStreamID);
                        // re-sync the last update time
                        this.set_POOLED_state_to_PLAY();
                    }
                    break;
                    
                default:
                    break;
            }
        }
    }

	/**
	 * A pooled sound with no stream stays in its current state.
	 */
	public void pause() {
		switch (this.sourceStatus()) {
			// If it's a pooled sound, then pause the stream
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
				// Refresh before pausing so we have an accurate estimate of how much time we have left.
				this.POOLED_refresh();
				
				// it's possible the sound hasn't finished loading, or isn't playing
				if (mPoolStreamID != 0) {
					soundPlayer.mPool.pause( mPoolStreamID );
					state = PAUSE;
				}
				break;
				
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.REFERENCED:
				if (mState != null) {
					mState.pause();
					state = PAUSE;
				}
				break;
		}
	}
	
	/**
	 * A pooled play waits for buffering to finish, and pooledPlay waits for the pool to return a
	 * stream. The remaining time restarts at the full duration.
	 */
	public void play() {
		switch (this.sourceStatus()) {
			// If it's a pooled sound, create the stream
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
			    // make sure all pooled sounds are loaded before allowing play
			    if (soundPlayer.mBufferingSounds) {
	                soundPlayer.wait_for_sounds_to_load();
			    }
				// A stream from an earlier play is stopped, as its ID is about to be lost
				if (mPoolStreamID != 0) {
					soundPlayer.mPool.stop(mPoolStreamID);
				}
				mPoolStreamID = this.source.pooledPlay(this.volume, this.loops, this.rate);
				mTimeRemaining = this.source.mDuration;
				this.set_POOLED_state_to_PLAY();
				break;
				
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.REFERENCED:
				// The MusicState is created and queued once. Later plays reuse it. Without a music
				// player nothing plays and state is unchanged.
				if (soundPlayer.audioPlayer.mMusicPlayer != null && mState == null) {
					mState = new FrameworkAudioPlayer$MusicState( soundPlayer.audioPlayer, source.mAFD, source.mMusicPriority );
					mState.setVolume(volume);
					mState.setLoops(loops != 0);
					
					soundPlayer.audioPlayer.mMusicPlayer.add( mState );
				}
				
				if (mState != null) {
					mState.play();
					state = PLAY;
				}
		}
	}
	
	/**
	 * Example: at rate 2.0, 100 ms of uptime removes 200 ms of sound. Looping pooled sounds are
	 * never stopped by the estimate.
	 */
	public void refresh( long uptime ) {
		switch (this.sourceStatus()) {
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
			{
				long delta_uptime = uptime - mLastUptime;
				mLastUptime = uptime;
				
				if (loops == 0) {
					// Take off what should have played since the last update
					int delta_ms = (int)( delta_uptime * rate );
					if (mTimeRemaining > delta_ms) {
						mTimeRemaining -= delta_ms;
					} else {
						soundPlayer.mPool.stop(mPoolStreamID);
						this.set_POOLED_state_to_STOP();
					}
				}
				break;
			}
				
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.REFERENCED:
				// A referenced sound that finished is taken off the music queue, letting
				// lower-priority music take over.
				if (state == PLAY && mState != null && !mState.isPlaying()) {
					soundPlayer.audioPlayer.mMusicPlayer.remove(mState);
					mState = null;
					state = STOP;
				}
				break;
		}
	}
	
	public void resume() {
		switch (this.sourceStatus()) {
			// If it's a pooled sound, then resume the stream
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
				if (state == PAUSE && mPoolStreamID != 0) {
					soundPlayer.mPool.resume( mPoolStreamID);
					// re-sync the last update time
					this.set_POOLED_state_to_PLAY();
				}
				break;
				
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.REFERENCED:
				if (mState != null) {
					mState.play();
					this.state = PLAY;
				}
				break;
		}
	}
	
	public void setLooping( boolean b) {
		// -1 loops forever and 0 plays once, as the SoundPool loop argument expects.
		loops = b ? -1 : 0;
		
		switch (this.sourceStatus()) {
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
				if (mPoolStreamID != 0) {
					soundPlayer.mPool.setLoop( mPoolStreamID, loops );
				}
				break;
				
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.REFERENCED:
				if (mState != null) {
					mState.setLoops(b);
				}
				break;
		}
	}
	
	public void setRate( float r ) {
		rate = r;
		
		switch (this.sourceStatus()) {
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
				POOLED_refresh(); // Must refresh first, so the time remaining is adjusted
				if (mPoolStreamID != 0) {
					soundPlayer.mPool.setRate( mPoolStreamID, rate );
				}
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Any playing stream or queued MusicState is stopped first. The record is left in STOP with
	 * the new source.
	 */
	public void setSource( FrameworkAudioPlayer$SoundPlayer$SourceRecord rec ) {
		// Stop any existing sound
		switch (this.sourceStatus()) {
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
				if (mPoolStreamID != 0) {
					soundPlayer.mPool.stop( mPoolStreamID );
				}
				break;
				
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.REFERENCED:
				if (mState != null) {
					soundPlayer.audioPlayer.mMusicPlayer.remove(mState);
					mState = null;
				}
				break;
		}
		// Remember the source
		state = STOP;
		source = rec;
	}
	
	public void setVolume( float vol ) {
		volume = vol;
		
		switch (this.sourceStatus()) {
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
				if (mPoolStreamID != 0) {
					soundPlayer.mPool.setVolume(mPoolStreamID, volume, volume);
				}
				break;
				
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.REFERENCED:
				if (mState != null) {
					mState.setVolume( volume );
				}
				break;
		}
	}
	
	/**
	 * Resets the reference time for the next remaining-time update.
	 */
	protected void set_POOLED_state_to_PLAY() {
		mLastUptime = SystemClock.uptimeMillis();
		state = PLAY;
	}
	
	protected void set_POOLED_state_to_STOP() {
		mPoolStreamID = 0;
		state = STOP;
	}
	
	public int
	sourceStatus() {
		// Reports NULL when no source is bound.
		return (source == null) ? FrameworkAudioPlayer$SoundPlayer$SourceRecord.NULL : this.source.mStatus;
	}
	
	public void stop() {
		switch (this.sourceStatus()) {
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED:
				if (mPoolStreamID != 0) {
					soundPlayer.mPool.stop(mPoolStreamID);
					this.set_POOLED_state_to_STOP();
				}
				break;
				
			case FrameworkAudioPlayer$SoundPlayer$SourceRecord.REFERENCED:
				if (mState != null) {
					soundPlayer.audioPlayer.mMusicPlayer.remove(mState);
					mState = null;
					state = STOP;
				}
				break;
		}

	}

	public int state;
	public int loops;
	public float volume;
	public float rate;

	public FrameworkAudioPlayer$SoundPlayer$SourceRecord source;
	
	int mPoolStreamID;
	
	long mLastUptime;
	int mTimeRemaining;
	
	protected FrameworkAudioPlayer$MusicState mState;
	
}
