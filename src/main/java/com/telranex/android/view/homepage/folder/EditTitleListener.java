/*
 * Switches the folder title from display to editing. The trimmed current title is copied into the
 * input and into the page's savedTitle, the text view is hidden, and the input and its clear icon
 * are shown and focused.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class EditTitleListener implements View.OnClickListener {
    final FolderPage page;

    EditTitleListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.page.titleInput.setText(this.page.titleText.getText().toString().trim());
        this.page.savedTitle = this.page.titleText.getText().toString().trim();
        this.page.titleText.setVisibility(View.GONE);
        this.page.titleClearIcon.setVisibility(View.VISIBLE);
        // Puts the cursor at the end of the copied title, for example position 5 for "Novel".
        // setText runs earlier, so the index is within the input's text.
        this.page.titleInput.setSelection(this.page.titleText.getText().toString().trim().length());
        this.page.titleInput.setVisibility(View.VISIBLE);
        this.page.titleInput.requestFocus();
        this.page.titleInput.setFocusableInTouchMode(true);
        NBSEventTraceEngine.onClickEventExit();
    }
}
