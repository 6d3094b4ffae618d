package enginestub;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;

import com.welletec.android.flickgolf.FrameworkActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Plays Android's part for the app under Robolectric: makes FrameworkActivity as the launcher would
 * and lets start-up run its course. Nothing here does the app's work.
 */
public final class Host
{
    private Host()
    {
    }

    /**
     * Creates, starts, resumes and focuses FrameworkActivity, then runs the run-level worker,
     * DeferredInitTask, NativeReadyTask and the DelayedFocusTask 3 s on, until the game view has
     * started.
     */
    public static ActivityController<FrameworkActivity> start()
    {
        ActivityController<FrameworkActivity> controller = Robolectric.buildActivity(FrameworkActivity.class);
        controller.setup().windowFocusChanged(true);
        settle();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        settle();
        View surface = controller.get().gameView.getChildAt(0);
        if (surface.getVisibility() != View.VISIBLE) throw new IllegalStateException("the game view did not start");
        return controller;
    }

    /**
     * Plays the GL thread, which Robolectric does not run: the game surface's renderer draws one
     * frame, and what it posts is run.
     */
    public static void drawFrame(ActivityController<FrameworkActivity> controller) throws ReflectiveOperationException
    {
        Field renderer = GLSurfaceView.class.getDeclaredField("mRenderer");
        renderer.setAccessible(true);
        ((GLSurfaceView.Renderer)renderer.get(controller.get().gameView.getChildAt(0))).onDrawFrame(null);
        settle();
    }

    /**
     * Runs the main looper and every other looper (the run-level worker's) until none has work
     * left that is due. A background looper's idle() also waits for the task it is running, so
     * what that task posts is seen on the next pass.
     */
    public static void settle()
    {
        boolean idle = false;
        while (!idle)
        {
            for (Looper looper : ShadowLooper.getAllLoopers()) shadowOf(looper).idle();
            idle = true;
            for (Looper looper : ShadowLooper.getAllLoopers()) idle &= shadowOf(looper).isIdle();
        }
    }
}
