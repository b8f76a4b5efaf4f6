/*
 * Redraws TimeAndBatteryView on every broadcast it gets. When the broadcast is a battery change,
 * it first updates the view's battery fraction.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the reader's clock and battery strip current: the battery level on each battery
 * broadcast, the time on each minute's tick.
 */
class TimeTickReceiver extends BroadcastReceiver {
    final TimeAndBatteryView view;

    TimeTickReceiver(TimeAndBatteryView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level over scale, so 45 of 100 gives 0.45; a scale of 0 or less is read as 100, so
            // this never divides by zero.
            view.progress = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / (scale > 0 ? scale : 100);
        }
        view.invalidate();
    }
}
