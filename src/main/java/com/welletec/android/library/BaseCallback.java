/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.welletec.android.library;

public interface BaseCallback {
}
