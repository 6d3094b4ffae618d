/*
 * Snapshot of an enable flag and two looked-up strings. valid needs the flag and both strings, and
 * lookupString returns an empty string as null.
 */
package com.welletec.android.framework.fatappanalytics;

import com.welletec.android.framework.base.BaseEvent;

final class AnswersConfig extends BaseEvent {
    /**
     * Field initializers run after super(enable) and before the constructor body, so valid already
     * sees both keys.
     */
    final String firstKey = lookupString(14046);
    final String secondKey = lookupString(21942);
    final boolean valid;

    AnswersConfig(boolean enable) {
        super(enable);
        this.valid = this.enabled && this.firstKey != null && this.secondKey != null;
    }

    boolean matchesConfig(AnswersConfig other) {
        return this.matchesFlag(other) && equalsNullSafe(this.firstKey, other.firstKey)
                && equalsNullSafe(this.secondKey, other.secondKey);
    }
}
