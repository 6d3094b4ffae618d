package enginestub;

import com.welletec.android.library.Gateway;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the Gateway natives, each logged; onRenderDrawFrame answers no more frames. */
@Implements(Gateway.class)
public class ShadowGateway
{
    @Implementation
    protected static void nativeActivityCreate(Class cls, Object obj) { Engine.record("nativeActivityCreate", cls.getSimpleName()); }

    @Implementation
    protected static void nativeActivityDestroy() { Engine.record("nativeActivityDestroy"); }

    @Implementation
    protected static void mainThreadUpdate() { Engine.record("mainThreadUpdate"); }

    @Implementation
    protected static boolean onRenderDrawFrame() { Engine.record("onRenderDrawFrame"); return false; }

    @Implementation
    protected static void onRenderSurfaceChanged(int w, int h, int samples) { Engine.record("onRenderSurfaceChanged", w, h, samples); }

    @Implementation
    protected static void onRenderSurfaceCreated() { Engine.record("onRenderSurfaceCreated"); }

    @Implementation
    protected static void mainThreadPauseResume(boolean pause) { Engine.record("mainThreadPauseResume", pause); }

    @Implementation
    protected static void mainThreadOnInitialisation(boolean b) { Engine.record("mainThreadOnInitialisation", b); }

    @Implementation
    protected static void inputTouchEvent(double timeStamp, int id, int action, float x, float y) { Engine.record("inputTouchEvent", timeStamp, id, action, x, y); }

    @Implementation
    protected static void inputOnlineStatus(boolean isOnline, boolean isLowBandwidth) { Engine.record("inputOnlineStatus", isOnline, isLowBandwidth); }

    @Implementation
    protected static void inputMusicAllowed(boolean musicAllowed) { Engine.record("inputMusicAllowed", musicAllowed); }

    @Implementation
    protected static void inputBackButtonPress(double timeStamp) { Engine.record("inputBackButtonPress", timeStamp); }

    @Implementation
    protected static void inputOptionsButtonPress(double timeStamp) { Engine.record("inputOptionsButtonPress", timeStamp); }

    @Implementation
    protected static void inputAccelerometerUpdate(float x, float y, float z) { Engine.record("inputAccelerometerUpdate", x, y, z); }

    @Implementation
    protected static void inputResponseToAskForReview(int response) { Engine.record("inputResponseToAskForReview", response); }

    @Implementation
    protected static void clearTouchCount() { Engine.record("clearTouchCount"); }
}
