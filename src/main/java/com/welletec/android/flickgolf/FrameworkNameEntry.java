/*
 * Shows an EditText over the game view so the player can type a name held by native code.
 * createField and destroyField only post messages; the view work runs in do_createField and
 * do_destroyField on the handler's thread. While a field exists, this object is the input queue's
 * listener. A touch while the field has focus sends the typed name to native code, drops focus,
 * hides the keyboard and reloads the name. Focus changes are reported to native code as the
 * entry-in-progress flag.
 */
package com.welletec.android.flickgolf;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FrameworkNameEntry implements View.OnFocusChangeListener, FrameworkInputQueue$Listener {
	
	public final FrameworkActivity mActivity;
	public final RelativeLayout mViewGroup;
	public final FrameworkInputQueue mInputQueue;
	public final InputMethodManager mIMM;
	/**
	 * Non-null only between do_createField and do_destroyField, so onTouchInput checks it.
	 */
	EditText mEditText;
	FrameworkNameEntry$NameEntryHandler mHandler;
		
	public FrameworkNameEntry(FrameworkActivity act, RelativeLayout viewGroup, FrameworkInputQueue inputQueue) {
		mIMM = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
		mActivity = act;
		mViewGroup = viewGroup;
		mInputQueue = inputQueue;
		// Created in the constructor, so messages run on the constructing thread, which must have
		// a Looper.
		mHandler = new FrameworkNameEntry$NameEntryHandler(this, this);
		
		nativeBind();
	}
	
	public void release() {
		nativeRelease();
	}
	
	public synchronized native void nativeBind();
	public synchronized native void nativeRelease();
	public synchronized native String nativeGetNameString();
	public synchronized native void nativeSetNameString(String s);
	public synchronized native void nativeSetNameEntryInProgress(boolean inProgress);

	private void finishNameEntry()
	{
	}
	
	public void createField(int x, int y, int width, int height, int maxLength) {
		// Packed into one array so a single Message can carry all five values.
		int[] data = new int[] { x, y, width, height, maxLength };
		mHandler.sendMessage(mHandler.obtainMessage(1, data));
	}
	
	public void destroyField() {
		mHandler.sendEmptyMessage(2);
	}
	
	public void do_createField(int x, int y, int width, int height, int maxLength) {
		mEditText = new EditText(mActivity);

		// The caller's rectangle is the text area, and the padding is pushed outside it. Example:
		// x=100, width=200, with paddingLeft=8 and paddingRight=8, gives a left margin of 92 and a
		// view width of 216.
		x -= mEditText.getPaddingLeft();
		y -= mEditText.getPaddingTop();
		width += mEditText.getPaddingLeft() + mEditText.getPaddingRight();
		height += mEditText.getPaddingTop() + mEditText.getPaddingBottom();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		// Aligning to the parent's top-left makes the margins act as absolute coordinates in the
		// layout.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		params.setMargins(x, y, 0, 0);
			
		mEditText.setText(nativeGetNameString());
		mEditText.setTextColor(Color.WHITE);
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		mEditText.setTransformationMethod(SingleLineTransformationMethod.getInstance());
		mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		mEditText.setLayoutParams(params);
		mEditText.setBackgroundDrawable(null);
		mEditText.setGravity(Gravity.CENTER);
		mEditText.setHint("Enter Name");
		mEditText.setEllipsize(TextUtils.TruncateAt.START);
		mEditText.setOnFocusChangeListener(this);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		     public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		          if (actionId == EditorInfo.IME_ACTION_DONE) 
		          {
		        	  finishNameEntry();
		        	  return true;
		        	  
		          }
		        	  
		          return false;
		     }
		});
		mViewGroup.addView(mEditText);

		// Registered after the field is added, so onTouchInput only sees a field that is in the
		// layout.
		mInputQueue.setInputListener(this);
	}
	
	public void do_destroyField() {
		// The listener is removed before the view, so touches stop reaching onTouchInput for this
		// field.
		mInputQueue.setInputListener(null);
		
		mViewGroup.removeView(mEditText);
		mEditText = null;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		// Only the current field's focus is reported to native code.
		if(v == mEditText){
			nativeSetNameEntryInProgress(hasFocus);
		}
	}

	@Override
	public void onTouchInput() {
		if (mEditText!=null) {
			if (mEditText.hasFocus()) {
				// The typed name goes to native code before the field loses focus.
				nativeSetNameString(mEditText.getText().toString());
				
				// Turning focusable off clears the focus. Turning it back on lets the field be
				// tapped again.
				mEditText.setFocusable(false);
				mEditText.setFocusable(true);
				mEditText.setFocusableInTouchMode(true);
												
				mIMM.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);													
			
				// Shows the name as native code now holds it after receiving the typed text.
				mEditText.setText(nativeGetNameString());			
			}
		}
	}

	
}
