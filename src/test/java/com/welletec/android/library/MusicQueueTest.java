/*
 * Plays a queue of three tracks through MusicQueuePlayer and checks through Robolectric's
 * MediaPlayer shadow how players are chained. The next track's player is made ahead while the
 * current one plays, a finished player reaches the END state, and the last track loops until
 * paused. Each new player takes the queue's volume, and setVolume reaches the one now playing.
 */
package com.welletec.android.library;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
 * Queued music as the engine plays it through MusicQueuePlayer: each track in turn, the last
 * looping.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicQueueTest
{
    @Test
    public void queuedMusic() throws Exception
    {
        AudioFacts.startApp();
        final List<MediaPlayer> media = new ArrayList<MediaPlayer>();
        // Players are collected in creation order, so index 0 plays ONE, 1 plays TWO and 2 plays
        // BLIP.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media.add(player));
        new MusicInterface(new int[0]);

        MusicQueuePlayer queue = new MusicQueuePlayer();
        // Prepare makes only two players: the first track and the one after it; the third is made
        // once the second starts.
        queue.prepare(new String[] {AudioFacts.ONE, AudioFacts.TWO, AudioFacts.BLIP}, 0.5f, 0);
        assertEquals(2, media.size());
        assertEquals(AudioFacts.source(AudioFacts.ONE), shadowOf(media.get(0)).getDataSource());
        assertFalse(media.get(0).isLooping());
        assertEquals(0.5f, shadowOf(media.get(0)).getLeftVolume(), 0);
        assertFalse(shadowOf(media.get(0)).isReallyPlaying());
        queue.play();
        assertTrue(shadowOf(media.get(0)).isReallyPlaying());

        // After 200 ms the first track has ended, the second plays at the same volume without
        // looping, and BLIP's player now exists.
        idleMainLooper(200, MILLISECONDS);
        assertEquals(State.END, shadowOf(media.get(0)).getState());
        assertEquals(AudioFacts.source(AudioFacts.TWO), shadowOf(media.get(1)).getDataSource());
        assertTrue(shadowOf(media.get(1)).isReallyPlaying());
        assertFalse(media.get(1).isLooping());
        assertEquals(0.5f, shadowOf(media.get(1)).getLeftVolume(), 0);
        assertEquals(AudioFacts.source(AudioFacts.BLIP), shadowOf(media.get(2)).getDataSource());

        // After 300 ms more the last track is playing and loops.
        idleMainLooper(300, MILLISECONDS);
        MediaPlayer last = media.get(2);
        assertTrue(shadowOf(last).isReallyPlaying());
        assertTrue(last.isLooping());
        queue.setVolume(0.25f);
        assertEquals(0.25f, shadowOf(last).getLeftVolume(), 0);
        queue.pause();
        assertFalse(shadowOf(last).isReallyPlaying());
        // Paused and played again, it still plays a second later, and no fourth player was made.
        queue.play();
        idleMainLooper(1000, MILLISECONDS);
        assertTrue(shadowOf(last).isReallyPlaying());
        assertEquals(3, media.size());
    }
}
