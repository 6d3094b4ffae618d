package enginestub;

import com.welletec.android.framework.fatappads.ChartboostBridge;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the ad callbacks, logged; the questions answered as Engine.setAnswer says. */
@Implements(ChartboostBridge.class)
public class ShadowChartboostBridge
{
    @Implementation
    protected static void dfli(String location, String errorString) { Engine.record("dfli", location, errorString); }

    @Implementation
    protected static void dhi(String location) { Engine.record("dhi", location); }

    @Implementation
    protected static void dki(String location) { Engine.record("dki", location); }

    @Implementation
    protected static void dmi(String location) { Engine.record("dmi", location); }

    @Implementation
    protected static void dsi(String location) { Engine.record("dsi", location); }

    @Implementation
    protected static boolean sdi(String location) { Engine.record("sdi", location); return Engine.answer("sdi"); }

    @Implementation
    protected static boolean sri(String location) { Engine.record("sri", location); return Engine.answer("sri"); }

    @Implementation
    protected static boolean srifs() { Engine.record("srifs"); return Engine.answer("srifs"); }

    @Implementation
    protected static void mtu() { Engine.record("mtu"); }
}
