/*
 * Static facade: activity registration and posting go to one ActivityHandler, and the native
 * methods are the entry points into native code for lifecycle, rendering and input events.
 */
package com.welletec.android.library;

public class Gateway {
	public static BaseCallback eventListener = null;
	private static ActivityHandler activityHolder = new ActivityHandler();
	
	public static MainActivity getActivity(){
		return activityHolder.getActivity();
	}
	public static void setActivity(MainActivity activity){
		activityHolder.setActivity(activity);
	}
	/**
	 * Dropped when no activity is registered; a queued runnable still runs only if no newer
	 * activity has registered by then.
	 */
	public static void postToActivity(Runnable run){
		activityHolder.postToActivity(run);
	}
	public static void clearActivity(){
		activityHolder.clearActivity();
	}
	
	   /**
	    * These have no Java body. FatApp's destroy callback calls nativeActivityDestroy, and its
	    * touch listener calls clearTouchCount, inputTouchEvent, inputAccelerometerUpdate and
	    * inputResponseToAskForReview.
	    */
	   public static native void nativeActivityCreate(Class cls, Object obj);
	   public static native void nativeActivityDestroy();
	   
	   static native void mainThreadUpdate();
	   
	   public static native boolean onRenderDrawFrame();
	   public static native void onRenderSurfaceChanged(int w, int h, int samples);
	   public static native void onRenderSurfaceCreated();
	   public static native void mainThreadPauseResume(boolean pause);
	   public static native void mainThreadOnInitialisation(boolean b);
	   public static native void inputTouchEvent(double timeStamp, int id, int action, float x, float y);
	   public static native void inputOnlineStatus(boolean isOnline, boolean isLowBandwidth);
	   public static native void inputMusicAllowed(boolean musicAllowed);
	   public static native void inputBackButtonPress(double timeStamp);
	   public static native void inputOptionsButtonPress(double timeStamp);
	   public static native void inputAccelerometerUpdate(float x, float y, float z);
	   public static native void inputResponseToAskForReview(int response);
	   public static native void clearTouchCount();
}
