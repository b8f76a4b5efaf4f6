/*
 * Carries a list of strings, returned as is; nothing in the class fills it.
 */
package com.telranex.android.model.json;

import java.util.List;

/**
 * The search screen's hot words, as the server gives them.
 */
public class SearchHotTips {
    private List<String> hotWords;

    public List<String> getHotWords() {
        return hotWords;
    }
}
