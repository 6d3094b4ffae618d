package com.welletec.android.flickgolf;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Maps int handles to objects. Free handles are kept as inclusive (start, end) ranges, starting as
 * the single range 1..MAX_VALUE.
 */
public class FrameworkAudioPlayer$SoundPlayer$HandleSet {
	final FrameworkAudioPlayer$SoundPlayer soundPlayer;

	/**
	 * Follows the assertion status of FrameworkAudioPlayer, not of this class.
	 */
	private final static boolean assertionsOff = !FrameworkAudioPlayer.class.desiredAssertionStatus();
	
	FrameworkAudioPlayer$SoundPlayer$HandleSet(FrameworkAudioPlayer$SoundPlayer soundPlayer) {
		super();
		
		this.soundPlayer = soundPlayer;
		
		mFreeList = new ArrayList( 16 );
		mMap = new HashMap( 64 );
		
		// add one free range. First element of range is 1 because zero is reserved for
		// 'invalid', 'unassigned' or 'null' handle
		mFreeList.add( new Pair( Integer.valueOf( 1 ), Integer.valueOf( Integer.MAX_VALUE ) ) );
	}

	/**
	 * Hands out the start of the first free range. Returns 0, which is never assigned, when no
	 * range is left.
	 */
	int
	assign_handle( Object ob ) {
		
		int handle = 0;
		
		if (mFreeList.size() > 0) {
			// There is a free range, so grab the first within it
			Pair p = (Pair)mFreeList.get(0);
			handle = (Integer)p.first;
			
			// If there was just one handle in the range, then remove the range
			if (p.first.equals(p.second)) {
				mFreeList.remove(0);
			} else {
				// Adjust the range by incrementing its start
				mFreeList.set(0, new Pair( Integer.valueOf( 1 + (Integer)p.first ), (Integer)p.second ));
			}
			
			// Put the object into the map
			mMap.put(handle, ob);
		}
		
		return handle;
	}

	public
	Object get( int handle ) {
		return mMap.get(handle);
	}
	
	/**
	 * Handles of zero or less are ignored. A released handle extends a neighbouring range, joins
	 * two ranges, or becomes a new single-handle range.
	 */
	void
	release_handle( int handle ) {
		if (handle > 0) {
			// remove the object
			mMap.remove(handle);
			
			// boolean indicates whether the handle is now absorbed 
			boolean absorbed = false;
			// return the handle to the free list
			// handles are returned in a range, except when ranges are split in two by the returned handle
			// note that a range may wrap around from MAX_VALUE to 1
			int free_list_length = mFreeList.size();
			int i = 0;
			if (free_list_length > 0) {
				for (i = 0 ; i < free_list_length ; ++i) {
					Pair fr = (Pair)mFreeList.get(i);
	
					// The first range is only tested for a handle that directly follows it.
					if ( i > 0) {
						// the handle just BEFORE this range, wrapping from 1 to MAX_VALUE
						int start = start_of_range(fr);
						if (start > 1) {
							--start;
						} else {
							start = Integer.MAX_VALUE;
						}
						
						if (handle == start) {
							// If the handle abuts the start of this range, extend it
							mFreeList.set(i, new Pair( Integer.valueOf(handle), (Integer)fr.second ));
							// the handle is absorbed
							absorbed = true;
							// stop looping
							break;
						}
						
						// Otherwise, if this handle falls before the range, insert a new range before it
						boolean outside_previous_range = (1 < start)
							? (handle > 1) || (handle < start) :
								(handle > 1) && (handle < start);
						
						// For example, returning 3 in front of (7,9) inserts (3,3) at this
						// position.
						if (outside_previous_range) {
							mFreeList.add( i, new Pair( Integer.valueOf(handle),Integer.valueOf(handle)) );
							absorbed = true;
							break;
						}
					}
					// At this point, no chance of the handle being part of the previous range
					
					// check if the handle is within range
					boolean within_range = (end_of_range(fr) < start_of_range(fr) )
						? (handle >= start_of_range(fr)) || (handle <= end_of_range(fr)) : 
							(handle >= start_of_range(fr)) && (handle <= end_of_range(fr));

					// With assertions on, releasing a handle that is already free throws.
					if (!assertionsOff) {
						if (within_range) {
							throw new AssertionError();
						}
					}

					// Check if the handle directly follows this range
					if (handle == ((end_of_range(fr) < Integer.MAX_VALUE) ? end_of_range(fr) + 1 : 1)) {
						
						// Look ahead to see if it could extend the next range
						Pair after_fr;
						int nextStart;
						if ((i + 1) < free_list_length ) {
							after_fr = (Pair)mFreeList.get(i + 1);
						} else {
							after_fr = null;
						}
						
						// For example, ranges (1,4) and (6,9) with handle 5 merge into (1,9).
						if (after_fr != null && handle == ((nextStart = start_of_range(after_fr)) > 1 ? nextStart - 1 : Integer.MAX_VALUE) ) {
							// the handle joins this range and the next one
							mFreeList.set(i, new Pair(start_of_range(fr), end_of_range(after_fr) ) );
							mFreeList.remove(i + 1);
						} else {
							mFreeList.set(i, new Pair(start_of_range(fr), handle) );							
						}
						absorbed = true;
						break;
					}
				}
			}
			
			// If the handle was still not absorbed, insert a new range at the end
			if (!absorbed) {
				// Appended as a single-handle range when no range absorbs it.
				mFreeList.add( new Pair( Integer.valueOf(handle), Integer.valueOf(handle)) );
			}
		}
	}

	public Collection
	values() {
		return mMap.values();
	}
	
	private int
	start_of_range( Pair p ) {
		return (Integer)p.first;
	}
	
	private int
	end_of_range( Pair p ) {
		return (Integer)p.second;
	}

	protected ArrayList mFreeList;
	protected HashMap mMap;
}
