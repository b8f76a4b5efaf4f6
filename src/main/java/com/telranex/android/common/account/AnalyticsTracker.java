/*
 * An enum whose one instance exists once per process; each call passes only the event name on, so
 * the immediate argument never reaches StatisticsUtils.
 */
package com.telranex.android.common.account;

import com.telranex.android.common.utils.StatisticsUtils;

/**
 * The app's own event counter beside Umeng; it hands each event to the app's statistics.
 */
public enum AnalyticsTracker {
    INSTANCE;

    /** Counts the event; immediate asks for it to be sent at once (the statistics send alike). */
    public void trackEvent(String eventName, boolean immediate) {
        StatisticsUtils.onEvent(eventName);
    }
}
