/*
 * Keeps two handle tables, one of sources and one of sounds, and forwards each handle call to its
 * record, ignoring handles it does not hold. A source is either buffered into a shared SoundPool
 * or referenced for playback as music through the music player; a sound is bound to one source and
 * plays it. Buffering sets mBufferingSounds and load-locks the music player until
 * wait_for_sounds_to_load primes every unready pooled sample. The SoundPool is reference counted:
 * the first buffered source creates it, and releasing the last one frees it.
 */
package com.welletec.android.flickgolf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * A sound player using the sound pool
 *
 */
public class FrameworkAudioPlayer$SoundPlayer {
    final FrameworkAudioPlayer audioPlayer;

	/**
	 * No pool exists yet; referenceSoundPool creates it on the first buffer call.
	 */
	public FrameworkAudioPlayer$SoundPlayer(FrameworkAudioPlayer audioPlayer, Activity activity, FrameworkResourceAccess f_r_access) {
	    this.audioPlayer = audioPlayer;
		mPool = null;
		mPoolRefCount = 0;
		
		mSources = new FrameworkAudioPlayer$SoundPlayer$HandleSet(this);
		mSounds = new FrameworkAudioPlayer$SoundPlayer$HandleSet(this);
		
		mBufferingSounds = false;
		
		// capture the asset manager
		mAssets = activity.getResources().getAssets();
		mResourceAccess = f_r_access;
	}

    /**
     * An unknown source handle binds null, which stops the sound and leaves it without a source.
     */
    public synchronized
    void bindSound(int soundHandle, int sourceHandle) {
        FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
        if (rec != null) {
            rec.setSource((FrameworkAudioPlayer$SoundPlayer$SourceRecord)mSources.get(sourceHandle));
        }
    }

    /**
     * A handle is returned even when the asset is found nowhere; its record then has NULL status,
     * so sounds bound to it do nothing.
     */
    public synchronized
	int buffer(String assetID, int duration) {
		FrameworkAudioPlayer$SoundPlayer$SourceRecord rec = new FrameworkAudioPlayer$SoundPlayer$SourceRecord(this);
		AssetFileDescriptor afd = this.mResourceAccess.lookForFileInArchive(assetID);
		AssetFileDescriptor baseAFD;
        if (afd == null) {
			baseAFD = this.mResourceAccess.lookForFileInArchive(assetID);
        	try {
    			afd = mAssets.openFd(assetID);
    		} catch (IOException e) {
    			e.printStackTrace();
    			afd = null;
    		}
    	} else {
    		baseAFD = afd;
    	}
		
		// buffer the sound
		if (afd != null) {
			mBufferingSounds = true;
			// The lock keeps the music player from attaching any state until
			// wait_for_sounds_to_load lifts it.
			audioPlayer.mMusicPlayer.setLoadLock(true);
			// This adds a pool reference and starts loading the sample, marking the source POOLED.
			rec.buffer(afd,duration);
			rec.mPoolPriority = 0;
			// close the AFD if it was opened from the assets here
            if (afd != baseAFD) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
				}
			}
		}
		
		return mSources.assign_handle(rec);
	}

    /**
     * The handle is freed first; then the source unloads its sample and drops its pool reference,
     * or closes an AFD it owns.
     */
    public synchronized
    void deleteBuffer(int bufferHandle) {
        FrameworkAudioPlayer$SoundPlayer$SourceRecord rec = (FrameworkAudioPlayer$SoundPlayer$SourceRecord)mSources.get(bufferHandle);
        if (rec != null) {
            mSources.release_handle(bufferHandle);
            rec.release();
        }
    }

    /**
     * Detaching the source first stops its pool stream or removes its music state from the music
     * player.
     */
    public synchronized
    void deleteSound(int soundHandle) {
        FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
        if (rec != null) {
            rec.setSource(null);
            mSounds.release_handle(soundHandle);
        }
    }

    /**
     * The new record starts stopped with no source; the handle is 0 only if the table has none
     * left.
     */
    public synchronized
	int genSound() {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = new FrameworkAudioPlayer$SoundPlayer$SoundRecord(this);
		return mSounds.assign_handle(rec);
	}
	
	/**
	 * An unknown handle reports STOP; a finished sound shows as stopped only after refresh has
	 * run.
	 */
	public synchronized
	int getState( int soundHandle ) {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
		return (rec != null) ? rec.state : FrameworkAudioPlayer$SoundPlayer$SoundRecord.STOP;
	}
	
    public synchronized
	void onDestroy() {
        // Sources are released first, so samples unload and the pool goes with the last one
        Collection sources = mSources.values();
        
        Iterator si = sources.iterator();
        while (si.hasNext()) {
            FrameworkAudioPlayer$SoundPlayer$SourceRecord s = (FrameworkAudioPlayer$SoundPlayer$SourceRecord)si.next();
            s.release();
        }
        // Both tables are dropped here, so no handle call may follow.
        mSources = null;
        mSounds = null;
	}

	/**
	 * Only pooled sounds are paused here; referenced ones play through the music player, which
	 * pauses itself.
	 */
	public synchronized
    void onPause() {
        Collection sounds = mSounds.values();
        
        Iterator si = sounds.iterator();
        while (si.hasNext()) {
            FrameworkAudioPlayer$SoundPlayer$SoundRecord s = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)si.next();
            s.onActivityPause();
        }
	}
	
    public synchronized
	void onResume() {
        Collection sounds = mSounds.values();
        
        Iterator si = sounds.iterator();
        while (si.hasNext()) {
            FrameworkAudioPlayer$SoundPlayer$SoundRecord s = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)si.next();
            s.onActivityResume();
        }
	}

    public synchronized
	void pause(int soundHandle) {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
		if (rec != null) {
			rec.pause();
		}
	}
	
    /**
     * A paused sound resumes; otherwise play runs, which for a pooled sound stops any earlier
     * stream and starts a new one.
     */
    public synchronized
	void play(int soundHandle) {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
		if (rec != null) {
			if (rec.state == FrameworkAudioPlayer$SoundPlayer$SoundRecord.PAUSE) {
				rec.resume();
			} else {
				rec.play();
			}
		}
	}
	
    /**
     * Music priority is 1 for IDs starting with "sound/Wind" and 2 otherwise, so in the music
     * queue any other referenced sound outranks wind. If no AFD is found, the record keeps NULL
     * status.
     */
    public synchronized
	int reference(String assetID) {
		FrameworkAudioPlayer$SoundPlayer$SourceRecord rec = new FrameworkAudioPlayer$SoundPlayer$SourceRecord(this);
		AssetFileDescriptor afd = this.mResourceAccess.lookForFileInArchive(assetID);
		AssetFileDescriptor baseAFD;
		if (afd == null) {
			baseAFD = this.mResourceAccess.lookForFileInArchive(assetID);
			try {
				afd = mAssets.openFd(assetID);
			} catch (IOException e) {
				e.printStackTrace();
				afd = null;
			}
		} else {
			baseAFD = afd;
		}
		
		// reference the sound
		rec.reference(afd,(assetID.startsWith("sound/Wind")) ? 1 : 2);
		// music plays from the AFD later, so one opened from the assets here stays open until
		// the source is released
		rec.mOwnsAFD = (afd != baseAFD);
		
		return mSources.assign_handle(rec);
    }

    /**
     * The post-increment creates the pool only when the count goes from 0 to 1, with up to 8
     * streams on the music stream.
     */
    protected
	SoundPool referenceSoundPool() {
		if (mPoolRefCount++ == 0) {
			// sound pool doesn't exist, so create it
			mPool = new SoundPool( 8, AudioManager.STREAM_MUSIC, 0 );
		}
		
		return mPool;
	}
	
    /**
     * One uptime is read for all sounds, so every playing sound is advanced to the same moment.
     */
    public synchronized
	void refresh() {
        // if any sounds need buffer, wait for them to load
        if (mBufferingSounds) {
            wait_for_sounds_to_load();
        }
        
		long uptime = SystemClock.uptimeMillis();
		
        Collection sounds = mSounds.values();
        Iterator si = sounds.iterator();
        while (si.hasNext()) {
            FrameworkAudioPlayer$SoundPlayer$SoundRecord s = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)si.next();
            if (s.state == FrameworkAudioPlayer$SoundPlayer$SoundRecord.PLAY) {
                s.refresh(uptime);
            }
        }
	}
	
	/**
	 * The pre-decrement releases the pool only when the last reference, count 1, is dropped.
	 */
	protected
	void releaseSoundPool() {
		if (--mPoolRefCount == 0) {
			// note there should be no streams remaining...
			mPool.release();
			mPool = null;
		}
	}
	
	public synchronized
	void resume( int soundHandle ) {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
		if (rec != null) {
			rec.resume();
		}
	}
	
	public synchronized
	void setLooping( int soundHandle, boolean looping ) {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
		if (rec != null) {
			rec.setLooping(looping);
		}
	}
	
	public synchronized
	void setRate( int soundHandle, float rate ) {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
		if (rec != null) {
			rec.setRate(rate);
		}
		
	}
	
	public synchronized
	void setVolume( int soundHandle, float volume ) {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
		if (rec != null) {
			rec.setVolume(volume);
		}
		
	}
	
	public synchronized
	void stop( int soundHandle ) {
		FrameworkAudioPlayer$SoundPlayer$SoundRecord rec = (FrameworkAudioPlayer$SoundPlayer$SoundRecord)mSounds.get(soundHandle);
		if (rec != null) {
			rec.stop();
		}
	}
	
    
    /** This is called to ensure all sounds are loaded.
     * Pauses briefly after every fourth sound that is not yet loaded.
     * Setting the volume to zero means no sound is heard.
     */
    protected void wait_for_sounds_to_load() {
        // Example: with nine unready pooled sources, it sleeps after the fourth and after the
        // eighth.
        int soundCount = 0;
        Collection sources = mSources.values();
        
        Iterator si = sources.iterator();
        while (si.hasNext()) {
            FrameworkAudioPlayer$SoundPlayer$SourceRecord s = (FrameworkAudioPlayer$SoundPlayer$SourceRecord)si.next();
            if (s.mStatus == FrameworkAudioPlayer$SoundPlayer$SourceRecord.POOLED) {
                // pooledPlay retries for up to a second and sets mPoolReady once a stream arrives;
                // that stream is then stopped at once.
                if (!s.mPoolReady) {
                    // first, on every fourth unloaded sound, wait briefly before continuing
                    soundCount += 1;
                    if (soundCount == 4) {
                        try {
                            Thread.sleep(50); // allow 50ms for the sound to buffer
                        } catch (InterruptedException e) {
                            // do nothing
                        }
                        soundCount = 0;
                    }
                    // second, load the sound with zero volume, so that it is definitely not heard,
                    // and stop it immediately
                    mPool.stop(s.pooledPlay(0.0f,0,1.0f));
                }
            }
        }
        // all loaded successfully
        mBufferingSounds = false;
        // The flag and lock are cleared even if some sample never reported ready; unlocking lets
        // the music player attach its chosen state.
        audioPlayer.mMusicPlayer.setLoadLock(false);
    }
	
    private AssetManager mAssets;
    /**
     * Null until the first buffer, and null again after the last pooled source is released.
     */
    SoundPool mPool;
    /**
     * Counts pooled sources not yet released.
     */
    protected int mPoolRefCount;
    /**
     * Handles start at 1; 0 means no handle.
     */
    protected FrameworkAudioPlayer$SoundPlayer$HandleSet mSources;
    protected FrameworkAudioPlayer$SoundPlayer$HandleSet mSounds;
    /**
     * Set by buffer and cleared by wait_for_sounds_to_load, which play and refresh call first
     * while it is set.
     */
    protected boolean mBufferingSounds;
    
    /** Gives access to files in the archive as well as the android assets
     * 
     */
    private FrameworkResourceAccess mResourceAccess;
}
