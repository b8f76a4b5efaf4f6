/*
 * Acts on the answer to the push question asked by TDMainActivity. Only Boolean.TRUE opens
 * SettingActivity from the given activity; false, null or any other value does nothing.
 */
package com.telranex.android.view;

import android.app.Activity;
import android.content.Intent;

import com.telranex.android.model.CallBackInterface;
import com.telranex.android.view.setting.SettingActivity;

/**
 * The answer to the home screen's question whether to turn push on: yes opens the settings, where
 * push is switched.
 */
class PushSettingsCallback implements CallBackInterface {
    private final Activity activity;

    PushSettingsCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object callBack(Object result) {
        if (Boolean.TRUE.equals(result)) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        }
        return null;
    }
}
