/*
 * Toggles the more menu: if the manager's popup is showing, it is closed through dismissPopup;
 * otherwise a new focusable popup wrapping moreMenuView is created and anchored below the tapped
 * button. The manager's menuPopup field is shared with the settings panel, so it holds whichever
 * of the two was opened last.
 */
package com.telranex.android.view.reader.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The top bar's more: shows the more menu under the button, or closes it.
 */
@NBSInstrumented
class MoreMenuClickListener implements View.OnClickListener {
    final BookDialogManager manager;

    MoreMenuClickListener(BookDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // A null popup or one already closed both lead to opening a fresh popup, so a first tap
        // always opens the menu.
        if (manager.menuPopup != null && manager.menuPopup.isShowing()) {
            manager.dismissPopup();
        } else {
            // The last argument makes the popup focusable, so it takes key events and, under
            // PopupWindow's usual handling, a tap outside closes it.
            manager.menuPopup = new PopupWindow(manager.moreMenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            manager.menuPopup.showAsDropDown(view);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
