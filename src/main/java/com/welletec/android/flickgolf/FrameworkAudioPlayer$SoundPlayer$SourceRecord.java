package com.welletec.android.flickgolf;

import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * An audio source. It is NULL until buffer or reference is called, then POOLED when loaded into
 * the SoundPool, or REFERENCED when played as music with a priority.
 */
public class FrameworkAudioPlayer$SoundPlayer$SourceRecord {
	public
	FrameworkAudioPlayer$SoundPlayer$SourceRecord(FrameworkAudioPlayer$SoundPlayer soundPlayer) {
		super();
		
		this.soundPlayer = soundPlayer;
		
		this.mStatus = NULL;
	}

	static final int NULL = 0;
	static final int POOLED = 1;
	static final int REFERENCED = 2;

	/**
	 * Each buffered source takes a reference on the shared pool, and release gives it back. The
	 * load is asynchronous, so mPoolReady starts false.
	 */
	public void buffer( AssetFileDescriptor afd, int duration ) {
		mAFD = afd;
		mDuration = duration;
		mPoolID = soundPlayer.referenceSoundPool().load(afd, 1);
		mPoolReady = false;
		mPoolPriority = 0;
		mStatus = POOLED;
	}
	
	/**
	 * A null descriptor leaves the status unchanged.
	 */
	public void reference( AssetFileDescriptor afd, int priority ) {
		mAFD = afd;
		mMusicPriority = priority;
		
		// music audio only supported via AFD/resource
		if (mAFD != null) {
			mStatus = REFERENCED;
		}
	}

	/**
	 * Retries every 50 ms, for up to a second, until the pool returns a non-zero stream; a sample
	 * that never loads gives 0. Once that has happened, later calls return whatever play returns,
	 * including 0.
	 */
	public int pooledPlay( float vol, int loops, float rate ) {
		int poolStreamID = 0;
		for (int tries = 0; tries < 20; ++tries) {
			poolStreamID = soundPlayer.mPool.play(mPoolID, vol, vol, mPoolPriority, loops, rate);
			// we are ready if the stream ID is non zero, OR the sound has previously loaded succesfully
			if (!mPoolReady) {
				if (poolStreamID != 0) {
					mPoolReady = true;
				} else {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// do nothing
					}
				}
			}
			// try playing until successful
			if (mPoolReady) {
				break;
			}
		}

		return poolStreamID;
	}

    /**
     * A pooled source unloads its sample and drops its pool reference. The pool is freed with the
     * last reference. A referenced source closes the AFD that was opened for it.
     */
    public void release() {
        switch (mStatus) {
        case POOLED:
            soundPlayer.mPool.unload(mPoolID);
            soundPlayer.releaseSoundPool();
            break;
        case REFERENCED:
            if (mOwnsAFD) {
                try {
                    mAFD.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            break;
        }
        mStatus = NULL;
    }

	int mStatus;
	int mPoolID;
	AssetFileDescriptor mAFD;
	boolean mOwnsAFD;
	int mPoolPriority;
	int mMusicPriority;
	int mDuration;
	boolean mPoolReady;
	final FrameworkAudioPlayer$SoundPlayer soundPlayer;
}
