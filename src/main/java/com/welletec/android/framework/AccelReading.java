/*
 * Holds one accelerometer sample in screen axes and gravity units until flushPending delivers it.
 */
package com.welletec.android.framework;

public class AccelReading
{
    final TouchInput owner;

    public float accelX;
    public float accelY;
    public float accelZ;

    public AccelReading(TouchInput owner)
    {
        this.owner = owner;
    }
}
