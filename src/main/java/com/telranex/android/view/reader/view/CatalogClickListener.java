/*
 * Opens the book's catalog from the reader menu. It logs a statistics event, closes all dialogs
 * through the manager, then asks the activity to show the catalog.
 */
package com.telranex.android.view.reader.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class CatalogClickListener implements View.OnClickListener {
    final BookDialogManager owner;

    CatalogClickListener(BookDialogManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        
    	NBSEventTraceEngine.onClickEventEnter(v,this);
    	
    	StatisticsUtils.onEvent("reader_menu_catalog");
        // Dialogs are closed before the catalog opens, so the menu does not stay on top of it.
        this.owner.dismissAll(true);
        this.owner.activity.openCatalog();
        
        NBSEventTraceEngine.onClickEventExit();
    }
}
