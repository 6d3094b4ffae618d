package enginestub;

import com.welletec.android.library.FatApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: binding the engine succeeds, and is logged with the strings it was given. */
@Implements(FatApp.class)
public class ShadowFatApp
{
    @Implementation
    protected static boolean bindNativeCode(int nativeApiVersion, int androidApiVersion, String androidModelName,
            String title, String frontend, String rawPlatformString, String categoryId, int resourceBlockCount,
            Object resources, Object billingNative)
    {
        Engine.record("bindNativeCode", nativeApiVersion, title, frontend, rawPlatformString, categoryId);
        return true;
    }
}
