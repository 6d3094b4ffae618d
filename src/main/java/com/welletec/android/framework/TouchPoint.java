/*
 * Holds one pointer's last position, its time in seconds and whether it was reported down.
 * setFromEvent needs a valid index; updateFromPointer looks the index up by id and keeps the old
 * values when that pointer is absent from the event.
 */
package com.welletec.android.framework;

import android.view.MotionEvent;

class TouchPoint
{
    final TouchInput owner;

    float x;
    float y;
    double time;
    boolean down;

    TouchPoint(TouchInput owner)
    {
        this.owner = owner;
    }

    void setFromEvent(MotionEvent event, int index)
    {
        x = event.getX(index);
        y = event.getY(index);
        time = event.getEventTime() / 1000.0;
    }

    void copyFrom(TouchPoint other)
    {
        x = other.x;
        y = other.y;
        time = other.time;
        down = other.down;
    }

    void updateFromPointer(MotionEvent event, int id)
    {
        int index = event.findPointerIndex(id);
        if (index != -1)
        {
            x = event.getX(index);
            y = event.getY(index);
            time = event.getEventTime() / 1000.0;
        }
    }
}
