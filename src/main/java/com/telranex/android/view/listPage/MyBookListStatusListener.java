package com.telranex.android.view.listPage;

import com.telranex.android.view.customControls.TDStatusView;

class MyBookListStatusListener implements TDStatusView.StatusActionListener {
    //我的藏书列表——Status操作监听
    final MyBookListActivity activity;

    MyBookListStatusListener(MyBookListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(int action, boolean byUser) {
        // Only the retry action triggers a reload. Every other action code is ignored.
        switch (action) {
            case TDStatusView.ACTION_RETRY:
                activity.reload();
                break;
        }
    }
}
