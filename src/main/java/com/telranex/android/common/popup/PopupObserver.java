/*
 * A base for popups that a queue shows in turn: subclasses build and show their view in show(),
 * and call finish() when the user closes it. finish() passes the close on to the single listener
 * held here, which the queue uses to move to the next popup.
 */
package com.telranex.android.common.popup;

/**
 * A popup that waits its turn in an ObserverRegistry: shown when its turn comes, it tells its
 * finish listener when it is closed, so that the next one shows.
 */
public abstract class PopupObserver {
    private OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    /** Shows the popup; it calls finish once it is closed. */
    public abstract void show();

    /**
     * Without a listener this does nothing, so a popup shown before its listener is set won't
     * advance any queue.
     */
    protected void finish() {
        if (onFinishListener != null) {
            onFinishListener.onFinish();
        }
    }

    /** Hears that a popup was closed. */
    public interface OnFinishListener {
        void onFinish();
    }
}
