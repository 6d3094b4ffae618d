package com.welletec.android.library.audiostub;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Music: each loaded track keeps its asset open, and each prepared player is a MediaPlayer on it.
 * Handles count up from 1 and are never reused, so a late completion cannot match a newer player.
 */
public class AudioBackend {
	final AudioBackendFactory factory;
	
	private ArrayList<AssetFileDescriptor> tracks = new ArrayList<AssetFileDescriptor>();
	private HashMap<Integer, Player> players = new HashMap<Integer, Player>();
	private int lastHandle;
	
	static class Player {
		final MediaPlayer media;
		// What the engine asked for: true between resume and pause, until the end is reached.
		boolean playing;
		
		Player(MediaPlayer media){
			this.media = media;
		}
	}
	
	AudioBackend(AudioBackendFactory factory){
		this.factory = factory;
	}
	
	/**
	 * Returns the track's index, or -1 if the asset cannot be opened. A free index is reused.
	 */
	public synchronized int load(MusicDataProxy proxy){
		AssetFileDescriptor afd;
		try {
			afd = factory.assets.openFd(proxy.file);
		} catch (IOException e) {
			Log.w("AudioBackend", "Failed to open " + proxy.file);
			return -1;
		}
		int index = tracks.indexOf(null);
		if(index < 0){
			index = tracks.size();
			tracks.add(afd);
		}
		else {
			tracks.set(index, afd);
		}
		return index;
	}
	
	public synchronized void unload(int index){
		if(index >= 0 && index < tracks.size() && tracks.get(index) != null){
			close(tracks.get(index));
			tracks.set(index, null);
		}
	}
	
	/**
	 * Returns a handle above 0 for a player that is ready and paused at the start, or 0 if the
	 * track is not loaded or cannot be prepared.
	 */
	public synchronized int prepare(int index, final PlaybackCallback callback){
		if(index < 0 || index >= tracks.size() || tracks.get(index) == null) return 0;
		AssetFileDescriptor afd = tracks.get(index);
		MediaPlayer media = new MediaPlayer();
		try {
			media.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			media.prepare();
		} catch (IOException e) {
			Log.w("AudioBackend", "Failed to prepare track " + index);
			media.release();
			return 0;
		}
		final int handle = ++lastHandle;
		final Player player = new Player(media);
		// MediaPlayer reports no completion while it loops. The callback runs outside the lock,
		// because the queue player calls back in while holding its own.
		media.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				synchronized(AudioBackend.this){
					player.playing = false;
				}
				callback.onComplete(handle);
			}
		});
		players.put(handle, player);
		return handle;
	}
	
	public synchronized void resume(int handle){
		Player player = players.get(handle);
		if(player != null){
			player.playing = true;
			if(!factory.held){
				player.media.start();
			}
		}
	}
	
	public synchronized void pause(int handle){
		Player player = players.get(handle);
		if(player != null){
			player.playing = false;
			if(player.media.isPlaying()){
				player.media.pause();
			}
		}
	}
	
	public synchronized void seekTo(int handle, int millis){
		Player player = players.get(handle);
		if(player != null){
			player.media.seekTo(millis);
		}
	}
	
	public synchronized void setVolume(int handle, float volume){
		Player player = players.get(handle);
		if(player != null){
			player.media.setVolume(volume, volume);
		}
	}
	
	public synchronized void setLooping(int handle, boolean looping){
		Player player = players.get(handle);
		if(player != null){
			player.media.setLooping(looping);
		}
	}
	
	public synchronized int getCurrentPosition(int handle){
		Player player = players.get(handle);
		return (player != null) ? player.media.getCurrentPosition() : 0;
	}
	
	public synchronized void release(int handle){
		Player player = players.remove(handle);
		if(player != null){
			player.media.release();
		}
	}
	
	/**
	 * The factory is left outside the lock, as its pause() takes the factory first.
	 */
	public void release(){
		synchronized(this){
			for(Player player : players.values()){
				player.media.release();
			}
			players.clear();
			for(AssetFileDescriptor afd : tracks){
				if(afd != null) close(afd);
			}
			tracks.clear();
		}
		factory.remove(this);
	}
	
	/**
	 * Holding and releasing audio: only players the engine has playing are touched.
	 */
	synchronized void hold(boolean hold){
		for(Player player : players.values()){
			if(player.playing){
				if(hold){
					player.media.pause();
				}
				else {
					player.media.start();
				}
			}
		}
	}
	
	private static void close(AssetFileDescriptor afd){
		try {
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
