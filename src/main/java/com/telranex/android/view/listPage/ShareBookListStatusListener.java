/*
 * Answers the status view's retry action by reapplying the current filter's request parameter and
 * then reloading the list with that filter; every other action code is ignored.
 */
package com.telranex.android.view.listPage;

import com.telranex.android.view.customControls.TDStatusView;

class ShareBookListStatusListener implements TDStatusView.StatusActionListener {
    //作品推荐列表——Status操作监听
    final ShareBookListActivity activity;

    ShareBookListStatusListener(ShareBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, boolean byUser) {
        switch (action) {
            case TDStatusView.ACTION_RETRY:
                activity.setRequestParam(activity.currentFilter.getParam());
                activity.loadBookList(activity.currentFilter);
                break;
        }
    }

}
