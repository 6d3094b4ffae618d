/*
 * Starts the app, then sends system broadcasts and audio-focus changes and reads from Engine's
 * call log what reached the native side. Network changes become inputOnlineStatus, battery low
 * becomes a pause then a resume, main-thread updates posted together run once, and focus changes
 * become inputMusicAllowed. A paused activity gives up focus and stops hearing battery low; resume
 * asks for focus again.
 */
package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welletec.android.flickgolf.FrameworkActivity;

import enginestub.Engine;
import enginestub.Host;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** System: connectivity, battery low, audio focus and the engine's main-thread updates. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest
{
    /**
     * The Robolectric application both sends the broadcasts and hands out the system services
     * whose shadows are driven below.
     */
    private static final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void systemEventsReachEngine() throws Exception
    {
        ActivityController<FrameworkActivity> controller = Host.start();
        // Start-up reports the online status once.
        assertEquals(1, Engine.calls("inputOnlineStatus").size());

        ShadowConnectivityManager network = shadowOf((ConnectivityManager)app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Cleared so only the three broadcasts below show in the log.
        Engine.clearCalls();
        // Wi-Fi gives (true, false), mobile (true, true) and no network (false, false): the second
        // value is true only for the mobile network.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        network.setActiveNetworkInfo(null);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("[inputOnlineStatus(true, false), inputOnlineStatus(true, true), inputOnlineStatus(false, false)]",
                Engine.calls("inputOnlineStatus").toString());

        // One battery-low broadcast logs a pause at once followed by a resume.
        broadcast(Intent.ACTION_BATTERY_LOW);
        assertEquals("[mainThreadPauseResume(false), mainThreadPauseResume(true)]", Engine.calls("mainThreadPauseResume").toString());

        // Three posts made before the queue runs give one mainThreadUpdate; a post after that run
        // gives a second.
        FatApp.uiQueue.postMainThreadUpdate();
        FatApp.uiQueue.postMainThreadUpdate();
        FatApp.uiQueue.postMainThreadUpdate();
        Host.settle();
        assertEquals(1, Engine.calls("mainThreadUpdate").size());
        FatApp.uiQueue.postMainThreadUpdate();
        Host.settle();
        assertEquals(2, Engine.calls("mainThreadUpdate").size());

        ShadowAudioManager audio = shadowOf((AudioManager)app.getSystemService(Context.AUDIO_SERVICE));
        // requestAudioFocus is a private static method, so it is reached through reflection and
        // invoked with no receiver.
        Method requestAudioFocus = FatApp.class.getDeclaredMethod("requestAudioFocus", boolean.class);
        requestAudioFocus.setAccessible(true);
        requestAudioFocus.invoke(null, true);
        Host.settle();
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        // A transient loss is reported as inputMusicAllowed(false), after the true logged when
        // focus was asked for.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals("[inputMusicAllowed(true), inputMusicAllowed(false)]", Engine.calls("inputMusicAllowed").toString());

        // Paused: focus is given up and the battery receiver is gone; resumed: focus is asked for again.
        controller.pause();
        // Pause abandons focus with the very listener that was registered.
        assertSame(listener, audio.getLastAbandonedAudioFocusListener());
        Engine.clearCalls();
        // The receiver is gone while paused, so battery low reaches nothing.
        broadcast(Intent.ACTION_BATTERY_LOW);
        assertTrue(Engine.calls("mainThreadPauseResume").isEmpty());
        controller.resume();
        // The log was cleared before pause, so this single true comes from asking for focus again
        // on resume.
        assertEquals("[inputMusicAllowed(true)]", Engine.calls("inputMusicAllowed").toString());
    }

    /**
     * Sends the intent and settles every looper, so receivers have run before the caller asserts.
     */
    private static void broadcast(String action)
    {
        app.sendBroadcast(new Intent(action));
        Host.settle();
    }
}
