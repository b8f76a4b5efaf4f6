/*
 * Looks up the home screen's progress bar once, when TDMainActivity builds this object, and hands
 * it out to tabs that reach it through getMainView.
 */
package com.telranex.android.view;

import com.android.xiusebook.R;
import com.telranex.android.view.browser.customControls.TDBrowserProgressBar;

/**
 * The parts of the home screen that its tabs share: the progress bar over the tab content.
 */
public class MainView {
    private final TDBrowserProgressBar progressBar;

    MainView(TDMainActivity activity) {
        progressBar = (TDBrowserProgressBar) activity.findViewById(R.id.main_progress);
    }

    public TDBrowserProgressBar getProgressBar() {
        return progressBar;
    }
}
