/*
 * Turns raw MotionEvents and accelerometer samples into TouchListener callbacks. Touches are
 * tracked per pointer id in activeTouches. Outside the suspended state only pointer 0 is reported
 * and other pointers are kept with down false; while suspended, every new pointer is reported.
 * Accelerometer samples and key codes are stored under the object lock and only delivered by
 * flushPending, keeping just the latest of each. The suspended flag is changed through a runnable
 * on the main handler.
 */
package com.welletec.android.framework;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;

public class TouchInput implements SensorEventListener
{
    public Display display;

    /**
     * Checked when a pointer goes down; leaving the suspended state releases non-primary touches
     * that are still down.
     */
    boolean suspended = false;
    /**
     * Latest unflushed sample, or null; onSensorChanged keeps overwriting it until flushPending
     * takes it.
     */
    AccelReading accelReading = null;
    SparseArray activeTouches = new SparseArray(8);
    /**
     * Spare point swapped with stored ones during moves, so a move allocates nothing.
     */
    private TouchPoint scratchTouch = new TouchPoint(this);
    /**
     * -1 means no key waiting.
     */
    int pendingKey = -1;
    public int timeOrigin = 0;

    public TouchListener listener = null;

    final void dispatchTouch(int id, int stage, TouchPoint touchPoint)
    {
        // Times are MotionEvent uptime in seconds, so event time 12345 ms with timeOrigin 12
        // reports 0.345.
        if (listener != null) listener.onTouch(touchPoint.time-timeOrigin, id, stage, touchPoint.x, touchPoint.y);
    }

    private synchronized AccelReading takeAccelReading()
    {
        AccelReading valueToTake = accelReading;
        // Handing the object out and clearing the field makes the next sample build a new
        // AccelReading, not change the one being delivered.
        accelReading = null;
        return valueToTake;
    }

    private synchronized int takePendingKey()
    {
        int valueToTake = pendingKey;
        pendingKey = -1;
        return valueToTake;
    }

    public void flushPending()
    {
        // With no listener nothing is taken, so pending values wait for a later flush.
        if (listener != null)
        {
            AccelReading possibleAccelReading = takeAccelReading();
            if (possibleAccelReading != null) listener.onAccelerometer(possibleAccelReading.accelX, possibleAccelReading.accelY, possibleAccelReading.accelZ);
            int possibleKey = takePendingKey();
            // Only the most recent key since the last flush arrives; earlier ones were
            // overwritten.
            if (possibleKey >= 0) listener.onKey(possibleKey);
        }
    }

    public synchronized void setPendingKey(int key)
    {
        pendingKey = key;
    }

    public void setSuspended(final boolean suspend)
    {
        FatAppProcess.mainHandler.post(new Runnable()
        {
            public void run()
            {
                if (suspended != suspend)
                {
                    if (!suspend)
                    {
                        /* Release every non-primary touch that is still down. */
                        boolean notifiedInput = false;
                        double time = 0.0;

                        for (int i = 0, touchCount = activeTouches.size(); i < touchCount; i++)
                        {
                            int id = activeTouches.keyAt(i);
                            TouchPoint touchPoint = (TouchPoint)activeTouches.valueAt(i);

                            // Pointer 0 stays down and already released touches are skipped;
                            // released points stay in activeTouches with down false, so later
                            // events only refresh their position.
                            if (id != 0 && touchPoint.down)
                            {
                                if (!notifiedInput)
                                {
                                    notifiedInput = true;
                                    // uptimeMillis is the clock MotionEvent event times use, so
                                    // these release times line up with real touches.
                                    time = SystemClock.uptimeMillis() / 1000.0;
                                    if (listener != null) listener.onInputStart();
                                }

                                touchPoint.time = time;
                                dispatchTouch(id, MotionEvent.ACTION_UP, touchPoint);
                                touchPoint.down = false;
                            }
                        }
                    }

                    suspended = suspend;
                }
            }
        });
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        boolean result = true;

       int action = event.getActionMasked();

        int index = 0;

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // ACTION_DOWN falls through from the empty case above, and its pointer is at index
                // 0.
                index = (action == MotionEvent.ACTION_POINTER_DOWN) ? event.getActionIndex() : 0;
                int id = event.getPointerId(index);

                TouchPoint touchPoint = new TouchPoint(this);
                touchPoint.setFromEvent(event, index);

                // Outside the suspended state only pointer 0 is reported; any other pointer is
                // stored with down false.
                if ((id == 0) || (suspended))
                {
                    if (listener != null) listener.onInputStart();
                    touchPoint.down = true;
                    dispatchTouch(id, MotionEvent.ACTION_DOWN, touchPoint);
                }

                activeTouches.put(id, touchPoint);
                break;
            }
            case MotionEvent.ACTION_UP:
            {
            }
            case MotionEvent.ACTION_CANCEL:
            {
                boolean notifiedInput = false;

                for (int i = 0, touchCount = activeTouches.size(); i < touchCount; i++)
                {
                    int id = activeTouches.keyAt(i);
                    TouchPoint touchPoint = (TouchPoint)activeTouches.valueAt(i);

                    if (touchPoint.down)
                    {
                        if (!notifiedInput)
                        {
                            notifiedInput = true;
                            if (listener != null) listener.onInputStart();
                        }

                        // The position is refreshed only if the pointer is still in the event;
                        // otherwise its last known point is sent.
                        touchPoint.updateFromPointer(event, id);
                        dispatchTouch(id, MotionEvent.ACTION_UP, touchPoint);
                    }
                }

                // After UP or CANCEL every pointer is dropped, reported or not.
                activeTouches.clear();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                index = event.getActionIndex();
                int id = event.getPointerId(index);

                TouchPoint touchPoint = (TouchPoint)activeTouches.get(id);
                if (touchPoint != null)
                {
                    if (touchPoint.down)
                    {
                        if (listener != null) listener.onInputStart();

                        touchPoint.setFromEvent(event, index);
                        dispatchTouch(id, MotionEvent.ACTION_UP, touchPoint);
                    }

                    // Removed before the second switch, so the lifted pointer gets no MOVE.
                    activeTouches.remove(id);
                }
                break;
            }
        }

        // POINTER_DOWN and POINTER_UP come here too, since other pointers may have moved in the
        // same event; a pointer just added has equal times, so it gets no MOVE.
        switch (action)
        {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                boolean notifiedInput = false;

                for (int i = 0, touchCount = activeTouches.size(); i < touchCount; i++)
                {
                    int id = activeTouches.keyAt(i);
                    index = event.findPointerIndex(id);

                    if (index != -1)
                    {
                        TouchPoint touchPoint = (TouchPoint)activeTouches.valueAt(i);

                        if (!touchPoint.down)
                        {
                            touchPoint.setFromEvent(event, index);
                        }
                        else
                        {
                            scratchTouch.copyFrom(touchPoint);
                            scratchTouch.setFromEvent(event, index);

                            // A MOVE needs both a new time and a new position: 1.000 s at (100,50)
                            // followed by 1.016 s at (104,50) dispatches, while the same position
                            // again does not.
                            if ((scratchTouch.time != touchPoint.time) && ((scratchTouch.x != touchPoint.x) || (scratchTouch.y != touchPoint.y)))
                            {
                                // The stored point becomes the next scratch, and the updated copy
                                // takes its slot in the array.
                                TouchPoint temp = scratchTouch;
                                scratchTouch = touchPoint;
                                touchPoint = temp;

                                activeTouches.setValueAt(i, touchPoint);

                                if (!notifiedInput)
                                {
                                    notifiedInput = true;
                                    if (listener != null) listener.onInputStart();
                                }

                                dispatchTouch(id, MotionEvent.ACTION_MOVE, touchPoint);
                            }
                        }
                    }
                }
                break;
            }
        }

        return result;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            if (accelReading == null) accelReading = new AccelReading(this);

            // Remaps device axes to screen axes for the display rotation, treating any other value
            // as unrotated; needs display set by FatAppProcess.init.
            switch (display.getRotation())
            {
                case Surface.ROTATION_0:
                default:
                    accelReading.accelX = event.values[0];
                    accelReading.accelY = event.values[1];
                    accelReading.accelZ = event.values[2];
                    break;
                case Surface.ROTATION_90:
                    accelReading.accelX = -event.values[1];
                    accelReading.accelY = event.values[0];
                    accelReading.accelZ = event.values[2];
                    break;
                case Surface.ROTATION_180:
                    accelReading.accelX = -event.values[0];
                    accelReading.accelY = -event.values[1];
                    accelReading.accelZ = event.values[2];
                    break;
                case Surface.ROTATION_270:
                    accelReading.accelX = event.values[1];
                    accelReading.accelY = -event.values[0];
                    accelReading.accelZ = event.values[2];
                    break;
            }

            // Scaled to units of gravity and negated: ROTATION_90 with values (2, 3, 9.8) gives
            // x=-3, y=2, then about 0.306, -0.204, -0.999.
            accelReading.accelX = -(accelReading.accelX / SensorManager.GRAVITY_EARTH);
            accelReading.accelY = -(accelReading.accelY / SensorManager.GRAVITY_EARTH);
            accelReading.accelZ = -(accelReading.accelZ / SensorManager.GRAVITY_EARTH);
        }
    }
}
