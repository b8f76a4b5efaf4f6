/*
 * Read-only tab state: showTab is an int that reads 0 when missing, and the list holds boxed tab
 * numbers.
 */
package com.telranex.android.model.json.result;

import java.util.List;

/**
 * The task centre's tabs: the tab to open first, and the tabs that still hold tasks to do.
 */
public class TaskTagResult {
    private int showTab;
    private List<Integer> noFinishTaskTabs;

    public int getShowTab() {
        return showTab;
    }

    public List<Integer> getNoFinishTaskTabs() {
        return noFinishTaskTabs;
    }
}
