package com.telranex.android.view.readbook;

import android.os.Bundle;

import com.telranex.android.view.BaseActivity;

/**
 * The reader of the device's own book files. Its screen joins the app with the local reader; the
 * reading guide already reports to it.
 */
public class MyBookActivity extends BaseActivity {
    private static MyBookActivity instance;

    /** The local reader while it is open, else null. */
    public static MyBookActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    /** The reading guide was closed. */
    public void onReadGuideClosed() {
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
