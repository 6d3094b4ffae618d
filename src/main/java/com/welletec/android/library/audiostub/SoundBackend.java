package com.welletec.android.library.audiostub;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Sound effects in a SoundPool with one stream per player slot. Sounds are SoundPool sample ids
 * and handles are its stream ids. SoundPool never says when a stream has ended, so each stream
 * counts how much of its sample has played (scaled by rate) against the sample's duration.
 */
public class SoundBackend implements SoundPool.OnLoadCompleteListener {
	final AudioBackendFactory factory;
	
	private SoundPool pool;
	private HashMap<Integer, Sample> samples = new HashMap<Integer, Sample>();
	private HashMap<Integer, Stream> streams = new HashMap<Integer, Stream>();
	
	static class Sample {
		final int duration;
		boolean loaded;
		
		Sample(int duration){
			this.duration = duration;
		}
	}
	
	static class Stream {
		final int duration;
		float rate;
		boolean looping;
		// What the engine asked for: true from play or resume until pause.
		boolean playing = true;
		float played;
		long since;
		
		Stream(int duration, float rate, boolean looping, long now){
			this.duration = duration;
			this.rate = rate;
			this.looping = looping;
			since = now;
		}
		
		void advance(long now, boolean running){
			if(running){
				played += (now - since) * rate;
			}
			since = now;
		}
	}
	
	/**
	 * Load reports arrive on the looper of the thread making the backend, the main looper for the
	 * engine's own threads.
	 */
	SoundBackend(AudioBackendFactory factory, SoundLimits limits){
		this.factory = factory;
		pool = new SoundPool(limits.playerCount, AudioManager.STREAM_MUSIC, 0);
		pool.setOnLoadCompleteListener(this);
	}
	
	/**
	 * Starts loading the sound's asset and returns its sample id, or 0 if the asset cannot be read.
	 */
	public synchronized int load(SoundDataProxy proxy){
		int sound = 0;
		try {
			AssetFileDescriptor afd = factory.assets.openFd(proxy.mName);
			try {
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
				retriever.release();
				sound = pool.load(afd, 1);
				if(sound > 0){
					samples.put(sound, new Sample(duration));
				}
			} finally {
				// SoundPool keeps its own copy of the descriptor.
				afd.close();
			}
		} catch (IOException e) {
			Log.w("SoundBackend", "Failed to load " + proxy.mName);
		}
		return sound;
	}
	
	@Override
	public synchronized void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
		Sample sample = samples.get(sampleId);
		if(sample != null){
			sample.loaded = true;
			notifyAll();
		}
	}
	
	/**
	 * Returns once SoundPool has reported the sound loaded, or at once for a sound it does not
	 * hold.
	 */
	public synchronized void awaitLoad(int sound){
		Sample sample = samples.get(sound);
		while(sample != null && !sample.loaded){
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sample = samples.get(sound);
		}
	}
	
	public synchronized void unload(int sound){
		if(samples.remove(sound) != null){
			pool.unload(sound);
			notifyAll();
		}
	}
	
	/**
	 * Returns the stream's handle, or 0 if nothing plays. A sound started while audio is held waits
	 * until it is released.
	 */
	public synchronized int play(int sound, float volume, float rate, boolean looping){
		Sample sample = samples.get(sound);
		if(sample == null) return 0;
		int handle = pool.play(sound, volume, volume, 1, looping ? -1 : 0, rate);
		if(handle != 0){
			streams.put(handle, new Stream(sample.duration, rate, looping, SystemClock.uptimeMillis()));
			if(factory.held){
				pool.pause(handle);
			}
		}
		return handle;
	}
	
	/**
	 * True once a stream that does not loop has played its whole sample, or was stopped.
	 */
	public synchronized boolean hasFinished(int handle){
		Stream stream = streams.get(handle);
		if(stream == null) return true;
		if(stream.looping) return false;
		stream.advance(SystemClock.uptimeMillis(), stream.playing && !factory.held);
		if(stream.played >= stream.duration){
			streams.remove(handle);
			return true;
		}
		return false;
	}
	
	public synchronized void pause(int handle){
		Stream stream = streams.get(handle);
		if(stream != null){
			stream.advance(SystemClock.uptimeMillis(), stream.playing && !factory.held);
			stream.playing = false;
		}
		pool.pause(handle);
	}
	
	public synchronized void resume(int handle){
		Stream stream = streams.get(handle);
		if(stream != null && !stream.playing){
			stream.advance(SystemClock.uptimeMillis(), false);
			stream.playing = true;
			if(!factory.held){
				pool.resume(handle);
			}
		}
	}
	
	public synchronized void stop(int handle){
		streams.remove(handle);
		pool.stop(handle);
	}
	
	public synchronized void setLooping(int handle, boolean looping){
		Stream stream = streams.get(handle);
		if(stream != null){
			stream.looping = looping;
		}
		pool.setLoop(handle, looping ? -1 : 0);
	}
	
	public synchronized void setRate(int handle, float rate){
		Stream stream = streams.get(handle);
		if(stream != null){
			// What played so far counts at the old rate.
			stream.advance(SystemClock.uptimeMillis(), stream.playing && !factory.held);
			stream.rate = rate;
		}
		pool.setRate(handle, rate);
	}
	
	public synchronized void setVolume(int handle, float volume){
		pool.setVolume(handle, volume, volume);
	}
	
	/**
	 * The factory is left outside the lock, as its pause() takes the factory first.
	 */
	public void release(){
		synchronized(this){
			pool.release();
			samples.clear();
			streams.clear();
			notifyAll();
		}
		factory.remove(this);
	}
	
	/**
	 * Holding and releasing audio: only streams the engine has playing are touched.
	 */
	synchronized void hold(boolean hold){
		long now = SystemClock.uptimeMillis();
		for(Integer handle : streams.keySet()){
			Stream stream = streams.get(handle);
			if(stream.playing){
				stream.advance(now, hold);
				if(hold){
					pool.pause(handle);
				}
				else {
					pool.resume(handle);
				}
			}
		}
	}
}
