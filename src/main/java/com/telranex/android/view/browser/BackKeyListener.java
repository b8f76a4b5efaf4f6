/*
 * Key listener for the browser dialog that turns the back key into a step back through
 * PopBrowser.goBack.
 */
package com.telranex.android.view.browser;

import android.content.DialogInterface;
import android.view.KeyEvent;

//webview点击返回键，返回上一页面（如果有上一页面）
class BackKeyListener implements DialogInterface.OnKeyListener {
    final PopBrowser popBrowser;

    BackKeyListener(PopBrowser popBrowser) {
        this.popBrowser = popBrowser;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed on both its down and up events, so the dialog never cancels itself on
        // back, but goBack runs only on the up event, once per press.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.popBrowser.goBack();
            }
            handled = true;
        }
        return handled;
    }
}
