/*
 * Creates the music and sound players that share this object, passes both to native code, and
 * forwards activity pause, resume, refresh and release to them.
 */
package com.welletec.android.flickgolf;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Android native audio. Media player is used for music or other large audio.
 * Sound pool is used for short audio snippets which need to be heard immediately
 * after requesting.
 *
 */
public class FrameworkAudioPlayer {
    FrameworkAudioPlayer( Activity activity, FrameworkResourceAccess resourceAccess ) {
		super();
		mActivity = activity;
        this.mMusicPlayer = new FrameworkAudioPlayer$MusicPlayer(this,activity);
		mSoundPlayer = new FrameworkAudioPlayer$SoundPlayer(this,activity,resourceAccess);
		nativeBindSound(mMusicPlayer, mSoundPlayer);
	}
	
    /**
     * On a bad source or a failed prepare, the exception is printed and the unprepared player is
     * still returned.
     */
    static public MediaPlayer newMediaPlayer( AssetFileDescriptor afd ) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength() );
            mp.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mp;
    }
	/**
	 * Pause runs sounds before music, and resume runs music before sounds.
	 */
	void onPause() { mSoundPlayer.onPause(); mMusicPlayer.onPause(); }
	void onResume() { mMusicPlayer.onResume(); mSoundPlayer.onResume(); }
	void refresh() { mSoundPlayer.refresh(); }
	/**
	 * Native release runs first, then music closes its base AFD and sound unloads its samples;
	 * both fields are nulled, so nothing may follow.
	 */
	void release() {
		nativeReleaseSound();
		mMusicPlayer.onDestroy(); mMusicPlayer = null;
		mSoundPlayer.onDestroy(); mSoundPlayer = null;
	}
	
	private native void nativeBindSound( FrameworkAudioPlayer$MusicPlayer music, FrameworkAudioPlayer$SoundPlayer sound );
	private native void nativeReleaseSound();

	Activity mActivity = null;
    /**
     * Package access: sound records add and remove music states through it.
     */
    FrameworkAudioPlayer$MusicPlayer mMusicPlayer = null;
	private FrameworkAudioPlayer$SoundPlayer mSoundPlayer = null;
}
