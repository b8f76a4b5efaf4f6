/*
 * A callback pair for a font list request: one method receives the SettingFontListBean, the other
 * an int code.
 */
package com.telranex.android.view.bookstore.listener;

import com.telranex.android.model.json.SettingFontListBean;

/**
 * Gets the server's font list, or the failure's code (-1).
 */
public interface FontListListener {
    void onFontListLoaded(SettingFontListBean fonts);

    void onFontListFailed(int code);
}
