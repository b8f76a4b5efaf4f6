package com.telranex.android.view.reader;

import com.telranex.android.view.customControls.TDStatusView;
import com.telranex.android.view.customControls.TDStatusView.StatusActionListener;

class EndInfoStatusListener implements StatusActionListener {

    final BookEndInfoActivity
            activity;

    EndInfoStatusListener(BookEndInfoActivity iActivity) {
        this.activity = iActivity;
    }

    @Override
    public void onAction(int status, boolean isCheck) {
        // Only the retry action reloads: data loads with argument 2 and the loading view is shown.
        if (status == TDStatusView.ACTION_RETRY) {
            this.activity.loadData(2);
            this.activity.loadingView.show();
        }
    }
}
