/*
 * Keeps the filter arrow and panel in step with the expandable layout. Only an expand rate of
 * exactly 0 points the arrow down and shows the panel; any other rate, even a partial one, points
 * it up and hides the panel.
 */
package com.telranex.android.view.listPage;

import android.view.View;

import com.android.xiusebook.R;
import com.telranex.android.view.customControls.ExtendedLayout;

class ShareBookListFilterToggleListener implements ExtendedLayout.ExtendedLayoutListener {
    //作品推荐列表——模块选择切换监听处理
    final ShareBookListActivity activity;

    ShareBookListFilterToggleListener(ShareBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExpandRateChanged(float rate) {
        if(rate==0.0f) {
            activity.filterArrow.setImageResource(R.drawable.share_booklist_filter_down);
            activity.filterPanel.setVisibility(View.VISIBLE);
        } else {
            activity.filterArrow.setImageResource(R.drawable.share_booklist_filter_up);
            activity.filterPanel.setVisibility(View.GONE);
        }
    }
}
