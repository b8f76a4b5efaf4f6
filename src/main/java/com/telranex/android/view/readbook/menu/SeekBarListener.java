/*
 * While the user drags the progress bar, shows its value as a percent in a popup at menuX, menuY.
 * On release it jumps the page controller to that percent.
 */
package com.telranex.android.view.readbook.menu;

import android.widget.SeekBar;

/**
 * The menu's progress bar: shows the percent while it moves and jumps there when let go.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReaderMenuManager manager;
    final int menuX;
    final int menuY;

    SeekBarListener(ReaderMenuManager manager, int menuX, int menuY) {
        this.manager = manager;
        this.menuX = menuX;
        this.menuY = menuY;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The old popup is dismissed first, so only one is shown at a time.
            manager.dismissTextPopup();
            // Progress is in hundredths of a percent, printed with two decimals. For example, 3705
            // gives 37, then 0, then 5, shown as "37.05%".
            manager.showTextPopup(progress / 100 + "." + progress / 10 % 10 + progress % 10 + "%", menuX, menuY);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        manager.dismissTextPopup();
        // Dividing by 100 turns the bar's value into percent, for example 3705 into 37.05.
        manager.bookActivity.getPageController().jumpToPercent(seekBar.getProgress() / 100.0F);
    }
}
