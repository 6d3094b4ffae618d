package com.welletec.android.framework.resources;

// The classes in this package contain constant resource ids.
public final class ResourceIds {
}
