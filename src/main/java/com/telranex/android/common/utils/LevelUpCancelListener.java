/*
 * Only dismisses the level prompt, so the user stays on the current screen.
 */
package com.telranex.android.common.utils;

import com.telranex.android.view.dialog.MessageDialog;

/**
 * The cancel button of the level prompt: closes it.
 */
class LevelUpCancelListener extends DialogCloseListener {

    LevelUpCancelListener(MessageDialog dialog) {
        super(dialog);
    }
}
