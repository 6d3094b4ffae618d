/*
 * Dispatches name-field requests to the owner on the thread whose looper this Handler was created
 * on; message codes other than 1 and 2 are ignored.
 */
package com.welletec.android.flickgolf;

import android.os.Handler;
import android.os.Message;

public class FrameworkNameEntry$NameEntryHandler extends Handler {

	public FrameworkNameEntry nameEntry;
	final FrameworkNameEntry owner;

	
	public FrameworkNameEntry$NameEntryHandler(FrameworkNameEntry owner, FrameworkNameEntry ne) {
		super();
		
		this.owner = owner;
		nameEntry = ne;
	}	
	
	public void handleMessage(Message m) {
        switch(m.what) {
          case 1: {
	        // The array order x, y, width, height, maxLength matches how createField packs it.
	        int[] data=(int[])m.obj;
	        
	        owner.do_createField(data[0], data[1], data[2], data[3], data[4]);
	        
	        break;
          }
          case 2:
	        owner.do_destroyField();        	  
	        break;
        }
	}

}
