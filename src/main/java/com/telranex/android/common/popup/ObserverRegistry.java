/*
 * Queues popups so that only one shows at a time: add either shows the popup at once or queues it,
 * and showNext takes the head of the queue. The registry never sets a popup's finish listener
 * itself, so the caller must wire each popup's OnFinishListener to call showNext, or the queue
 * stalls after the first popup.
 */
package com.telranex.android.common.popup;

import java.util.LinkedList;

/**
 * Popups shown one after another: an added popup shows at once when none is showing, else waits;
 * showNext shows the next waiting one.
 */
public class ObserverRegistry {
    private final LinkedList<PopupObserver> waiting = new LinkedList<PopupObserver>();
    /**
     * Null exactly when the queue is empty, since showNext only leaves it null after polling an
     * empty queue; so add with nothing showing always shows the popup just added.
     */
    private PopupObserver showing;

    public void add(PopupObserver observer) {
        waiting.add(observer);
        if (showing == null) {
            showNext();
        }
    }

    /** The popups not closed yet: the one showing and those waiting. */
    public int size() {
        return waiting.size() + (showing != null ? 1 : 0);
    }

    /**
     * Call this only after the showing popup has closed: it replaces the reference without closing
     * the old one.
     */
    public void showNext() {
        showing = waiting.poll();
        if (showing != null) {
            showing.show();
        }
    }
}
