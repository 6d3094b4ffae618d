package enginestub;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the billing results the Java side hands the engine, logged as "billing". */
@Implements(className = "com.welletec.android.library.NativeBridge")
public class ShadowNativeBridge
{
    @Implementation
    protected void a(int id, Object obj, boolean flag)
    {
        Engine.record("billing", id, obj, flag);
    }
}
