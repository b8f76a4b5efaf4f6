/*
 * Holds the list as received and answers one question about it.
 */
package com.telranex.android.model.json;

import com.telranex.android.common.database.ormlite.table.PopMessageModel;

import java.util.List;

/**
 * The server's pop messages for the user: popups (show position 1) and splash pictures (0).
 */
public class PopMessageListModel {
    private List<PopMessageModel> tableScreens;

    public List<PopMessageModel> getTableScreens() {
        return tableScreens;
    }

    /** Whether any message has the show position. */
    public boolean containsPosition(int showPosition) {
        // A null list, from a reply without the key, gives false instead of throwing.
        if (tableScreens != null) {
            for (PopMessageModel model : tableScreens) {
                // Stops at the first match. For example, positions [0, 1] return true for 1 at the
                // second element and false for 2.
                if (model.getShowPosition() == showPosition) {
                    return true;
                }
            }
        }
        return false;
    }
}
