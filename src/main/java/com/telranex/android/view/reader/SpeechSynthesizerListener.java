/*
 * Drives read-aloud in the book activity from iFlytek synthesizer events. When speech starts it
 * hides the loading indicator and sets the speaking flag; when a page finishes it clears the
 * spoken text and moves on, either to the next chapter or to the next page. Errors instead hide
 * loading and show a plugin-load-failure toast. The other events are ignored.
 */
package com.telranex.android.view.reader;

import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;
import com.telranex.android.common.utils.AppUtils;

class SpeechSynthesizerListener implements SynthesizerListener {
    final BookActivity activity;

    SpeechSynthesizerListener(BookActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onSpeakBegin() {
        AppUtils.dismissLoading();
        this.activity.isSpeaking = true;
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
    public void onCompleted(SpeechError speechError) {
        Log.v("kst", "onCompleted()");
        this.activity.speakingText = "";
        if (speechError == null) {
            try {
                // The page is the last of the chapter when the next page is null or has no lines.
                if ((this.activity.getReadState().getNextPage() == null) || (this.activity.getReadState().getNextPage().getLineCount() == 0)) {
                    // Scroll mode loads the next chapter; paged mode marks speech ended and flips
                    // on into it.
                    if (this.activity.isUpAndDownMode()) {
                        this.activity.loadNextChapter(true);
                    } else {
                        this.activity.isSpeechEnded = true;
                        this.activity.pageView.flipPage(true);
                    }
                } else {
                    // Another page follows in this chapter, so speech-ended is cleared and the
                    // reader advances: scroll mode scrolls on, paged mode with auto-turn turns the
                    // state, redraws and speaks the next page straight away, and otherwise the
                    // page view flips.
                    this.activity.isSpeechEnded = false;
                    if (this.activity.isUpAndDownMode()) {
                        this.activity.scrollToNext();
                    } else if (this.activity.autoTurnPage) {
                        this.activity.getReadState().turn(true);
                        this.activity.refreshPage(false);
                        this.activity.speakPage();
                    } else {
                        this.activity.pageView.flipPage(true);
                    }
                }
            } catch (Exception e) {
                // A failure while advancing is printed and reading stops at this page.
                e.printStackTrace();
            }
        } else if (speechError != null) {
            this.activity.speakingText = "";
            AppUtils.dismissLoading();
            Log.v("kst", "err=" + speechError.getErrorCode() + " msg=" + speechError.getPlainDescription(true));
            AppUtils.showToast("插件加载失败", false);
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }
}
