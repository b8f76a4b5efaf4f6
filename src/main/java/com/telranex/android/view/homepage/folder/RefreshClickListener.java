/*
 * Reloads the page's folder data on click. Unlike the create and move paths, it does not refresh
 * the grid or summary afterwards.
 */
package com.telranex.android.view.homepage.folder;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RefreshClickListener implements View.OnClickListener {
    final FolderPage page;

    RefreshClickListener(FolderPage folderPage) {
        this.page = folderPage;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.page.reloadFolders();
        NBSEventTraceEngine.onClickEventExit();
    }
}
