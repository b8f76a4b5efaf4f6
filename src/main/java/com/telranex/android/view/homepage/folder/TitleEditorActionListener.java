/*
 * Answers editor actions from the folder title field: a hardware Enter press counts as consumed.
 * IME actions such as Done carry no key event, so they return false and get the keyboard's default
 * handling.
 */
package com.telranex.android.view.homepage.folder;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Reports the action as handled only for the Enter key. Everything else falls through to
 * default handling.
 */
class TitleEditorActionListener implements TextView.OnEditorActionListener {
    final FolderPage page;

    TitleEditorActionListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // IME actions deliver no key event
        return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
