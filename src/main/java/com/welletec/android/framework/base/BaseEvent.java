package com.welletec.android.framework.base;

import com.welletec.android.framework.FatAppProcess;

/**
 * Base implementation for various config classes
 */
public abstract class BaseEvent {
    /**
     * {@code true} if the related feature should be enabled.
     */
    public final boolean enabled;

    protected BaseEvent(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Looks up a string resource.
     * 
     * @param resourceId
     *            resource ID
     * @return string value or <code>null</code> if the value is empty
     */
    protected static String lookupString(int resourceId) {
        // Expects a non-null string from getStringValue. An empty string becomes null, so callers
        // such as AnswersConfig test only for null.
        String string = FatAppProcess.getInstance().getStringValue(resourceId);
        return string.equals("")? null : string;
    }

    /**
     * Checks two strings for {@code null} safe equality.
     * 
     * @param s1 string 1
     * @param s2 string 2
     * @return {@code true} if {@code s1} equals to {@code s2}, {@code false} otherwise
     */
    protected static boolean equalsNullSafe(String s1, String s2) {
        // Two nulls count as equal; one null and one non-null never do.
        if (s1 == null) {
            return s2 == null;
        } else  {
            return s2 == null? false : s1.equals(s2);
        }
    }

    /**
     * Checks flags of two events for equality.
     * 
     * @param other event to compare to
     * @return {@code true} if this event has the same flags as {@code other}
     */
    protected boolean matchesFlag(BaseEvent other) {
        // Compares only the enabled flag. Subclasses add their own field checks on top.
        return this.enabled == other.enabled;
    }
}
