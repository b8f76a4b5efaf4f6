/*
 * Result callback for the purchase made after a recharge; it ignores the result and returns null.
 */
package com.telranex.android.view.reader.view.animation.upanddown;

import com.telranex.android.model.CallBackInterface;

class RechargeResultCallback implements CallBackInterface {
    final RechargeCallback parent;

    RechargeResultCallback(RechargeCallback parent) {
        this.parent = parent;
    }

    public Object callBack(Object result) {
        return null;
    }
}
