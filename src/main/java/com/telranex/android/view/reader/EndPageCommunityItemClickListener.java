/*
 * Item-click handler for the community list on the book end page: it logs a statistics event and
 * opens the tapped entry's community URL in the activity's pop-up browser.
 */
package com.telranex.android.view.reader;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;
import com.telranex.android.model.json.BookEndPageData;

@NBSInstrumented
class EndPageCommunityItemClickListener implements AdapterView.OnItemClickListener {
    final BookEndInfoActivity activity;
    final BookEndPageData endPageData;

    EndPageCommunityItemClickListener(BookEndInfoActivity iActivity, BookEndPageData iData) {
        this.activity = iActivity;
        this.endPageData = iData;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        StatisticsUtils.onEvent("EndPage_yutang");
        // The tapped position is used as the index into the community list, so the list order must
        // match the adapter's rows.
        this.activity.openPopBrowser(this.endPageData.getCommunityInfo().get(position).getCommunityUrl());
        NBSEventTraceEngine.onItemClickExit();
    }
}
