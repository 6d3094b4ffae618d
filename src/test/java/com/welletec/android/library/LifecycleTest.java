/*
 * Starts FrameworkActivity through Host and follows each lifecycle event to the engine and the
 * render state. Create binds the native code with strings from FatAppProcess's table; each pause,
 * resume or focus change logs mainThreadPauseResume, and lastPauseResume reads the newest of
 * these. Music that the engine starts stays silent until content is loaded and a frame has been
 * drawn, and must wait for a frame again after every pause.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;

import com.welletec.android.flickgolf.FrameworkActivity;
import com.welletec.android.framework.FatAppProcess;

import enginestub.Engine;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** Start: from create to GameView.start(), then the lifecycle driving the render state. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest
{
    @Test
    public void startAndLifecycleDriveTheRenderState() throws Exception
    {
        ActivityController<FrameworkActivity> controller = Host.start();
        FrameworkActivity activity = controller.get();
        View surface = activity.gameView.getChildAt(0);
        assertEquals(View.VISIBLE, surface.getVisibility());
        // Host.start already checked the surface; the helper's active flag must also be set once
        // start-up is done.
        assertTrue(activity.lifecycleHelper.active);
        // Each string from the table goes to the parameter of its name.
        FatAppProcess table = FatAppProcess.getInstance();
        // The expected text is built from getString itself, so this checks which id lands in which
        // argument, whatever those strings are.
        assertEquals("bindNativeCode(2, Golf, " + table.getString(0x4E1A) + ", " + table.getString(0x101A) + ", "
                + table.getString(0x3349) + ")", Engine.calls("bindNativeCode").get(0).toString());
        assertEquals("nativeActivityCreate(Gateway)", Engine.calls("nativeActivityCreate").get(0).toString());
        assertEquals(true, lastPauseResume());

        // Music the engine plays waits for the audio session: content loaded and a frame drawn.
        AudioFacts.give();
        final List<MediaPlayer> media = new ArrayList<MediaPlayer>();
        // Every MediaPlayer made from here on is collected, so media.get(0) is the one built for
        // the MusicPlayer below.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media.add(player));
        new MusicInterface(new int[0]);
        MusicPlayer music = new MusicPlayer(AudioFacts.TWO);
        music.setLoops(true);
        music.play();
        // Loaded content alone is not enough: without a drawn frame rendererReady is false and the
        // player stays silent.
        FatApp.inputCallbacks.loaded = true;
        assertFalse(shadowOf(media.get(0)).isReallyPlaying());
        // Robolectric runs no GL thread, so drawFrame calls the renderer's onDrawFrame through
        // reflection; that sets rendererReady and the music starts.
        Host.drawFrame(controller);
        assertTrue(FatApp.inputCallbacks.rendererReady);
        assertTrue(shadowOf(media.get(0)).isReallyPlaying());

        // Pause clears rendererReady, silences the player and logs false.
        controller.pause();
        assertFalse(FatApp.inputCallbacks.rendererReady);
        assertFalse(shadowOf(media.get(0)).isReallyPlaying());
        assertEquals(false, lastPauseResume());

        // Resume logs true, but the music still waits for the next drawn frame.
        controller.resume();
        assertEquals(true, lastPauseResume());
        assertFalse(shadowOf(media.get(0)).isReallyPlaying());
        Host.drawFrame(controller);
        assertTrue(shadowOf(media.get(0)).isReallyPlaying());

        // Focus loss and gain alone each log a pause and a resume, with no lifecycle change.
        controller.windowFocusChanged(false);
        assertEquals(false, lastPauseResume());
        controller.windowFocusChanged(true);
        assertEquals(true, lastPauseResume());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Only the orientation differs; assertSame shows the activity was kept rather than
        // rebuilt, and the game view holds the new configuration.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.gameView.configuration.orientation);

        // Teardown logs a final false and exactly one nativeActivityDestroy.
        controller.pause().stop().destroy();
        Host.settle();
        assertEquals(false, lastPauseResume());
        assertEquals(1, Engine.calls("nativeActivityDestroy").size());
    }

    /**
     * Returns the first argument of the newest mainThreadPauseResume call, boxed so assertEquals
     * compares it with a Boolean; with no such call, get(-1) throws.
     */
    private static Object lastPauseResume()
    {
        List<Engine.Call> calls = Engine.calls("mainThreadPauseResume");
        return calls.get(calls.size() - 1).args[0];
    }
}
