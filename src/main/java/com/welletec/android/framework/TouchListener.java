/*
 * Callbacks from TouchInput; onTouch's stage is a MotionEvent action and its time is in seconds.
 */
package com.welletec.android.framework;

public interface TouchListener
{
    void onInputStart();

    void onTouch(double time, int id, int stage, float x, float y);

    void onAccelerometer(float x, float y, float z);

    void onKey(int keyCode);
}
