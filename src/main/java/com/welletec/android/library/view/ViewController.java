/*
 * Base for a lifecycle listener bound to one MainActivity. A subclass builds the view it controls
 * in onCreateView, from the given inflater and the container that view will sit in.
 */
package com.welletec.android.library.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welletec.android.framework.app.LifecycleListener;
import com.welletec.android.library.MainActivity;

/**
 * A lifecycle listener that makes the view it controls.
 */
public abstract class ViewController extends LifecycleListener {
	protected final MainActivity activity;

	public ViewController(MainActivity activity) {
		this.activity = activity;
	}

	public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);
}
