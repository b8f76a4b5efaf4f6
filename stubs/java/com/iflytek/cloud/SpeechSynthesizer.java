/*
 * Stands for the iFlytek MSC speech SDK's SpeechSynthesizer (com.iflytek.cloud), a device service. It
 * makes no sound: each text "takes" SPEAK_MS_PER_CHAR per character on the main thread, and the
 * listener hears its start, progress and completion as from the real engine.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/** Speaks texts one at a time with the voice and speed set as parameters. */
public class SpeechSynthesizer {
    /** The time a character takes at speed 50; faster speeds take less. */
    public static final long SPEAK_MS_PER_CHAR = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();

    private SpeechSynthesizer() {
    }

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** Starts speaking text, ending what was being spoken; 0 when accepted. */
    public int startSpeaking(final String text, final SynthesizerListener listener) {
        stopSpeaking();
        int speed = Math.max(1, Integer.parseInt(params.get(SpeechConstant.SPEED)));
        // The time comes only from text length and speed, so 20 characters at speed 50 take 2000
        // ms. Unlike the real engine, which plays audio, this stub never calls onBufferProgress
        // and reports progress only at half and at the end.
        final long duration = text.length() * SPEAK_MS_PER_CHAR * 50 / speed;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakBegin();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakProgress(50, 0, text.length() / 2);
            }
        }, duration / 2);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSpeakProgress(100, 0, text.length());
                listener.onCompleted(null);
            }
        }, duration);
        return 0;
    }

    public void stopSpeaking() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        stopSpeaking();
        return true;
    }
}
