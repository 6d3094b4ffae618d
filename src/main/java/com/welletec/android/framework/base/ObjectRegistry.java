package com.welletec.android.framework.base;

import android.util.SparseArray;

/**
 * Maps Java objects to integer IDs.
 */
public class ObjectRegistry {
    protected SparseArray objects = new SparseArray(64);
    protected int nextId = 0;

    /**
     * Adds single object reference to the registry.
     * 
     * @param reference
     *            the object
     * @return new reference ID
     */
    public int add(Object reference) {
        // Probes forward from the last id. It wraps to 1 when the increment overflows past
        // Integer.MAX_VALUE and skips ids still in use, so 0 and negatives are never returned.
        do {
            nextId++;
            if (nextId < 0)
                nextId = 1;
        } while (objects.indexOfKey(nextId) >= 0);

        objects.put(nextId, reference);

        return nextId;
    }

    /**
     * Removes previously added object reference.
     * 
     * @param referenceId
     *            object reference ID obtained by a previous {@code add} call
     */
    public void remove(int referenceId) {
        objects.delete(referenceId);
    }

    /**
     * Returns a previously added object reference.
     * 
     * @param referenceId
     *            object reference ID obtained by a previous {@code add} call
     */
    public Object get(int referenceId) {
        return objects.get(referenceId);
    }
}
