package com.welletec.android.library.audiostub;

import android.content.res.AssetManager;

import com.welletec.android.framework.FatAppProcess;

import java.util.ArrayList;

/**
 * Makes the sound and music backends, which play the app's assets, and holds all of them while the
 * app is paused or no audio session runs.
 */
public class AudioBackendFactory {
	AssetManager assets;
	
	/**
	 * True while the app or the engine has paused audio, or no session runs. Read by the backends
	 * on the engine's threads, so a player the engine starts while held waits until neither holds.
	 */
	volatile boolean held = true;
	private boolean paused;
	private boolean sessionStarted;
	
	private ArrayList<SoundBackend> soundBackends = new ArrayList<SoundBackend>();
	private ArrayList<AudioBackend> musicBackends = new ArrayList<AudioBackend>();
	
	/**
	 * FatAppProcess.init has set the assets by the time FatApp.initialize calls this.
	 */
	public void init(){
		assets = FatAppProcess.getInstance().getAssets();
	}
	
	public synchronized SoundBackend createSoundBackend(SoundConfig config){
		SoundBackend backend = new SoundBackend(this, config.limits);
		soundBackends.add(backend);
		return backend;
	}
	
	public synchronized AudioBackend createMusicBackend(MusicConfig config){
		AudioBackend backend = new AudioBackend(this);
		musicBackends.add(backend);
		return backend;
	}
	
	synchronized void remove(Object backend){
		soundBackends.remove(backend);
		musicBackends.remove(backend);
	}
	
	/**
	 * Audio waits for the session, which GameViewController runs while rendering with content
	 * loaded, and for the app's resume. What the engine had paused itself stays paused.
	 */
	public synchronized void start(){
		sessionStarted = true;
		update();
	}
	
	public synchronized void stop(){
		sessionStarted = false;
		update();
	}
	
	public synchronized void pause(){
		paused = true;
		update();
	}
	
	public synchronized void resume(){
		paused = false;
		update();
	}
	
	private void update(){
		boolean hold = paused || !sessionStarted;
		if(hold != held){
			held = hold;
			for(SoundBackend backend : soundBackends){
				backend.hold(hold);
			}
			for(AudioBackend backend : musicBackends){
				backend.hold(hold);
			}
		}
	}
}
