/*
 * Plays one effect through SoundInterface over the DeviceSoundPool shadow and checks what each
 * call leaves on the pool's streams. Buffering posts a load, and an engine thread waiting on that
 * slot is freed only when the main looper delivers the load report. Players come from
 * obtainUnusedPlayer until none is free, and settings made before play are carried into each new
 * stream. A sound that doesn't loop counts as stopped once its length divided by its rate has
 * played, without paused time.
 */
package com.welletec.android.library;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import com.welletec.android.library.audiostub.SoundDataProxy;

import devicestub.DeviceSoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Sound effects as the engine plays them through SoundInterface, heard through SoundPool.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceSoundPool.class)
public class SoundTest
{
    @Test
    public void soundEffects() throws Exception
    {
        AudioFacts.startApp();
        final SoundInterface sounds = new SoundInterface(new int[] {2, 3, 4});
        // The limits come back exactly as passed in.
        assertArrayEquals(new int[] {2, 3, 4}, sounds.getLimits());
        // The pool whose load listener was set last is the one this SoundInterface plays through.
        DeviceSoundPool pool = DeviceSoundPool.last;

        SoundDataProxy blip = new SoundDataProxy();
        blip.mName = AudioFacts.BLIP;
        sounds.bufferData(3, blip);
        // The engine waits on its own thread until SoundPool reports the sound loaded.
        Thread engine = new Thread(() -> sounds.waitOnBuffer(3));
        engine.start();
        // After 200 ms the waiting thread is still blocked because the load report sits on the
        // main looper; idleMainLooper delivers it and the thread ends.
        engine.join(200);
        assertTrue(engine.isAlive());
        idleMainLooper();
        engine.join(5000);
        assertFalse(engine.isAlive());

        // Only two players are handed out; the third request gets -1.
        int p = sounds.obtainUnusedPlayer();
        assertEquals(1, sounds.obtainUnusedPlayer());
        assertEquals(-1, sounds.obtainUnusedPlayer());
        sounds.setVolume(p, 0.5f);
        sounds.setRate(p, 2f);
        // Volume 0.5 and rate 2 set before play reach the new stream, with loop 0; a later
        // setVolume goes to the live stream.
        assertTrue(sounds.play(p, 3));
        DeviceSoundPool.Stream stream = pool.streams.get(sounds.players[p].handle);
        assertEquals(0.5f, stream.volume, 0);
        assertEquals(2f, stream.rate, 0);
        assertEquals(0, stream.loop);
        sounds.setVolume(p, 0.25f);
        assertEquals(0.25f, stream.volume, 0);

        // 100 ms of sound at rate 2 lasts 50 ms of playing; time paused does not count.
        idleMainLooper(30, MILLISECONDS);
        sounds.pause(p);
        assertTrue(stream.paused);
        assertTrue(sounds.players[p].paused);
        idleMainLooper(100, MILLISECONDS);
        assertFalse(sounds.hasStopped(p));
        sounds.resume(p);
        assertFalse(stream.paused);
        assertFalse(sounds.players[p].paused);
        idleMainLooper(10, MILLISECONDS);
        assertFalse(sounds.hasStopped(p));
        idleMainLooper(10, MILLISECONDS);
        assertTrue(sounds.hasStopped(p));
        // The stopped player is free again and is handed out again; player 1 stays taken.
        assertEquals(p, sounds.obtainUnusedPlayer());

        // A looping sound never finishes; stop ends it.
        sounds.setLooping(p, true);
        // Playing again makes a new stream with loop -1 and the last volume 0.25.
        assertTrue(sounds.play(p, 3));
        stream = pool.streams.get(sounds.players[p].handle);
        assertEquals(-1, stream.loop);
        assertEquals(0.25f, stream.volume, 0);
        sounds.setRate(p, 1f);
        assertEquals(1f, stream.rate, 0);
        // A full second, ten times the sample's length, leaves the looping sound playing; only
        // stop ends it.
        idleMainLooper(1000, MILLISECONDS);
        assertFalse(sounds.hasStopped(p));
        sounds.stop(p);
        assertTrue(stream.stopped);
        assertTrue(sounds.hasStopped(p));

        // Clearing slot 3 makes a play from it fail.
        sounds.bufferData(3, null);
        assertFalse(sounds.play(sounds.obtainUnusedPlayer(), 3));
        sounds.release();
        assertTrue(pool.released);
    }
}
