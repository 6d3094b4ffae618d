package com.welletec.android.flickgolf;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class FrameworkInputQueue implements SensorEventListener {
	boolean mAllowInput = true;

	/**
	 * This holds at most 32 touches. offer drops new touches once it is full instead of blocking
	 * the UI thread.
	 */
	private Queue mQueue = new ArrayBlockingQueue(32, false);
	private boolean mFirstTouch = false;
	private FrameworkInputQueue$Listener mListener;
	/**
	 * Only the latest reading is kept. Each sensor change overwrites it and flush() consumes it.
	 */
	FrameworkInputQueue$AccelerometerData mAccelerometerData = null;
	
	private synchronized void Enqueue(FrameworkInputQueue$TouchSummary ts) {
		mQueue.offer(ts);
	}

	private synchronized FrameworkInputQueue$TouchSummary poll() {
		return (FrameworkInputQueue$TouchSummary) mQueue.poll();
	}

	private synchronized FrameworkInputQueue$AccelerometerData pollAccelerometer() {
		FrameworkInputQueue$AccelerometerData res = mAccelerometerData;
		mAccelerometerData = null;
		return res;
	}

	public synchronized void clear() {
		mQueue.clear();
	}
	
	public synchronized void setInputListener(FrameworkInputQueue$Listener listener) {
		mListener = listener;
	}
	
	public synchronized void SetAllowedInput(boolean allow) {
		mAllowInput = allow;
	}

	/**
	 * Runs on the caller's thread. It sends the latest accelerometer sample first, then every
	 * queued touch in arrival order, including touches enqueued while draining.
	 */
	public void flush() {
		FrameworkInputQueue$AccelerometerData ad = pollAccelerometer();
		if (ad != null)
			FrameworkActivity.nativeAccelerometerUpdate(ad.accelX, ad.accelY, ad.accelZ);
		for (;;) {
			FrameworkInputQueue$TouchSummary ti = poll();
			if (ti == null)
				break;
			FrameworkActivity.nativeTouchEvent(ti.time, ti.action, ti.X, ti.Y);
		}
	}

	public boolean onTouchEvent(MotionEvent ev) {
	
		int action = ev.getAction();
		// The high byte is the pointer index and the low byte the action. For example, 0x0106 is
		// pointer 1 with ACTION_POINTER_UP (6).
		int pointer = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		action &= MotionEvent.ACTION_MASK;
		
		// Only pay kind of attention to touch events with the first finger. More than that is handled by the game in a more sophisticated way
		// Very naughty - we assume up/cancel relate to touch 0.
		
		if (action == MotionEvent.ACTION_DOWN) {
			// This is set even when input is disallowed, so later moves and ups of this gesture
			// are still tracked.
			mFirstTouch = true;
			if (mAllowInput)
				Enqueue(new FrameworkInputQueue$TouchSummary(this, ev, action));
		} else if (mFirstTouch) {
			// Lifting finger 0 while other fingers stay down ends the tracked touch as a plain up.
			if (action == MotionEvent.ACTION_POINTER_UP) {
				if (pointer == 0) {
					action = MotionEvent.ACTION_UP;
				}
			}
			
			// We mimic the standard logic of allowing appended events - pointer move/cancel/up
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_MOVE) {
				// Tracking continues only through moves. Up or cancel ends it until the next
				// ACTION_DOWN.
				mFirstTouch = (action == MotionEvent.ACTION_MOVE);
				// Only finger 0 and only if allowed by the ui
				if (mAllowInput && pointer == 0)
					Enqueue(new FrameworkInputQueue$TouchSummary(this, ev, action));
			}
		}
		
		// The listener hears every touch, including ones filtered out above.
		if (mListener != null) {
			mListener.onTouchInput();
		}
		
		// The event is always consumed, so the view keeps receiving the rest of the gesture.
		return true;
	}

	public synchronized void onSensorChanged(SensorEvent event) {
		// Readings are scaled to g, so a reading of 9.80665 m/s² becomes -1.0 after inversion.
		if (mAllowInput && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			if (mAccelerometerData == null)
				mAccelerometerData = new FrameworkInputQueue$AccelerometerData(this);
			// Invert accelerometer to get gravity vector pointing down out of phone into vector space
			mAccelerometerData.accelX = -(event.values[0] / SensorManager.GRAVITY_EARTH); 
			mAccelerometerData.accelY = -(event.values[1] / SensorManager.GRAVITY_EARTH);
			mAccelerometerData.accelZ = -(event.values[2] / SensorManager.GRAVITY_EARTH);
		}
	}

	public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
		
	}

}
