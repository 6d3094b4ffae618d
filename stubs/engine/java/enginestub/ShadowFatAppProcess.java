package enginestub;

import com.welletec.android.framework.FatAppProcess;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the engine's string table, one string per id and "" where it has none. */
@Implements(FatAppProcess.class)
public class ShadowFatAppProcess
{
    @Implementation
    protected String[] b(int[] ids)
    {
        String[] values = new String[ids.length];
        for (int i = 0; i < ids.length; i++) values[i] = Engine.string(ids[i]);
        return values;
    }
}
