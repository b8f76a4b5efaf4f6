/*
 * Empties the folder title input when its clear icon is tapped. The title text view and the page's
 * savedTitle are left unchanged.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClearTextListener implements View.OnClickListener {
    final FolderPage page;

    ClearTextListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.page.titleInput.setText("");
        NBSEventTraceEngine.onClickEventExit();
    }
}
