/*
 * Shows the settings screen: a new-version marker driven by an intent extra, a version row that
 * starts an update check, and a push checkbox bound to the isPushOnKey preference. A click on the
 * push box saves the box's new state before UserTaskManager is asked to update the push settings.
 */
package com.telranex.android.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.android.xiusebook.R;
import com.telranex.android.common.callback.UserTaskManager;
import com.telranex.android.common.utils.PrefUtils;
import com.telranex.android.view.BaseActivity;

/**
 * The settings: the version check (marked when a new version was seen, extra is_show_version_new)
 * and whether to take push notifications, which the server is told.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox pushBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.setting_version_new).setVisibility(
                getIntent().getBooleanExtra("is_show_version_new", false) ? View.VISIBLE : View.GONE);
        findViewById(R.id.setting_version).setOnClickListener(this);
        pushBox = (CheckBox) findViewById(R.id.setting_push);
        // Until the user first changes the box, it shows PrefUtils.DEFAULT_PUSH_ON.
        pushBox.setChecked(PrefUtils.getBoolean("isPushOnKey", PrefUtils.DEFAULT_PUSH_ON));
        pushBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only pushBox and the version row get this listener, so any other view that reaches here
        // is the version row.
        if (v == pushBox) {
            PrefUtils.putBoolean("isPushOnKey", pushBox.isChecked());
            new UserTaskManager().updatePushSettings(this);
        } else {
            new UserTaskManager().checkUpdate(this, true);
        }
    }
}
