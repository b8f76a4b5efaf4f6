package com.telranex.android.common.utils;

import com.telranex.android.common.application.ApplicationData;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts the app's events through Umeng analytics. Callers that name it trackEvent or logEvent
 * are pointed at onEvent as their files join.
 */
public class StatisticsUtils {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(ApplicationData.instance, eventId);
    }
}
