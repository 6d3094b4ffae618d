/*
 * Drives input through the activity after registering a shadow accelerometer, and reads the
 * engine's side from Engine's recorded calls. Touches are dispatched to the game surface, the
 * first child of gameView, and arrive as inputTouchEvent(seconds, pointer, action, x, y).
 * Accelerometer readings are held until flushPending. Multi-touch and Back are switched on through
 * FatApp calls, and the options button is pressed through openOptionsMenu.
 */
package com.welletec.android.framework;

import static com.welletec.android.framework.TouchInputTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welletec.android.library.FatApp;
import com.welletec.android.library.MainActivity;

import enginestub.Engine;
import enginestub.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Input: touches, accelerometer, multi-touch, Back (active) and the options button. */
@RunWith(RobolectricTestRunner.class)
public class InputTest
{
    @Test
    public void inputReachesEngine()
    {
        SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The sensor is added before Host.start so the activity finds an accelerometer to register
        // TouchInput with.
        shadowOf(sensors).addSensor(accelerometer);
        MainActivity activity = Host.start().get();
        View surface = activity.gameView.getChildAt(0);
        // As the hasListener check shows, this one TouchInput receives both the surface's touches
        // and the accelerometer readings.
        TouchInput input = FatAppProcess.getInstance().input;

        Engine.clearCalls();
        surface.dispatchTouchEvent(touch(1000, MotionEvent.ACTION_DOWN, 10, 20));
        surface.dispatchTouchEvent(touch(1016, MotionEvent.ACTION_MOVE, 15, 25));
        surface.dispatchTouchEvent(touch(1032, MotionEvent.ACTION_UP, 15, 25));
        // Event times in ms become seconds, so 1000 becomes 1.0, and actions keep MotionEvent's
        // codes: down 0, move 2, up 1.
        assertEquals("[inputTouchEvent(1.0, 0, 0, 10.0, 20.0), inputTouchEvent(1.016, 0, 2, 15.0, 25.0), inputTouchEvent(1.032, 0, 1, 15.0, 25.0)]",
                Engine.calls("inputTouchEvent").toString());
        // Each touch event also brings one clearTouchCount call.
        assertEquals(3, Engine.calls("clearTouchCount").size());

        // Readings wait for the engine's flush, scaled to g and negated.
        assertTrue(shadowOf(sensors).hasListener(input, accelerometer));
        float g = SensorManager.GRAVITY_EARTH;
        // Half of g on x, -g on y and g on z must reach the engine as -0.5, 1.0 and -1.0.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {g / 2, -g, g}).build());
        assertTrue(Engine.calls("inputAccelerometerUpdate").isEmpty());
        input.flushPending();
        // The second flush adds nothing, since only one update is expected, so a reading is sent
        // only once.
        input.flushPending();
        assertEquals("[inputAccelerometerUpdate(-0.5, 1.0, -1.0)]", Engine.calls("inputAccelerometerUpdate").toString());

        // A second pointer is reported only while multi-touch is on; turning it off releases it.
        Engine.clearCalls();
        surface.dispatchTouchEvent(touch(2000, MotionEvent.ACTION_DOWN, 10, 10));
        // With multi-touch off, only pointer 0's down and up appear in the output, and pointer 1
        // is dropped.
        surface.dispatchTouchEvent(touch(2000, TouchInputTest.POINTER_1_DOWN, 10, 10, 50, 50));
        surface.dispatchTouchEvent(touch(2016, MotionEvent.ACTION_UP, 10, 10));
        FatApp.SetMultiTouchEnabled(true);
        Host.settle();
        surface.dispatchTouchEvent(touch(3000, MotionEvent.ACTION_DOWN, 10, 10));
        surface.dispatchTouchEvent(touch(3000, TouchInputTest.POINTER_1_DOWN, 10, 10, 50, 50));
        FatApp.SetMultiTouchEnabled(false);
        Host.settle();
        // Turning multi-touch off releases pointer 1 at the current uptime rather than at an event
        // time, so the expected time is read from the same clock.
        double released = SystemClock.uptimeMillis() / 1000.0;
        surface.dispatchTouchEvent(touch(3016, MotionEvent.ACTION_UP, 10, 10));
        assertEquals("[inputTouchEvent(2.0, 0, 0, 10.0, 10.0), inputTouchEvent(2.016, 0, 1, 10.0, 10.0), "
                + "inputTouchEvent(3.0, 0, 0, 10.0, 10.0), inputTouchEvent(3.0, 1, 0, 50.0, 50.0), "
                + "inputTouchEvent(" + released + ", 1, 1, 50.0, 50.0), inputTouchEvent(3.016, 0, 1, 10.0, 10.0)]",
                Engine.calls("inputTouchEvent").toString());

        // While active, Back is ignored until the engine enables it, and then goes to the engine.
        activity.onBackPressed();
        assertTrue(Engine.calls("inputBackButtonPress").isEmpty());
        FatApp.frameworkBridge.setBackEnabled(true);
        activity.onBackPressed();
        // Once Back is enabled it goes to the engine, stamped with the uptime in ms as a double,
        // and the activity does not finish.
        assertFalse(activity.isFinishing());
        assertEquals("[inputBackButtonPress(" + (double)SystemClock.uptimeMillis() + ")]", Engine.calls("inputBackButtonPress").toString());

        activity.openOptionsMenu();
        // Opening the options menu sends exactly one inputOptionsButtonPress.
        assertEquals(1, Engine.calls("inputOptionsButtonPress").size());
    }
}
