/*
 * Turns a tap on a row of the association list into a new search. It logs a statistics event and
 * passes the tag at the tapped position to the activity's searchByTag.
 */
package com.telranex.android.view.browser;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.telranex.android.common.utils.StatisticsUtils;

//联想查询项点击
@NBSInstrumented
class AssociationItemClickListener implements AdapterView.OnItemClickListener {
    final SearchBookActiviy activity;

    AssociationItemClickListener(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        StatisticsUtils.onEvent("Search_Association");
        // The position indexes associationTags directly, so the list must show those tags in the
        // same order.
        this.activity.searchByTag(this.activity.associationTags.get(position));

        NBSEventTraceEngine.onItemClickExit();
    }
}
