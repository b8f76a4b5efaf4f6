/*
 * Shows the soft keyboard for the folder title input when focus arrives and hides it when focus
 * leaves. It always targets titleInput, whatever view the callback passes.
 */
package com.telranex.android.view.homepage.folder;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputFocusListener implements View.OnFocusChangeListener {
    final FolderPage page;

    InputFocusListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.page.titleInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hasFocus) {
            inputMethodManager.showSoftInput(this.page.titleInput, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(this.page.titleInput.getWindowToken(), 0);
        }
    }
}
