/*
 * Snapshot of the enable flag and a looked-up key; valid needs both. matchesConfig compares the
 * flag and the key null-safely to decide whether FlurryAnalytics must swap its config.
 */
package com.welletec.android.framework.fatappanalytics;

import com.welletec.android.framework.base.BaseEvent;

final class FlurryConfig extends BaseEvent {
    public final String key = lookupString(7321);
    public final boolean valid;

    FlurryConfig(boolean enable) {
        super(enable);
        this.valid = this.enabled && this.key != null;
    }

    boolean matchesConfig(FlurryConfig other) {
        return matchesFlag(other) && equalsNullSafe(this.key, other.key);
    }
}
