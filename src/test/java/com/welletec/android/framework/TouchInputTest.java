/*
 * Drives a bare TouchInput with hand-built MotionEvents and accelerometer events, and checks what
 * it passes on through a listener that logs each callback as text. Touch lines read "id stage x,y
 * @seconds": event times given in uptime milliseconds show up divided by 1000, less the time
 * origin. Accelerometer lines read "x,y,z". The touch cases cover move filtering, the time origin,
 * second pointers and release on the last up; the sensor case covers display rotation and
 * flushing.
 */
package com.welletec.android.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** TouchInput's own rules, without the app. */
@RunWith(RobolectricTestRunner.class)
public class TouchInputTest
{
    /**
     * Pointer index 1 is packed above the action bits: ACTION_POINTER_DOWN is 5 and the shift is
     * 8, so this is 5 | 256 = 261. The shift binds tighter than the bitwise or.
     */
    static final int POINTER_1_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    static final int POINTER_1_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    private final TouchInput input = new TouchInput();
    private final List<String> log = new ArrayList<String>();

    /** A touch-screen event at uptime millis time; pointer i (id i) at xy[2i], xy[2i+1]. */
    static MotionEvent touch(long time, int action, float... xy)
    {
        // An odd trailing coordinate is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The call sets down time 0, no meta or button state, precision 1 and device 0, so only
        // the event time, action, pointers and touch-screen source vary.
        return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Before
    public void listen()
    {
        input.listener = new TouchListener()
        {
            public void onInputStart() {}

            public void onTouch(double time, int id, int stage, float x, float y)
            {
                // The stage indexes this array: 0 is down, 1 up and 2 move.
                log.add(id + " " + new String[] {"down", "up", "move"}[stage] + " " + x + "," + y + " @" + time);
            }

            public void onAccelerometer(float x, float y, float z) { log.add(x + "," + y + "," + z); }

            public void onKey(int keyCode) {}
        };
    }

    @Test
    public void moveNeedsNewTimeAndPosition()
    {
        input.onTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 10, 10));
        input.onTouchEvent(touch(1000, MotionEvent.ACTION_MOVE, 20, 20));
        // Trace: the move at 1000 is dropped because it repeats the down's time, and this one
        // because it repeats the down's position. The next move, at 1016 and 20,20, is reported,
        // so both checks compare with the last reported state, not the last event received. The
        // move at 1032 repeats 20,20 and is dropped.
        input.onTouchEvent(touch(1016, MotionEvent.ACTION_MOVE, 10, 10));
        input.onTouchEvent(touch(1016, MotionEvent.ACTION_MOVE, 20, 20));
        input.onTouchEvent(touch(1032, MotionEvent.ACTION_MOVE, 20, 20));
        input.onTouchEvent(touch(1048, MotionEvent.ACTION_MOVE, 20, 30));
        assertEquals(Arrays.asList("0 down 10.0,10.0 @1.0", "0 move 20.0,20.0 @1.016", "0 move 20.0,30.0 @1.048"), log);

        // Times are reported from the time origin; positions are not moved by it.
        log.clear();
        // The origin is in seconds: the up at 2500 ms is 2.5 s, and 2.5 less 2 gives 0.5.
        input.timeOrigin = 2;
        input.onTouchEvent(touch(2500, MotionEvent.ACTION_UP, 20, 30));
        assertEquals(Arrays.asList("0 up 20.0,30.0 @0.5"), log);
    }

    @Test
    public void otherPointersOnlyWithMultiTouchAndLastUpReleasesAll()
    {
        input.onTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 10, 10));
        input.onTouchEvent(touch(1000, POINTER_1_DOWN, 10, 10, 50, 50));
        // Pointer 0 has not moved, so this move reports nothing for it, and pointer 1 is still
        // ignored.
        input.onTouchEvent(touch(1016, MotionEvent.ACTION_MOVE, 10, 10, 60, 60));
        input.onTouchEvent(touch(1032, POINTER_1_UP, 10, 10, 60, 60));
        input.onTouchEvent(touch(1048, MotionEvent.ACTION_UP, 10, 10));
        assertEquals(Arrays.asList("0 down 10.0,10.0 @1.0", "0 up 10.0,10.0 @1.048"), log);

        log.clear();
        // After setSuspended(true) and an idle main looper, pointer 1 is reported as well.
        input.setSuspended(true);
        shadowMainLooper().idle();
        input.onTouchEvent(touch(2000, MotionEvent.ACTION_DOWN, 10, 10));
        input.onTouchEvent(touch(2000, POINTER_1_DOWN, 10, 10, 50, 50));
        input.onTouchEvent(touch(2016, MotionEvent.ACTION_MOVE, 10, 10, 60, 60));
        // The last up without pointer 1 still releases it, where it was last seen.
        input.onTouchEvent(touch(2032, MotionEvent.ACTION_UP, 15, 15));
        // Pointer 1's up carries its last move time, 2.016, not the up's time, and it follows
        // pointer 0's up.
        assertEquals(Arrays.asList("0 down 10.0,10.0 @2.0", "1 down 50.0,50.0 @2.0", "1 move 60.0,60.0 @2.016",
                "0 up 15.0,15.0 @2.032", "1 up 60.0,60.0 @2.016"), log);
    }

    @Test
    public void accelerometerFollowsRotationOneReadingPerFlush()
    {
        Display display = ShadowDisplay.getDefaultDisplay();
        // Rotation is read from this display, and each reading here is taken under the rotation
        // set just before it.
        input.display = display;
        float g = SensorManager.GRAVITY_EARTH;
        // Replaced by the first reading below before it is taken.
        input.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {4 * g, 4 * g, 4 * g}).build());
        for (int rotation : new int[] {Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270})
        {
            shadowOf(display).setRotation(rotation);
            input.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] {g, 2 * g, 4 * g}).build());
            input.flushPending();
        }
        input.flushPending();
        // Readings are reported in units of g with their sign flipped. With an input of (1, 2, 4)
        // g: rotation 0 gives -1,-2; 90 gives 2,-1 (x taken from y, y from minus x); 180 gives
        // 1,2; 270 gives -2,1. z is -4 in every case. The final flush has no new reading and adds
        // nothing.
        assertEquals(Arrays.asList("-1.0,-2.0,-4.0", "2.0,-1.0,-4.0", "1.0,2.0,-4.0", "-2.0,1.0,-4.0"), log);
    }
}
