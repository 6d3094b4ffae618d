package com.welletec.android.flickgolf;

import com.welletec.android.library.MainActivity;

/**
 * Empty subclass; all behaviour comes from MainActivity, registered under this package's name.
 */
public class FrameworkActivity extends MainActivity
{
}
