package com.welletec.android.framework;

/**
 * Marks a class or member that native code reaches by name, so it must keep its name and
 * signature.
 */
public @interface NativeUse
{
}
