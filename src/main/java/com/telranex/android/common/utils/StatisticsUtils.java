/*
 * Sends one named event with the app-wide context from ApplicationData.instance, so callers need
 * no context of their own.
 */
package com.telranex.android.common.utils;

import com.telranex.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts the app's events through Umeng analytics.
 */
public class StatisticsUtils {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(ApplicationData.instance, eventId);
    }
}
