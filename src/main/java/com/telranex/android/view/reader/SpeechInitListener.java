/*
 * iFlytek speech init listener whose onInit ignores the result code, so init failures are not
 * reported here.
 */
package com.telranex.android.view.reader;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final BookActivity activity;

    SpeechInitListener(BookActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onInit(int code) {
    }
}
