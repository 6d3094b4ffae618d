/*
 * Requests and gives up music-stream audio focus and tells Gateway whether music may play.
 * requestFocus sets focusGranted only on a granted result. abandonFocus releases focus only when
 * it was granted, and it always clears the flag. onAudioFocusChange acts only while focusGranted
 * is set, and a permanent loss goes through abandonFocus, so resumeFocusIfNeeded can ask for focus
 * again when FatApp.audioFocus is on.
 */
package com.welletec.android.library;

import android.content.Context;
import android.media.AudioManager;

import com.welletec.android.framework.FatAppProcess;

public class AudioFocusController implements AudioManager.OnAudioFocusChangeListener {
	
	protected boolean focusGranted = false;

	private static AudioManager getAudioManager()
	{
		return (AudioManager) FatAppProcess.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
	}
	
	public AudioFocusController() {
	}
	
	public void requestFocus()
	{		
    	// Request audio focus for music playback
    	int result = getAudioManager().requestAudioFocus(this,
    	                             // Use the music stream.
    	                             AudioManager.STREAM_MUSIC,
    	                             // Request permanent focus.
    	                             AudioManager.AUDIOFOCUS_GAIN);
    	
    	// A result that is neither granted nor failed leaves both Gateway and focusGranted as they
    	// were.
    	if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
    	{
    		Gateway.inputMusicAllowed(true);
    		focusGranted = true;
    	}
    	else if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
    	{
    		Gateway.inputMusicAllowed(false);
    	}
	}

	public void abandonFocus()
	{		
    	if (focusGranted) getAudioManager().abandonAudioFocus(this);
    	// Cleared even when no focus was held, so a second call does nothing.
    	focusGranted = false;
	}
	
	public void resumeFocusIfNeeded()
	{
		if (FatApp.audioFocus && !focusGranted) requestFocus();
	}
	
    @Override
    public void onAudioFocusChange(int focusChange) {
    	// Changes that arrive after abandonFocus are ignored because the flag is false by then.
    	if (focusGranted) {
            switch (focusChange) {
	            case AudioManager.AUDIOFOCUS_GAIN:
	                // resume playback
	                Gateway.inputMusicAllowed(true);
	                break;
	                
	            case AudioManager.AUDIOFOCUS_LOSS:
	            	// try to resume later
	            	Gateway.inputMusicAllowed(false);
	            	abandonFocus();
	                break;
	    
	            // Both transient losses, ducking included, only mute music and keep focusGranted,
	            // so a later AUDIOFOCUS_GAIN allows music again.
	            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
	            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
	            	Gateway.inputMusicAllowed(false);
	                // Lost focus for a short time, but we have to stop playback
	                break;
            }
    	}
    }
}
