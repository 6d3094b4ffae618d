/*
 * Connects the Android side to native code. It gives native code file helpers under the app's
 * cache directory. On the first start it hands RunLevelManager init, pause and destroy callbacks;
 * the init callback wires input to Gateway, then initialize builds the UI queue, billing, network
 * and audio objects and binds the native library, throwing if that fails. waitForSync and the
 * pause callback form a handshake over stateLock and syncState.
 */
package com.welletec.android.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welletec.android.framework.FatAppProcess;
import com.welletec.android.framework.NativeUse;
import com.welletec.android.framework.TouchListener;
import com.welletec.android.framework.bridge.FrameworkBridge;
import com.welletec.android.library.audiostub.AudioBackendFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FatApp
{
	public static FrameworkBridge frameworkBridge = new FrameworkBridge();
	public static FatApp instance = new FatApp();
	public static boolean ready;
	public static Thread mainThread;
	public static RunLoopHandler uiQueue;
	public static ResourceAccess resources;
	public static InputCallbacks inputCallbacks;
	public static AudioBackendFactory audioBackend;
	public static BillingManager activityResultHandler;
	
	/**
	 * Null until initialize runs; new File(null, name) then treats name as a path on its own,
	 * relative to the working directory.
	 */
	public static File cacheDir;
	private FatApp(){}
	public static AudioFocusController audioController = new AudioFocusController();
	/**
	 * Written only by the runnable that requestAudioFocus posts to uiQueue.
	 */
	static boolean audioFocus;
	static boolean initialised;
	
	static int nativeApiVersion = 2;
	
	public static ConcurrentLinkedQueue deferredTasks = new ConcurrentLinkedQueue<Runnable>();
	/**
	 * Lock-free queue, so any thread may add one-shot runnables; processPendingTasks removes them
	 * and runs them.
	 */
	public static ConcurrentLinkedQueue pendingRunnables = new ConcurrentLinkedQueue<Runnable>();
	
	/**
	 * Recurring tasks: processPendingTasks runs them on every call and never removes them,
	 * iterating while holding this list's monitor, so code that changes the list should lock it
	 * too.
	 */
	static ArrayList pendingTasks = new ArrayList<Runnable>();
	static ArrayList updateTasks = new ArrayList<Runnable>();
	
	@NativeUse
	public static boolean HaveCacheFile(String name){
		final File file = new File(cacheDir, name);
		return file.exists() && file.isFile();
	}
	
	@NativeUse
	public static byte[] ReadCacheFile(String name){
		final File file = new File(cacheDir, name);
		// Returns null when the file is missing, is not a regular file or is unreadable, or when
		// reading or closing throws.
		if (file.exists() && file.isFile() && file.canRead()){
			try{
				final FileInputStream stream = new FileInputStream(file);
				try{
					final byte[] data = new byte[(int)file.length()];
					stream.read(data);
					return data;
				}finally{
					stream.close();
				}
			}catch(IOException e){
				e.printStackTrace();
			}
		}
		return null;
	}
	
	@NativeUse
	public static void RemoveCacheFile(String name){
		final File file = new File(cacheDir, name);
		if (file.exists()){
			file.delete();
		}
	}
	
	@NativeUse
	public static void SetMultiTouchEnabled(boolean isTouchEnabled){
		FatAppProcess.getInstance().input.setSuspended(isTouchEnabled);
	}
	
	@NativeUse
	public static void WriteCacheFile(String name, byte[] data){
		final File file = new File(cacheDir, name);
		// An existing directory or read-only file is left as it is and the call returns silently;
		// otherwise the stream creates the file or truncates the old one.
		if (file.exists()){
			if (!file.isFile() || !file.canWrite()){
				return;
			}
		}
		try{
			final FileOutputStream stream = new FileOutputStream(file);
			try{
				stream.write(data);
			}finally{
				stream.close();
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	// Drains the queued one-shot runnables, then runs every registered recurring task.
	public static void processPendingTasks(){
		while (true){
			// poll returns null once the queue is empty; runnables added before that point are run
			// in this same call.
			final Runnable task = (Runnable) pendingRunnables.poll();
			if (task == null){
				break;
			}
			task.run();
		}
		synchronized (pendingTasks){
			for (Object task : pendingTasks){
				((Runnable) task).run();
			}
		}
	}
	
	private static native boolean bindNativeCode(
			int nativeApiVersion,
    		int androidApiVersion, 
    		String androidModelName,
    		String title,
    		String frontend, 
            String rawPlatformString,
            String categoryId,
            int resourceBlockCount, 
            Object resources, 
            Object billingNative);
    
    private static native boolean s();
    
    public boolean handleActivityResult(MainActivity activity, int requestCode, int resultCode, Intent data) {
        boolean result = false;
		// Only results with this request code are passed on, and only once initialize has created
		// the billing manager; false lets the caller handle anything else.
		if (requestCode == 65546 && activityResultHandler != null) {
			activityResultHandler.handleActivityResult(activity, requestCode, resultCode, data);
            result = true;
        }
        return result;
    }
    
    @NativeUse
    private static void requestAudioFocus(final boolean focus){
    	// Native code may call this from any thread, so the flag update and focus check are posted
    	// through uiQueue instead of run here. uiQueue is created in initialize, so this relies on
    	// that having run.
    	uiQueue.postToMain(new Runnable(){public void run(){
    		audioFocus = focus;
    		audioController.resumeFocusIfNeeded();
    	}});
    }
	
	protected static void initialize(Activity activity){
		ready = s();
		mainThread = Thread.currentThread();
		uiQueue = new RunLoopHandler();
		cacheDir = activity.getCacheDir();
		inputCallbacks = new InputCallbacks();
		// MusicInterface and SoundInterface read audioBackend to create their backends, so it is
		// set here.
		audioBackend = new AudioBackendFactory();
			
		FatAppProcess pInst = FatAppProcess.getInstance();
		appName = pInst.getString(0x40A9);
		String frontEnd = pInst.getString(0x4E1A);
	    String categoryId = pInst.getString(0x3349);
	    String baseURI = pInst.getString(0x101A);
	    
	    // Built before binding because its bridge is one of the bindNativeCode arguments.
	    activityResultHandler = new BillingManager(baseURI);
        new NetworkStateReceiver(activity).register();

        audioBackend.init();
        
		if (!bindNativeCode(
				nativeApiVersion,
				Build.VERSION.SDK_INT, 
	            Build.MODEL,
	            appName,
	            frontEnd,
	            baseURI,
	            categoryId,
                pInst.getRevision(),
	            resources, 
	            activityResultHandler.getBridge())){
			throw new RuntimeException("Failed to bind native code");
		}
	}
	
	static String appName;
	public static void start(final Activity activity, Runnable primaryCallback, Runnable secondaryCallback){
		// Resources are created once, from the application context, and reused by later calls.
		if (resources == null){
			resources = new ResourceAccess(activity.getApplicationContext());
		}
		// Only the first call, while mainThread is still null, builds the callbacks and starts the
		// run loop; later calls stop after the resources check.
		if (mainThread == null){
			mainThread = Thread.currentThread();
			final Runnable initCallback = new Runnable(){
				@Override
				public void run()
				{
					FatAppProcess pInst = FatAppProcess.getInstance();
					
					// Forwards each input callback straight to the matching Gateway native method;
					// the listener is set before pInst.init and initialize run.
					pInst.input.listener = new TouchListener() {
						@Override
                        public void onInputStart() {
							Gateway.clearTouchCount();
						}
						
                        @Override
                        public void onTouch(double timeStamp, int id, int action, float x, float y) {
							Gateway.inputTouchEvent(timeStamp, id, action, x, y);
						}
						
						@Override
						public void onAccelerometer(float x, float y, float z) {
							Gateway.inputAccelerometerUpdate(x, y, z);
						}

						@Override
						public void onKey(int response) {
							Gateway.inputResponseToAskForReview(response);
						}
					};
					
					pInst.init(activity);
					
					initialize(activity);
					
				}
			};
			
			final Runnable pauseCallback = new Runnable() {
                
                @Override
                public void run() {
                    // Waits until waitForSync sets state 1, then sets 2 and notifies so that
                    // caller can return; after each wake-up the state is checked again.
                    synchronized (stateLock) {
                        while (syncState != 1) {
                            try {
                                stateLock.wait();
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                        }
    
                        syncState = 2;
                        stateLock.notify();
                    }
                }
            };
            
            final Runnable destroyCallback = new Runnable()
            {

                @Override
                public void run()
                {
                    synchronized (stateLock)
                    {
                        // The state is reset under the lock, but the native destroy call runs
                        // after the lock is released.
                        syncState = 0;
                    }

                    Gateway.nativeActivityDestroy();
                }
            };

			RunLevelManager.startRunLoop(initCallback,pauseCallback, destroyCallback);
		}
	}
	
	static Object stateLock = new Object();
	/**
	 * 0 idle, 1 set by waitForSync while it waits, 2 set by the pause callback to release it.
	 */
	static int syncState = 0;
	
	/**
	 * Blocks until the pause callback has run. For example, state 0 becomes 1 here, the waiting
	 * pause callback wakes, sets 2 and notifies, and this loop exits. Interrupts are printed and
	 * the wait goes on.
	 */
	public static void waitForSync()
	{
		synchronized(stateLock){
			syncState = 1;
			stateLock.notify();
			while(syncState != 2){
				try {
					stateLock.wait();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
   
   /**
    * True when any running process name begins with the fixed prefix below; the scan stops at the
    * first match.
    */
   public static boolean isBulldogProcessRunning(Context ctx)
   {
		boolean result = false;
		ActivityManager actMgr = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = actMgr.getRunningAppProcesses();
		for(int i =0 ; i<apps.size() ; i++)
		{
			if(apps.get(i).processName.startsWith("idv.aqua.bulldog"))
			{
				result = true;
				break;
			}
		}
		return result;
		
   }
}
