/*
 * Passes the tapped catalogue row to ChapterListDialog.select. The position matches the catalog's
 * chapter index because show builds one row per chapter in order, and the trace calls bracket the
 * handler.
 */
package com.telranex.android.view.reader.view.chapter;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * A chapter of the catalogue tapped.
 */
@NBSInstrumented
class ChapterItemClickListener implements AdapterView.OnItemClickListener {
    final ChapterListDialog dialog;

    ChapterItemClickListener(ChapterListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        dialog.select(position);
        NBSEventTraceEngine.onItemClickExit();
    }
}
