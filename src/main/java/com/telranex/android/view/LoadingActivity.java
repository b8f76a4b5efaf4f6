/*
 * Loads the two startup flags, prepares the preset data and the account file, and starts the
 * address lookups. It then posts itself to a main-thread handler. After SPLASH_MILLIS, run picks
 * the next screen from those flags and finishes, while onDestroy drops the pending post.
 */
package com.telranex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.xiusebook.R;
import com.telranex.android.common.account.PresetLoader;
import com.telranex.android.common.application.ApplicationData;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.PrefUtils;

/**
 * The splash screen, the app's launcher. After a short pause it opens the first startup screen
 * not yet shown: the guide, then the book-age step, else the home screen, handing on the
 * intent's action and data (a push's route, which the home screen finishes).
 */
public class LoadingActivity extends BaseActivity implements Runnable {
    static final long SPLASH_MILLIS = 1500;
    private static final String PRESET_KEY = "isInitPresetData";

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Loaded into the static flags before run reads them; the guide and book-age screens set
        // them to true themselves when passed.
        GuidePageActivity.hasShown = PrefUtils.getBoolean(GuidePageActivity.SHOWN_KEY, false);
        BookAgeActivity.hasShown = PrefUtils.getBoolean(BookAgeActivity.SHOWN_KEY, false);
        initData();
        handler.postDelayed(this, SPLASH_MILLIS);
    }

    /**
     * On the first start the preset books go on the shelf and the preset tabs are saved; later
     * starts keep the shelf as the user left it. An account file of the old format is moved over.
     */
    private void initData() {
        // reloadPresetData runs only while PRESET_KEY reads false. The key is read here but never
        // written in this class.
        if (!PrefUtils.getBoolean(PRESET_KEY, false)) {
            PresetLoader.reloadPresetData();
        }
        PresetLoader.initPresetData();
        ApplicationData.instance.getUserManager().migrateRegisterFile();
        // looks up the addresses of the server and of the media server while the splash shows
        AppUtils.getBaseUrl();
        ApplicationData.instance.getProxyManager().getIp();
    }

    @Override
    public void run() {
        Class<?> next;
        // The guide is checked first, so a start with neither flag set shows the guide, which then
        // leads on to the book-age screen.
        if (!GuidePageActivity.hasShown) {
            next = GuidePageActivity.class;
        } else if (!BookAgeActivity.hasShown) {
            next = BookAgeActivity.class;
        } else {
            next = TDMainActivity.class;
        }
        startActivity(new Intent(getIntent().getAction(), getIntent().getData(), this, next));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending run, so a splash closed before the delay ends, such as by Back,
        // starts no next screen.
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
