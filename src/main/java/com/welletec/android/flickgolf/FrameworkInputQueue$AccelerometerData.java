/*
 * Holds the latest accelerometer reading for an input queue, as negated multiples of standard
 * gravity.
 */
package com.welletec.android.flickgolf;

public class FrameworkInputQueue$AccelerometerData {
	final FrameworkInputQueue queue;
	
	public float accelX, accelY, accelZ;

	public FrameworkInputQueue$AccelerometerData(FrameworkInputQueue q) {
		queue = q;
	}

}
