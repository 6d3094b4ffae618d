package com.welletec.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import com.welletec.android.flickgolf.FrameworkActivity;

import enginestub.Engine;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Start job: from create to GameView.start(), then the lifecycle driving the render state. */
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
        assertTrue(activity.lifecycleHelper.active);
        assertEquals("bindNativeCode(2, Golf)", Engine.calls("bindNativeCode").get(0).toString());
        assertEquals("nativeActivityCreate(Gateway)", Engine.calls("nativeActivityCreate").get(0).toString());
        assertEquals(true, lastPauseResume());

        // The engine has loaded its content and a frame is drawn: the audio session starts.
        FatApp.inputCallbacks.loaded = true;
        Host.drawFrame(controller);
        assertTrue(FatApp.inputCallbacks.rendererReady);

        controller.pause();
        assertFalse(FatApp.inputCallbacks.rendererReady);
        assertEquals(false, lastPauseResume());

        controller.resume();
        assertEquals(true, lastPauseResume());

        controller.windowFocusChanged(false);
        assertEquals(false, lastPauseResume());
        controller.windowFocusChanged(true);
        assertEquals(true, lastPauseResume());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.gameView.configuration.orientation);

        controller.pause().stop().destroy();
        Host.settle();
        assertEquals(false, lastPauseResume());
        assertEquals(1, Engine.calls("nativeActivityDestroy").size());
    }

    private static Object lastPauseResume()
    {
        List<Engine.Call> calls = Engine.calls("mainThreadPauseResume");
        return calls.get(calls.size() - 1).args[0];
    }
}
