/*
 * Receives the speech synthesizer's callbacks for the local reader's page, of which only
 * completion is acted on. A clean finish tells the activity the page was spoken so it can go on;
 * any error stops reading aloud. Buffering, progress, pause, resume and event callbacks do
 * nothing.
 */
package com.telranex.android.view.readbook;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * Hears the speech engine read the local reader's page: when it is done the reader goes on with
 * the next page; an error ends reading aloud.
 */
class PageSpeechListener implements SynthesizerListener {
    final MyBookActivity activity;

    PageSpeechListener(MyBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onCompleted(SpeechError error) {
        // A null error means the text was spoken to the end.
        if (error == null) {
            activity.onPageSpoken();
        } else {
            activity.stopSpeaking();
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}
