/*
 * Plays one track through MusicPlayer, with a MusicInterface as backend, and reads each effect off
 * Robolectric's MediaPlayer shadows. Building the track makes a prepared player; play, pause and
 * setTime move a time measured on the main looper's clock. Stop ends the player, and the next play
 * builds a new one with the old volume and looping. A track that doesn't loop lets its player go
 * at its end; release clears playState and the static backend.
 */
package com.welletec.android.library;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.media.MediaPlayer;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

/**
 * Music as the engine plays it through MusicInterface and MusicPlayer, heard through MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest
{
    @Test
    public void music() throws Exception
    {
        AudioFacts.startApp();
        final List<MediaPlayer> media = new ArrayList<MediaPlayer>();
        // Each player the track uses is added here, so media.get(n) is its (n + 1)-th player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media.add(player));
        MusicInterface music = new MusicInterface(new int[0]);

        MusicPlayer track = new MusicPlayer(AudioFacts.TWO);
        ShadowMediaPlayer first = shadowOf(media.get(0));
        assertEquals(AudioFacts.source(AudioFacts.TWO), first.getDataSource());
        assertEquals(State.PREPARED, first.getState());
        track.setVolume(0.5f);
        track.play();
        assertTrue(first.isReallyPlaying());
        assertTrue(track.isPlaying());
        // getTime is in seconds: 100 ms of looper time reads as 0.1.
        idleMainLooper(100, MILLISECONDS);
        assertEquals(0.1, track.getTime(), 1e-6);
        track.pause();
        // Paused time does not count: another 100 ms leaves it at 0.1.
        idleMainLooper(100, MILLISECONDS);
        assertFalse(first.isReallyPlaying());
        assertEquals(0.1, track.getTime(), 1e-6);
        track.setTime(0.25);
        // Runs what is due now, so the seek settles before the time is read.
        idleMainLooper();
        assertEquals(0.25, track.getTime(), 1e-6);
        track.setLoops(true);
        track.play();
        // 500 ms runs past the track's end (the player below ends within 300 ms), so still playing
        // shows looping took effect.
        idleMainLooper(500, MILLISECONDS);
        assertTrue(first.isReallyPlaying());

        // After stop a new player starts from the beginning with the same volume and looping.
        track.stop();
        assertEquals(State.END, first.getState());
        assertEquals(0, track.getTime(), 0);
        track.play();
        // The play after stop built a second player rather than reusing the ended one.
        ShadowMediaPlayer second = shadowOf(media.get(1));
        assertTrue(second.isReallyPlaying());
        assertEquals(0.5f, second.getLeftVolume(), 0);
        assertTrue(media.get(1).isLooping());

        // Without looping the player is let go at the end, and play() starts the track again.
        track.setLoops(false);
        // With looping turned off on the live player, it reaches its end within 300 ms; the handle
        // drops to 0 and isPlaying turns false.
        idleMainLooper(300, MILLISECONDS);
        assertEquals(State.END, second.getState());
        assertEquals(0, track.playerHandle);
        assertFalse(track.isPlaying());
        // With no player held, play builds a third one starting at time 0.
        track.play();
        assertTrue(shadowOf(media.get(2)).isReallyPlaying());
        assertEquals(0, track.getTime(), 0);

        track.release();
        assertEquals(0, track.playState);
        music.release();
        assertNull(MusicInterface.backend);
    }
}
