/*
 * Passed to each batch purchase dialog that BatchBuyClickListener opens, and keeps that listener
 * as parent.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import com.telranex.android.model.CallBackInterface;

/**
 * Result handler for the batch purchase dialog. It ignores the result and always returns null.
 */
class BatchBuyCallback implements CallBackInterface {
    final BatchBuyClickListener parent;

    BatchBuyCallback(BatchBuyClickListener parent) {
        this.parent = parent;
    }

    public Object callBack(Object result) {
        return null;
    }
}
