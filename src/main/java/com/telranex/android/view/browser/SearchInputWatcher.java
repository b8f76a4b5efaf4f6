/*
 * After every edit, forwards the box's trimmed text to SearchBookActiviy.showTips; the before and
 * during hooks are unused.
 */
package com.telranex.android.view.browser;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search box: each change asks for suggestions.
 */
class SearchInputWatcher implements TextWatcher {
    final SearchBookActiviy activity;

    SearchInputWatcher(SearchBookActiviy activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Because the text is trimmed, a box of only spaces hides the suggestion list and sends no
        // request.
        activity.showTips(s.toString().trim());
    }
}
