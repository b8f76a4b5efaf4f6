/*
 * Opens a tapped comment's detail page in BookInfoActivity's pop browser, after logging a
 * statistics event. The full URL is built from the comment's detail URL with AppUtils.buildUrl.
 */
package com.telranex.android.view.bookstore;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.AppUtils;
import com.telranex.android.common.utils.StatisticsUtils;

@NBSInstrumented
class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final BookInfoActivity activity;

    CommentItemClickListener(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);

		StatisticsUtils.onEvent("bookdetail_bookreviewdetail");
        // position indexes comments directly. This assumes no header rows come before the items.
        activity.openPopBrowser(AppUtils.buildUrl(activity.comments.get(position).getDetailUrl()));

		// If comments.get throws, this exit call is skipped, so the tracing engine's enter call is
		// left without a matching exit.
		NBSEventTraceEngine.onItemClickExit();
	}
	
}
