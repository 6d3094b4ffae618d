/*
 * Drives the ads bridge the way the engine does, calling its members by reflection, with SDK and
 * engine classes that record what reaches them. It checks several rules: start needs both
 * credentials, start replays the activity's earlier lifecycle into the SDK, caching waits on the
 * engine's answer, delegate callbacks become named engine calls, and main-thread updates go
 * through the looper.
 */
package com.welletec.android.framework.fatappads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.welletec.android.framework.FatAppProcess;

import enginestub.Engine;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChartboostBridgeTest
{
    /** Calls a @NativeUse member by name, as the engine does. */
    private static Object call(Class cls, Object target, String name, Object... args) throws Exception
    {
        // The first declared method with this name and argument count is used, so overloads of
        // equal arity are not told apart. The target is null for static members.
        for (Method method : cls.getDeclaredMethods())
        {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length)
            {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void startsWithCredentialsReplaysLifecycleAndReportsToTheEngine() throws Exception
    {
        Host.start();
        // The bridge is the one the app made at start-up, fetched through a static accessor.
        ChartboostBridge ads = (ChartboostBridge)call(FatAppProcess.class, null, "getAdsHandle");

        // Without both credentials nothing reaches the SDK.
        call(ChartboostBridge.class, ads, "start", null, "signature");
        call(ChartboostBridge.class, ads, "cacheInterstitial", "Home");
        call(ChartboostBridge.class, ads, "showInterstitial", "Home");
        assertEquals(false, call(ChartboostBridge.class, ads, "hasInterstitial", "Home"));
        assertNull(Chartboost.appId);
        assertTrue(Chartboost.lifecycle.isEmpty());
        assertTrue(Engine.calls("sri").isEmpty());
        assertTrue(Engine.calls("dfli").isEmpty());

        // The activity was started and resumed before start(): each is replayed once, after onCreate
        // and the engine's first-session answer.
        Engine.setAnswer("srifs", true);
        call(ChartboostBridge.class, ads, "start", "app", "signature");
        // The second start only runs onCreate again; onStart and onResume are not replayed a
        // second time.
        call(ChartboostBridge.class, ads, "start", "app", "signature");
        assertEquals("app", Chartboost.appId);
        assertEquals("signature", Chartboost.appSignature);
        assertTrue(Chartboost.requestInFirstSession);
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onCreate"), Chartboost.lifecycle);

        // Caching asks the engine first; a refused request loads nothing, an allowed one fails.
        call(ChartboostBridge.class, ads, "cacheInterstitial", "Home");
        // No request answer has been set yet, so this cache is refused and leaves no load failure
        // report.
        assertEquals(1, Engine.calls("sri").size());
        assertTrue(Engine.calls("dfli").isEmpty());
        Engine.setAnswer("sri", true);
        call(ChartboostBridge.class, ads, "cacheInterstitial", "Home");
        assertEquals(false, call(ChartboostBridge.class, ads, "hasInterstitial", "Home"));
        call(ChartboostBridge.class, ads, "showInterstitial", "Home");
        // Together, the allowed cache and the show leave two failure reports; the second names the
        // location and NO_AD_FOUND.
        assertEquals(2, Engine.calls("dfli").size());
        assertEquals("[Home, NO_AD_FOUND]", Arrays.toString(Engine.calls("dfli").get(1).args));

        // The delegate's other callbacks, as a served ad would make them.
        ChartboostDelegate delegate = Chartboost.delegate;
        delegate.didCacheInterstitial("Home");
        delegate.didClickInterstitial("Home");
        delegate.didCloseInterstitial("Home");
        delegate.didDismissInterstitial("Home");
        // shouldDisplayInterstitial returns the engine's sdi answer: false before it is set, true
        // after.
        assertFalse(delegate.shouldDisplayInterstitial("Home"));
        Engine.setAnswer("sdi", true);
        assertTrue(delegate.shouldDisplayInterstitial("Home"));
        for (String name : new String[] {"dhi", "dki", "dsi", "dmi"})
            assertEquals(name, "[Home]", Arrays.toString(Engine.calls(name).get(0).args));

        // A main-thread update runs on the main looper.
        call(ChartboostBridge.class, ads, "requestMainThreadUpdate");
        // The update does not run inside the call; once Host.settle runs the main looper, the
        // engine sees exactly one.
        assertTrue(Engine.calls("mtu").isEmpty());
        Host.settle();
        assertEquals(1, Engine.calls("mtu").size());
    }
}
