package enginestub;

import android.view.View;
import android.view.ViewGroup;

import com.welletec.android.flickgolf.FrameworkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs FrameworkActivity under Robolectric as Android would, prints its view tree and
 * what the engine stand-in received, then pauses and destroys it. Run it with
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void run()
    {
        ActivityController<FrameworkActivity> controller = Host.start();
        System.out.println("View tree of " + controller.get().getClass().getName() + ":");
        print(controller.get().getWindow().getDecorView(), "  ");
        System.out.println("Engine calls:");
        int before = Engine.calls().size();
        for (Engine.Call call : Engine.calls()) System.out.println("  " + call);
        controller.pause().stop().destroy();
        Host.settle();
        System.out.println("Engine calls on pause and destroy:");
        for (Engine.Call call : Engine.calls().subList(before, Engine.calls().size())) System.out.println("  " + call);
    }

    private static void print(View view, String indent)
    {
        String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight() + " " + visibility);
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
